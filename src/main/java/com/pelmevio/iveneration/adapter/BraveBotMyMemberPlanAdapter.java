/*
 * Fills a ListView with two kinds of rows: pending membership invitations first, then the user's
 * own member plans, both read from arrays the owner sets before the list is drawn. getView and
 * onClick share one index rule: positions below the pending count map to invitations, and later
 * positions map to plans after that count is subtracted. One row layout serves both kinds, and the
 * left and right buttons change meaning with the row kind: they accept or cancel an invitation, or
 * open a plan's settings screens, while a transfer-point button opens point transfer for a plan.
 * Accept and reject post a reply to the server with the stored user id and token. On a true
 * "success" reply the row slides out, and the invite listener is called when the animation ends so
 * the owner can reload the data.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.iveneration.MyMemberPlanElement;
import com.pelmevio.iveneration.MyPendingMemberPlanInvitationsElement;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.BraveBotAffiliateMemberSettingsActivity;
import com.pelmevio.iveneration.views.activities.BraveBotMemberShipSettingsActivity;
import com.pelmevio.iveneration.views.activities.PointTransfer.AllPointTransferRecordsActivity;
import com.pelmevio.iveneration.views.activities.PointTransfer.PointTransferMembersListActivity;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;

/**
 * The adapter of user's member plan
 */
public class BraveBotMyMemberPlanAdapter extends BaseAdapter implements View.OnClickListener {

    private final String DEBUG_TAG = "BraveBotMyMemberPlanAdapter";

    /**
     * Used to inflate rows, read string resources, start activities and load the slide-out
     * animation.
     */
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /** Store the user's items */
    private MyMemberPlanElement[] mMembers;

    /**
     * Shown before the plans; its length is the offset subtracted from a list position to index
     * mMembers.
     */
    private MyPendingMemberPlanInvitationsElement[] mPendingMembers;

    /** The user Id and token */
    private String mUserId, mToken;

    private Future<JsonObject> mResponse;

    /**
     * Called after a removed row finishes sliding out; may stay null, in which case nothing
     * follows the animation.
     */
    private onInviteListener mOnInviteListener;

    /**
     * The list this adapter feeds; onClick and the reply callbacks ask it which position holds a
     * tapped button's row.
     */
    private ListView mListView;

    /** The durations of moving items */
    private static final int MOVE_DURATION = 500;

    /**
     * Keeps the list view and credentials for the life of the adapter; the user id and token are
     * sent with every invitation reply.
     */
    public BraveBotMyMemberPlanAdapter(Context context, ListView listView, String userId, String token) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mListView = listView;
        mUserId = userId;
        mToken = token;
    }

    public void setOnInviteListener(onInviteListener listener) {
        mOnInviteListener = listener;
    }

    /**
     * Set the member plans of the user
     * @param elements the list of member plans
     */
    public void setMyMemberPlanElements(MyMemberPlanElement[] elements) {
        // Only stores the array reference; the owner must call notifyDataSetChanged for the list
        // to show the new data.
        mMembers = elements;
    }

    /**
     * Invitations sit at the top of the list, so replacing this array shifts the position of every
     * plan row.
     */
    public void setMyPendingMemberPlanElements(MyPendingMemberPlanInvitationsElement[] elements) {
        mPendingMembers = elements;
    }

    @Override
    public int getCount() {

        // Either array may be null and then counts as empty; e.g. 2 invitations and 3 plans give 5
        // rows, invitations at positions 0 and 1 and plans at 2 to 4.
        if((mMembers == null) && (mPendingMembers == null)) {

            return 0;
        }

        int count = 0;

        if(mMembers != null) {

            count = mMembers.length;
        }

        if(mPendingMembers != null) {

            count += mPendingMembers.length;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Rows are recycled, so the holder caches child views and the click listener is attached
        // only when a row is first inflated. Each bind below must therefore set every property the
        // other row kind changes, such as the visibility of the expiration date and the transfer
        // button.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_my_member_plan, parent, false);

            viewHolder.mExpirationDateLinearLayout = (LinearLayout) convertView.findViewById(R.id.expiration_date_ll);
            viewHolder.mServiceNameTextView = (TextView) convertView.findViewById(R.id.service_name_textview);
            viewHolder.mServiceName = (TextView) convertView.findViewById(R.id.service_name);
            viewHolder.mMemberPlanName = (TextView) convertView.findViewById(R.id.member_plan_name);
            viewHolder.mExpirationDate = (TextView) convertView.findViewById(R.id.expiration_date);

            viewHolder.mRightButton = (TextView) convertView.findViewById(R.id.member_settings);
            // The adapter handles all three buttons itself; onClick tells them apart by view id
            // and finds the row through the view's parent chain.
            viewHolder.mRightButton.setOnClickListener(this);

            viewHolder.mTransPointButton = (TextView) convertView.findViewById(R.id.planTransferPoint);
            viewHolder.mTransPointButton.setOnClickListener(this);

            viewHolder.mLeftButton = (TextView) convertView.findViewById(R.id.affiliate_member_settings);
            viewHolder.mLeftButton.setOnClickListener(this);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A row is an invitation only when its position is below the pending count, because
        // invitations take the first positions.
        if ((mPendingMembers != null) && (position < mPendingMembers.length)) {

            viewHolder.mServiceNameTextView.setText(mContext.getResources().getString(R.string.client_setting_admin));
            viewHolder.mServiceName.setText(mPendingMembers[position].getAdminInfo());

            // A language code of 1 picks the Tw plan name, 2 picks the Cn name, and any other
            // value falls back to the En name.
            int language = LangUtils.getSystemLanguage(mContext);

            String membershipPlanName = "";
            if(language == 1){

                membershipPlanName = mPendingMembers[position].getMembershipPlanNameTw();
            }
            else if(language == 2){

                membershipPlanName = mPendingMembers[position].getMembershipPlanNameCn();
            }
            else{

                membershipPlanName = mPendingMembers[position].getMembershipPlanNameEn();
            }

            viewHolder.mMemberPlanName.setText(membershipPlanName);
            viewHolder.mExpirationDateLinearLayout.setVisibility(View.GONE);
            // An invitation has no plan of mine to transfer points from.
            viewHolder.mTransPointButton.setVisibility(View.GONE);

            // The same two buttons serve both row kinds: on an invitation the right one cancels
            // and the left one accepts. onClick applies the same position test to choose the
            // action.
            viewHolder.mRightButton.setText(mContext.getResources().getString(R.string.general_cancel));
            viewHolder.mLeftButton.setText(mContext.getResources().getString(R.string.general_accept));

        }
        else if(mMembers != null){

            // Offset of the first plan row; e.g. with 2 invitations, position 3 reads mMembers[1].
            int addition = 0;

            if(mPendingMembers != null) {

                addition = mPendingMembers.length;
            }

            viewHolder.mServiceNameTextView.setText(mContext.getResources().getString(R.string.client_setting_service_name));
            viewHolder.mServiceName.setText(mMembers[position - addition].getName());

            int language = LangUtils.getSystemLanguage(mContext);
            String membershipPlanName = "";
            if(language == 1){

                membershipPlanName = mMembers[position - addition].getMembershipPlanNameTw();
            }
            else if(language == 2){

                membershipPlanName = mMembers[position - addition].getMembershipPlanNameCn();
            }
            else{

                membershipPlanName = mMembers[position - addition].getMembershipPlanNameEn();
            }

            viewHolder.mMemberPlanName.setText(membershipPlanName);
            viewHolder.mExpirationDate.setText(mMembers[position - addition].getValidUntil());

            // Visibility is set in both branches because a recycled view may come from an
            // invitation row, where the expiration row was hidden.
            if(mMembers[position - addition].isDisplayValid() == false){

                viewHolder.mExpirationDateLinearLayout.setVisibility(View.GONE);
            }
            else{

                viewHolder.mExpirationDateLinearLayout.setVisibility(View.VISIBLE);
            }

            // Restored here because a recycled invitation row may have hidden it.
            viewHolder.mTransPointButton.setVisibility(View.VISIBLE);
            viewHolder.mRightButton.setText(mContext.getResources().getString(R.string.client_setting_membership_settings));
            viewHolder.mLeftButton.setText(mContext.getResources().getString(R.string.client_setting_belong_members_settings));
        }

        return convertView;
    }

    /**
     * Child views of one inflated row, kept in the row's tag so findViewById runs only when a row
     * is inflated.
     */
    static class ViewHolder {

        LinearLayout mExpirationDateLinearLayout;

        TextView mServiceNameTextView;

        TextView mServiceName;

        TextView mMemberPlanName;

        TextView mExpirationDate;

        TextView mRightButton;

        TextView mTransPointButton;

        TextView mLeftButton;
    }

    @Override
    public void onClick(View V) {

        // The buttons are expected to sit two levels below the row root, which is the view the
        // list knows; getPositionForView then returns that row's adapter position.
        LinearLayout linearLayoutButtons = (LinearLayout) V.getParent().getParent();

        final int position = mListView.getPositionForView(linearLayoutButtons);

        Logger.d("position: " + position);

        // Same offset as in getView, so position minus addition indexes the plan array.
        int addition = 0;

        if(mPendingMembers != null) {

            Logger.d("mPendingMembers = " + mPendingMembers);

            addition = mPendingMembers.length;
        }

        switch (V.getId()) {

            case R.id.member_settings:

                // On an invitation row the right button sends a reject. On a plan row it opens
                // membership settings, passing the plan's id and name as extras.
                if ((mPendingMembers != null) && (position < mPendingMembers.length)) {

                    rejectInvitation(V,
                            mPendingMembers[position].getMembershipId(),
                            mPendingMembers[position].getUserInvitationId(),
                            mPendingMembers[position].getSecurityCode());
                }
                else {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("id", mMembers[position - addition].getId());
                    intent.putExtra("name", mMembers[position - addition].getName());
                    intent.setClass(mContext, BraveBotMemberShipSettingsActivity.class);
                    mContext.startActivity(intent);
                }

                break;

            // Only plan rows show this button, so position minus the pending count is used without
            // testing for the invitation case.
            case R.id.planTransferPoint:

                Logger.d("planTransferPoint clicked");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("id", mMembers[position - addition].getId());
                intent.putExtra("name", mMembers[position - addition].getName());
                intent.setClass(mContext, PointTransferMembersListActivity.class);
                mContext.startActivity(intent);

                break;

            case R.id.affiliate_member_settings:

                // On an invitation row the left button sends an accept. On a plan row it opens
                // affiliate member settings, passing only the plan id.
                if ((mPendingMembers != null) && (position < mPendingMembers.length)) {

                    acceptInvitation(V,
                            mPendingMembers[position].getMembershipId(),
                            mPendingMembers[position].getUserInvitationId(),
                            mPendingMembers[position].getSecurityCode());
                }
                else {

                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("id", mMembers[position - addition].getId());
                    intent.setClass(mContext, BraveBotAffiliateMemberSettingsActivity.class);
                    mContext.startActivity(intent);
                }

                break;

            case R.id.member_plan_all_transfer_records:

                Logger.d("member_plan_all_transfer_records clicked");

                intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("id", mMembers[position - addition].getId());
                intent.putExtra("name", mMembers[position - addition].getName());
                intent.setClass(mContext, AllPointTransferRecordsActivity.class);
                mContext.startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * Posts the reply as multipart form data with type "accept", the invitation's membership id,
     * its user invitation id as itemId and its security code as key. The request runs
     * asynchronously, so this method returns before the server answers.
     */
    private void acceptInvitation(final View V, final String membershipId, final String itemId, final String key) {

        Logger.d("acceptInvitation");

        Ion.with(mContext)
                .load("POST", GlobalFunction.globalAPIURL + "api/membership/ReplyInvitation")
                .setLogging("AddUser", Log.DEBUG)
                .setMultipartParameter("userId", mUserId)
                .setMultipartParameter("token", mToken)
                .setMultipartParameter("type", "accept")
                .setMultipartParameter("membershipId", membershipId)
                .setMultipartParameter("itemId", itemId)
                .setMultipartParameter("key", key)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Logger.d("addUser" + result);

                        if (result != null) {
                            Logger.d("success = " + result.get("success"));

                            // The row is looked up again from the clicked view when the reply
                            // arrives, because the list may have changed while the request was
                            // running. A null result, which is what Ion passes on failure, leaves
                            // the row in place. The row is removed only when the reply's
                            // "success" value is true.
                            if (result.has("success") && result.get("success").getAsBoolean()) {
                                removeListItem((View) V.getParent().getParent(), mListView.getPositionForView((View) V.getParent().getParent()));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same request as acceptInvitation except with type "reject". A true "success" reply
     * removes the row the same way, so both actions end with the invite listener being called.
     */
    private void rejectInvitation(final View V, final String membershipId, final String itemId, final String key) {
        Logger.d("rejectInvitation");

        Ion.with(mContext)
                .load("POST", GlobalFunction.globalAPIURL + "api/membership/ReplyInvitation")
                .setLogging("AddUser", Log.DEBUG)
                .setMultipartParameter("userId", mUserId)
                .setMultipartParameter("token", mToken)
                .setMultipartParameter("type", "reject")
                .setMultipartParameter("membershipId", membershipId)
                .setMultipartParameter("itemId", itemId)
                .setMultipartParameter("key", key)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Logger.d("addUser" + result);

                        // As with accept, a null result leaves the row in place, and the row's
                        // position is found again from the clicked view when the reply arrives.
                        if (result != null) {
                            Logger.d("success = " + result.get("success"));

                            // A reply without "success", or with a false value, leaves the
                            // invitation showing.
                            if (result.has("success") && result.get("success").getAsBoolean()) {
                                removeListItem((View) V.getParent().getParent(), mListView.getPositionForView((View) V.getParent().getParent()));
                            }
                        }
                    }
                });
    }

    /**
     * The interface when item moves out the screen
     */
    public interface onInviteListener {

        /**
         * Called once the slide-out of a row whose invitation reply succeeded has ended.
         */
        void onInvite();
    }

    /**
     * Only animates the row off to the right; neither array is changed here. The row leaves the
     * data for good only when the listener's owner reloads the arrays and notifies the adapter.
     */
    protected void removeListItem(View targetView, int index) {
        Animation animStr = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);

        // Overrides the platform animation's own duration, so every row slides out over 500 ms.
        animStr.setDuration(MOVE_DURATION);
        targetView.startAnimation(animStr);
        animStr.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The listener is optional and is checked at the moment the animation ends.
                if (mOnInviteListener != null) {
                    mOnInviteListener.onInvite();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
