/*
 * Lists members as MemberElement rows, each with name, email, status text and a function button.
 * Tapping a member's button opens PointTransferTransferToMemberActivity for that member.
 * setMemberRecords replaces the list and triggers a redraw. getView binds each row and tags its
 * button with the row's position and member. onClick reads those tags back and sends the member's
 * id, name and email in the Intent extras, together with the membership id given to the
 * constructor. enableLastLoginDate must be set before rows are first inflated, because the
 * last-login section is made visible only at inflation. removeListItem slides a row out and
 * reports its position to an optional listener when the animation ends.
 */
package com.pelmevio.iveneration.adapter.PointTransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.iveneration.MemberElement;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PointTransferMembersListAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String DEBUG_TAG = PointTransferMembersListAdapter.class.getSimpleName();

    private static final int MOVE_DURATION = 500;
    /**
     * Starts as an empty list, so getCount is zero before setMemberRecords and getView never sees
     * null.
     */
    private ArrayList<MemberElement> mMembers = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private KProgressHUD mProgressbar;
    private String mUserId;
    private String mToken;
    private String mMembershipId;
    private Context mContext;
    private ListView mListView;
    private boolean mIsLastLoginDateShow;
    /**
     * Optional; when null, the end of a row removal animation is not reported to anyone.
     */
    private onItemRemoveListener mOnRemoveListener;

    private HashMap<Long, Integer> mItemIdTopMap = new HashMap<>();
    private Future<JsonObject> mResponse;

    /**
     * The membership id stored here is the value forwarded as memID with every member the user
     * taps.
     */
    public PointTransferMembersListAdapter(Context context, String userId, String token, String membershipId, ListView listView) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUserId = userId;
        mToken = token;
        mMembershipId = membershipId;
        mListView = listView;

        mProgressbar =  CustomProgressBar.CustomProgressBar(mContext, "", false);

        Logger.d("mUserId = " + mUserId);
        Logger.d("mMembershipId = " + mMembershipId);
        Logger.d("mListView = " + mListView);
    }

    public void setOnRemoveListener(onItemRemoveListener listener) {
        mOnRemoveListener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Both tags are set on the button in getView; a view clicked without an R.id.member tag
        // would fail the cast.
        Logger.d("email: " + ((MemberElement) v.getTag(R.id.member)).getEmail());
        Logger.d("position: " + v.getTag(R.id.position));

        Button btn = (Button) v;
        btn.getText().toString();

        transferPointTo(v,((MemberElement) v.getTag(R.id.member)).getId(),
                ((MemberElement) v.getTag(R.id.member)).getName(),
                ((MemberElement) v.getTag(R.id.member)).getEmail());

    }

    private void transferPointTo(final View view, final String id, final String name , final String email) {
        Logger.d("transferPointTo : id = " + id);
        Logger.d("name = " + name);
        Logger.d("email = " + email);
        Logger.d("memID = " + mMembershipId);

        // If mContext is not an Activity, startActivity without FLAG_ACTIVITY_NEW_TASK throws, so
        // the adapter should be built with an Activity context.
        Intent i = new Intent(mContext, PointTransferTransferToMemberActivity.class);

        // The started activity must read exactly these keys: userID, userName, email and memID.
        Bundle bundle = new Bundle();
        bundle.putString("userID",id);
        bundle.putString("userName",name);
        bundle.putString("email",email);
        bundle.putString("memID", mMembershipId);
        i.putExtras(bundle);

        mContext.startActivity(i);

    }


    /**
     * Takes effect only for rows inflated after this call, since visibility is set at inflation;
     * recycled rows keep the visibility they were built with.
     */
    public void enableLastLoginDate(boolean isShow) {
        mIsLastLoginDateShow = isShow;
    }

    public void setMemberRecords(MemberElement[] member) {
        // Replaces the whole list with a copy of the array and redraws; a null array throws
        // NullPointerException.
        mMembers = new ArrayList(Arrays.asList(member));
        notifyDataSetChanged();
    }

    public int getCount() {
        if (mMembers == null) {
            return 0;
        }
        return mMembers.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows' members are reached through the button's R.id.member tag rather than through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_point_transfer_members_list, parent, false);

            // The section is only ever made visible, and only on fresh rows.
            if (mIsLastLoginDateShow)
                view.findViewById(R.id.last_login_date_ll).setVisibility(View.VISIBLE);
            holder.mLastLoginDate = (TextView) view.findViewById(R.id.last_login_date);
            holder.mEmailTitle = (TextView) view.findViewById(R.id.email_title);
            // Captured before any setText so this row can get back its layout title after it has
            // shown the user_email title.
            holder.mEmailTitleDefault = holder.mEmailTitle.getText();
            holder.mEmail = (TextView) view.findViewById(R.id.email);
            holder.mStatus = (TextView) view.findViewById(R.id.status);
            holder.mFunctionBtn = (Button) view.findViewById(R.id.function_button);
            // One listener, the adapter itself, serves every button; the tags set below tell the
            // clicks apart.
            holder.mFunctionBtn.setOnClickListener(this);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A member with null status shows name and email on two lines, for example name "Ann" and
        // email "a@x" give "Ann\na@x", plus the enabled status text.
        if (mMembers.get(position).getStatus() == null) {
            holder.mEmailTitle.setText(holder.mEmailTitleDefault);
            holder.mEmail.setText(mMembers.get(position).getName() + "\n" +  mMembers.get(position).getEmail());
            holder.mStatus.setText(mContext.getString(R.string.client_setting_belong_member_status_enable));
        } else {
            // The email title is set to the user email text here. A null-status member gets the
            // title text the layout was inflated with.
            holder.mEmailTitle.setText(mContext.getString(R.string.user_email));
            holder.mEmail.setText(mMembers.get(position).getEmail());
            // The match ignores case, so "active" and "ACTIVE" both show the not-yet-replied text;
            // any other non-null status shows the rejected text.
            holder.mStatus.setText(mMembers.get(position).getStatus().equalsIgnoreCase("active") ?
                    mContext.getString(R.string.client_setting_belong_member_status_yet_reply)
                    : mContext.getString(R.string.client_setting_belong_member_status_reject));
        }

        // Only written while the flag is on, matching the section that was made visible at
        // inflation.
        if (mIsLastLoginDateShow)
            holder.mLastLoginDate.setText(mMembers.get(position).getLastLogin());

        // Tags are refreshed on every bind so a recycled button points at the row it now shows,
        // not the one it was built for.
        holder.mFunctionBtn.setTag(R.id.position, position);
        holder.mFunctionBtn.setTag(R.id.member, mMembers.get(position));

        return view;
    }

    /**
     * The slide_out_right animation's duration is overridden to MOVE_DURATION (500 ms). The
     * adapter does not remove the member itself; updating the data, for example through
     * setMemberRecords, is left to the listener.
     */
    protected void removeListItem(final View view, final int position, final Button button) {
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
        animation.setDuration(MOVE_DURATION);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports the position captured when removeListItem was called; the listener
                // should act on it before the list changes again.
                if (mOnRemoveListener != null)
                    mOnRemoveListener.onRemove(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Callback fired once a row's slide-out animation has ended, with that row's position.
     */
    public interface onItemRemoveListener {
        void onRemove(int position);
    }

    /**
     * Caches the row's views plus the layout's original email title text for restoring on recycled
     * rows.
     */
    class ViewHolder {
        TextView mLastLoginDate;
        TextView mEmailTitle;
        CharSequence mEmailTitleDefault;
        TextView mEmail;
        TextView mStatus;
        Button mFunctionBtn;
    }

}
