/*
 * Feeds a ListView with point transfer records. setAllTransferRecords copies the given
 * AllPointTransferRecord array into the adapter's list and tells the list to redraw. The ListView
 * then calls getCount and getView. getView binds ten text fields of the record at each position
 * onto a row inflated from item_all_transfer_records. Recycled rows are reused through a
 * ViewHolder kept in the row's tag. Until setAllTransferRecords has been called the list stays
 * empty, because getCount returns zero while the record list is null.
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
import com.pelmevio.iveneration.models.membership.AllPointTransferRecord;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class AllPointTransferRecordsAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String DEBUG_TAG = AllPointTransferRecordsAdapter.class.getSimpleName();
    private static final int MOVE_DURATION = 150;
    HashMap<Long, Integer> mItemIdTopMap = new HashMap<>();
    /**
     * Raw list holding AllPointTransferRecord objects; getView casts each entry back to that type,
     * so only that type may be stored here.
     */
    private ArrayList mRecords;
    private LayoutInflater mLayoutInflater;
    private KProgressHUD mProgressbar;
    private Context mContext;
    private ListView mListView;
    private int mLang;

    /**
     * The progress HUD is built once up front with an empty label, and the inflater is taken from
     * the given context so rows match its theme.
     */
    public AllPointTransferRecordsAdapter(Context context, ListView listView) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mListView = listView;
        mProgressbar =  CustomProgressBar.CustomProgressBar(mContext, "", false);
    }

    public void setAllTransferRecords(AllPointTransferRecord[] userMemberships) {
        // Copying the Arrays.asList view into a new ArrayList gives the adapter its own list, so
        // later writes to the caller's array do not change the rows. A null array throws
        // NullPointerException here; an empty array yields zero rows. notifyDataSetChanged makes
        // the ListView re-query getCount and getView.
        mRecords = new ArrayList(Arrays.asList(userMemberships));
        notifyDataSetChanged();
    }

    public int getCount() {
        // Null only before the first setAllTransferRecords call; reporting zero keeps the ListView
        // from calling getView on a missing list.
        if (mRecords == null) {
            return 0;
        }
        return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0; BaseAdapter's default hasStableIds is false, so the ListView does
        // not key rows on these ids.
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means the ListView has no recycled row to offer, so a new one is
        // inflated and its views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params without
            // attaching the row; the ListView attaches it itself.
            view = mLayoutInflater.inflate(R.layout.item_all_transfer_records, parent, false);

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

            // The holder rides in the row's tag so the else branch can skip findViewById when this
            // row is recycled.
            view.setTag(holder);
        } else {
            view = convertView;
            // Assumes every recycled row came from this adapter, so its tag is a ViewHolder; any
            // other tag type throws ClassCastException.
            holder = (ViewHolder) view.getTag();
        }


        // Every field is overwritten on each bind, so a recycled row keeps no text from the record
        // it showed before.
        holder.mDate.setText(((AllPointTransferRecord) mRecords.get(position)).getDateCreated());
        holder.mTransID.setText(((AllPointTransferRecord) mRecords.get(position)).getTransID());
        holder.mMembershipName.setText(((AllPointTransferRecord) mRecords.get(position)).getMembershipName());
        holder.mSender.setText(((AllPointTransferRecord) mRecords.get(position)).getFromUserName());
        holder.mSenderID.setText(((AllPointTransferRecord) mRecords.get(position)).getFromUserID());
        holder.mRecipient.setText(((AllPointTransferRecord) mRecords.get(position)).getToUserName());
        holder.mRecipientID.setText(((AllPointTransferRecord) mRecords.get(position)).getToUserID());
        holder.mPoint.setText(((AllPointTransferRecord) mRecords.get(position)).getPoint());
        holder.mIsAdmin.setText(((AllPointTransferRecord) mRecords.get(position)).getIsAdmin());
        holder.mReferenceID.setText(((AllPointTransferRecord) mRecords.get(position)).getReferenceID());

        mLang = LangUtils.getSystemLanguage(mContext);

        return view;
    }

    @Override
    public void onClick(final View v) {
        v.getId();
    }

    private void delete(final String transid) {
        // Prefs returns -1 when no user id is stored, so USERID then becomes the string "-1"; the
        // token falls back to the empty default.
        final String USERID = String.valueOf(Prefs.getInt("user_id", -1));
        final String TOKEN = Prefs.getString("user_token", "");
        // Recreates the HUD if it is null before showing it.
        if (mProgressbar == null)
            mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        mProgressbar.show();
        Log.d(DEBUG_TAG, "user id: " + USERID + " transaction id: " + transid);


    }

    /**
     * Caches the ten TextView lookups of one row so findViewById runs only when the row is first
     * inflated.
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
