/*
 * Shows plan transfer records in a ListView. setAllTransferRecords copies a PlanTransferRecord
 * array into a private list and triggers a redraw. getView fills a row inflated from
 * item_plan_transfer_records with ten fields of the record at the requested position. A ViewHolder
 * stored as the row's tag lets recycled rows skip view lookups. getCount reports zero until
 * records have been set, so the list renders empty before then.
 */
package com.pelmevio.iveneration.adapter.PointTransfer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.membership.PlanTransferRecord;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PlanTransferRecordsAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String DEBUG_TAG = PlanTransferRecordsAdapter.class.getSimpleName();
    private static final int MOVE_DURATION = 150;
    HashMap<Long, Integer> mItemIdTopMap = new HashMap<>();
    /**
     * Untyped list whose entries getView casts to PlanTransferRecord; storing another type here
     * fails at bind time.
     */
    private ArrayList mRecords;
    private LayoutInflater mLayoutInflater;
    private KProgressHUD mProgressbar;
    private Context mContext;
    private ListView mListView;
    private int mLang;

    /**
     * Builds the progress HUD with an empty label at construction and takes the inflater from the
     * caller's context.
     */
    public PlanTransferRecordsAdapter(Context context, ListView listView) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mListView = listView;
        mProgressbar =  CustomProgressBar.CustomProgressBar(mContext, "", false);
    }

    public void setAllTransferRecords(PlanTransferRecord[] userMemberships) {
        // The new ArrayList is a copy independent of the caller's array. A null array throws
        // NullPointerException, and an empty one gives no rows. notifyDataSetChanged asks the
        // ListView to rebind.
        mRecords = new ArrayList(Arrays.asList(userMemberships));
        notifyDataSetChanged();
    }

    public int getCount() {
        // Null until the first setAllTransferRecords call; returning zero stops the ListView from
        // binding rows against a missing list.
        if (mRecords == null) {
            return 0;
        }
        return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to getCount()-1 throw IndexOutOfBoundsException.
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The same id is returned for every row; with BaseAdapter's default of no stable ids, the
        // ListView does not depend on it.
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view;
        // No recycled row is available, so a fresh one is inflated and its child views are found
        // once and cached.
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false so the row gets the parent's layout params without being
            // added; the ListView adds it.
            view = mLayoutInflater.inflate(R.layout.item_plan_transfer_records, parent, false);

            holder.mDate = (TextView) view.findViewById(R.id.date);
            holder.mTransID = (TextView) view.findViewById(R.id.transID);
            holder.mMembershipName = (TextView) view.findViewById(R.id.membershipName);
            holder.mSender = (TextView) view.findViewById(R.id.sender);
            holder.mSenderID = (TextView) view.findViewById(R.id.senderID);
            holder.mRecipient = (TextView) view.findViewById(R.id.recipient);
            holder.mRecipientID = (TextView) view.findViewById(R.id.recipientID);
            holder.mPoint = (TextView) view.findViewById(R.id.point);
            holder.mIsAdmin = (TextView) view.findViewById(R.id.isAdmin);
            holder.mReferenceID = (TextView) view.findViewById(R.id.referenceID);

            // Storing the holder in the tag lets the recycled-row branch reuse these lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row is expected to carry a ViewHolder tag set by this adapter; a
            // different tag type fails the cast.
            holder = (ViewHolder) view.getTag();
        }


        // All ten fields are rewritten on every bind so nothing from the row's previous record
        // shows through.
        holder.mDate.setText(((PlanTransferRecord) mRecords.get(position)).getDateCreated());
        holder.mTransID.setText(((PlanTransferRecord) mRecords.get(position)).getTransID());
        holder.mMembershipName.setText(((PlanTransferRecord) mRecords.get(position)).getMembershipName());
        holder.mSender.setText(((PlanTransferRecord) mRecords.get(position)).getFromUserName());
        holder.mSenderID.setText(((PlanTransferRecord) mRecords.get(position)).getFromUserID());
        holder.mRecipient.setText(((PlanTransferRecord) mRecords.get(position)).getToUserName());
        holder.mRecipientID.setText(((PlanTransferRecord) mRecords.get(position)).getToUserID());
        holder.mPoint.setText(((PlanTransferRecord) mRecords.get(position)).getPoint());
        holder.mIsAdmin.setText(((PlanTransferRecord) mRecords.get(position)).getIsAdmin());
        holder.mReferenceID.setText(((PlanTransferRecord) mRecords.get(position)).getReferenceID());

        mLang = LangUtils.getSystemLanguage(mContext);

        return view;
    }

    @Override
    public void onClick(final View v) {
        v.getId();
    }

    private void delete(final String transid) {
        // With no stored user id, Prefs returns the -1 default, making USERID the string "-1"; a
        // missing token becomes the empty default.
        final String USERID = String.valueOf(Prefs.getInt("user_id", -1));
        final String TOKEN = Prefs.getString("user_token", "");
        // Rebuilds the HUD if it is null before showing it.
        if (mProgressbar == null)
            mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        mProgressbar.show();
        Log.d(DEBUG_TAG, "user id: " + USERID + " transaction id: " + transid);


    }

    /**
     * Holds the row's ten TextViews after the first lookup so rebinding a recycled row needs no
     * findViewById calls.
     */
    static class ViewHolder {
        TextView mDate;
        TextView mTransID;
        TextView mMembershipName;
        TextView mSender;
        TextView mSenderID;
        TextView mRecipient;
        TextView mRecipientID;
        TextView mPoint;
        TextView mIsAdmin;
        TextView mReferenceID;

        public ViewHolder() {
        }
    }

}
