/*
 * Shows a user's pending payment transactions in a ListView and lets the user cancel one or upload
 * a receipt for it. setPendingRecords fills the adapter and getView binds each row, with the
 * status text and upload button chosen by status. The adapter itself handles clicks on both row
 * buttons. Cancel plays a slide-out animation, then animateRemoval sends the cancel request, drops
 * the record from mRecords and slides the other rows into their new places. The upload dialog is
 * kept in a field so that setDialogURI can pass it the chosen receipt.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.iveneration.PendingTransactionRecord;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.views.activities.BraveBotPendingTransactionDialog;
import com.google.gson.JsonObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BraveBotPendingTransactionAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String STATUS_PENDING = "pending";
    private static final String STATUS_CANCEL = "cancel";
    private static final String STATUS_ACCEPT = "accept";
    private static final String STATUS_EXPIRE = "expire";
    private static final String STATUS_INCOMPLETE = "incomplete";
    private static final String DEBUG_TAG = BraveBotPendingTransactionAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    /**
     * Raw list of PendingTransactionRecord objects. It stays null until setPendingRecords runs,
     * and getCount reports 0 while it is null.
     */
    private ArrayList mRecords;
    private Resources mRes;
    private ListView mListView;
    private Context mContext;
    /**
     * Replaced on each upload click and kept here so that setDialogURI can reach the dialog that
     * is currently open.
     */
    private BraveBotPendingTransactionDialog mTradeRecordDialog;
    private Future<JsonObject> mResponse;
    /**
     * Progress HUD shown while a cancel request is in flight. delete() rebuilds it if it has
     * become null.
     */
    private KProgressHUD mProgressbar;

    // for animation
    HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
    /**
     * Duration in milliseconds for the slide of each surviving row after a removal. The start tops
     * for that slide are recorded in mItemIdTopMap.
     */
    private static final int MOVE_DURATION = 150;

    public BraveBotPendingTransactionAdapter(Context context, ListView listView) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mListView = listView;
        mRes = context.getResources();
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
    }

    public void setPendingRecords(PendingTransactionRecord[] records) {
        // The array is copied into a new ArrayList because the list from Arrays.asList is
        // fixed-size, and animateRemoval must later call remove on it.
        mRecords = new ArrayList(Arrays.asList(records));
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mRecords == null)
            return 0;

        return mRecords.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no null guard here. The ListView only calls this for positions below getCount,
        // which is 0 until records are set.
        return mRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the record object's identity, not its index. A row therefore keeps the
        // same id after an earlier row is removed, and animateRemoval matches rows before and
        // after the layout change by this id.
        return System.identityHashCode(mRecords.get(i));
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup) {
        View v = null;
        final ViewHolder viewHolder;

        // Listeners are attached only once, when the row is inflated, and they point at the
        // adapter. onClick finds the row by the clicked view's position, so a recycled row needs
        // no rebinding. The cancel button is not kept in the holder for this reason.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            v = mLayoutInflater.inflate(R.layout.item_trade_record, viewGroup, false);

            viewHolder.mUploadBtn = (Button) v.findViewById(R.id.item_trade_record_upload);
            Button cancelBtn = (Button) v.findViewById(R.id.item_trade_record_cancel);
            viewHolder.mDate = (TextView) v.findViewById(R.id.date);
            viewHolder.mRedId = (TextView) v.findViewById(R.id.redId);
            viewHolder.mPaymentMethod = (TextView) v.findViewById(R.id.paymentType);
            viewHolder.mStatusLabel = (TextView) v.findViewById(R.id.status_label);
            viewHolder.mStatus = (TextView) v.findViewById(R.id.status);


            viewHolder.mUploadBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder)v.getTag();
        }


        viewHolder.mDate.setText(((PendingTransactionRecord) mRecords.get(i)).getDate());


        viewHolder.mRedId.setText(((PendingTransactionRecord) mRecords.get(i)).getRedId());
        viewHolder.mPaymentMethod.setText(((PendingTransactionRecord) mRecords.get(i)).getPaymentType());

        // Values 1, 2 and 0 pick the TW, CN and EN content respectively. Any other value sets no
        // label text.
        int lang = LangUtils.getSystemLanguage(mContext);
        if (lang == 1) {
            viewHolder.mStatusLabel.setText(((PendingTransactionRecord) mRecords.get(i)).getContentTw());
        } else if (lang == 2) {
            viewHolder.mStatusLabel.setText(((PendingTransactionRecord) mRecords.get(i)).getContentCn());
        } else if (lang == 0) {
            viewHolder.mStatusLabel.setText(((PendingTransactionRecord) mRecords.get(i)).getContentEn());
        }


        // Matching here is case-sensitive, so a status outside the five constants sets no status
        // text.
        if (((PendingTransactionRecord) mRecords.get(i)).getStatus().equals(STATUS_PENDING)) {
            viewHolder.mStatus.setText(mContext.getString(R.string.client_setting_transaction_status_pending));
        } else if (((PendingTransactionRecord) mRecords.get(i)).getStatus().equals(STATUS_CANCEL)) {
            viewHolder.mStatus.setText(mContext.getString(R.string.client_setting_transaction_status_cancel));
        } else if (((PendingTransactionRecord) mRecords.get(i)).getStatus().equals(STATUS_ACCEPT)) {
            viewHolder.mStatus.setText(mContext.getString(R.string.client_setting_transaction_status_accept));
        } else if (((PendingTransactionRecord) mRecords.get(i)).getStatus().equals(STATUS_EXPIRE)) {
            viewHolder.mStatus.setText(mContext.getString(R.string.client_setting_transaction_status_expire));
        } else if (((PendingTransactionRecord) mRecords.get(i)).getStatus().equals(STATUS_INCOMPLETE)) {
            viewHolder.mStatus.setText(mContext.getString(R.string.client_setting_transaction_status_incomplete));
        }

        // This check ignores case, unlike the label match above. For example, "Incomplete" still
        // shows the upload button but gets no status text.
        if (((PendingTransactionRecord) mRecords.get(i)).getStatus().equalsIgnoreCase(STATUS_INCOMPLETE)) {
            // allow to upload receipt if status is incomplete
            viewHolder.mUploadBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUploadBtn.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        // The clicked button is assumed to sit two levels below the row's root LinearLayout. That
        // root is the view the ListView knows, so it is what getPositionForView needs.
        LinearLayout parent = (LinearLayout) view.getParent().getParent();

        int position = mListView.getPositionForView(parent);
        switch (view.getId()) {
            case R.id.item_trade_record_cancel:
                Log.d(DEBUG_TAG, "delete");
                // The row view is passed, not the position, because the position is looked up
                // again after the slide-out, once layout may have changed.
                removeListItem(parent, (Button)view);
                break;
            case R.id.item_trade_record_upload:
                // A new dialog is built for every upload click and is given the id of the record
                // at the clicked position.
                mTradeRecordDialog = new BraveBotPendingTransactionDialog(mContext, 0);
                mTradeRecordDialog.setTransactionId(((PendingTransactionRecord) mRecords.get(position)).getId());
                mTradeRecordDialog.setTitle(R.string.client_setting_upload_a_receipt);
                mTradeRecordDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a prior upload click, because mTradeRecordDialog is only assigned in onClick.
     */
    public void setDialogURI(String uri) {
        mTradeRecordDialog.setURI(uri);
    }

    private void delete(String transactionId) {
        // If nothing is stored, the id is sent as "-1" and the token as an empty string.
        String userId = String.valueOf(Prefs.getInt("user_id", -1));
        String token = Prefs.getString("user_token", "");
        if (mProgressbar == null)
            mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
        // Shown before the request and closed only in the Ion callback below.
        mProgressbar.show();

        Log.d(DEBUG_TAG, "user id: " + userId + " transaction id: " + transactionId);
        Ion.with(mContext)
                .load("POST", GlobalFunction.globalAPIURL + "api/transaction/cancelTransaction")
                .setLogging("cancelTransaction", Log.DEBUG)
                .setMultipartParameter("userId", "" + userId)
                .setMultipartParameter("token", token)
                .setMultipartParameter("transactionId", transactionId)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            Log.d(DEBUG_TAG, "success: " + result.get("success"));
                        }
                        // A toast appears when the request threw or when the server reply has
                        // success set to false.
                        if (e != null || !result.get("success").getAsBoolean()) {
                            Toast.makeText(mContext, mContext.getString(R.string.general_api_result_error), Toast.LENGTH_SHORT).show();
                        }

                        // Runs on both success and failure, so the progress bar always closes. The
                        // row is already gone locally; a failure is only told to the user.
                        CustomProgressBar.closeProgress(mProgressbar);
                    }
                });
    }

    /**
     * The click is blocked while the row slides out, so a second tap cannot start another removal
     * of the same row.
     */
    protected void removeListItem(final View rowView, final Button btn) {
        final Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
        btn.setClickable(false);
        rowView.startAnimation(animation);

        // The Handler posts to the looper of the calling thread, which is the UI thread when
        // called from onClick. The runnable waits exactly as long as the slide-out animation.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removal and the row reshuffle start only after the slide-out, so the removed row
                // is already off screen when the others move up.
                animateRemoval(mListView, rowView);
                // This forces the relayout, and the pre-draw listener that animateRemoval
                // registers then runs on the next frame.
                notifyDataSetChanged();
                // Cancelling clears the finished slide-out from the row view. A recycled view
                // would otherwise stay shifted off screen.
                animation.cancel();
                btn.setClickable(true);
            }
        }, animation.getDuration());
    }

    /**
     * Records the on-screen top of every visible row except the one being removed, keyed by item
     * id. It then removes the record and, on the next pre-draw, shifts each row back to its old
     * top and animates it to its new one.
     */
    private void animateRemoval(final ListView listView, View viewToRemove) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // This must run before mRecords.remove, because getItemId reads mRecords by position and
        // the positions shift after removal.
        for (int i = 0; i < listView.getChildCount(); ++i) {
            View child = listView.getChildAt(i);
            if (child != viewToRemove) {
                int position = firstVisiblePosition + i;
                long itemId = getItemId(position);
                mItemIdTopMap.put(itemId, child.getTop());
            }
        }
        // remove item from list
        int position = mListView.getPositionForView(viewToRemove);

        // delete item from server
        delete(((PendingTransactionRecord) mRecords.get(position)).getId());

        // The cancel request goes out first, and the record is removed locally without waiting for
        // its response. A server failure only shows a toast, and the row stays gone.
        mRecords.remove(position);

        final ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // The listener removes itself at once, so the reshuffle runs for this one
                        // layout pass only.
                        observer.removeOnPreDrawListener(this);
                        int firstVisiblePosition = listView.getFirstVisiblePosition();
                        for (int i = 0; i < listView.getChildCount(); ++i) {
                            final View child = listView.getChildAt(i);
                            int position = firstVisiblePosition + i;
                            long itemId = getItemId(position);
                            Integer startTop = mItemIdTopMap.get(itemId);
                            int top = child.getTop();
                            if (startTop != null) {
                                if (startTop != top) {
                                    // Example: a row that was at top 204 now sits at 102, so the
                                    // delta is 102. It is drawn 102 px lower and animates up to
                                    // translation 0.
                                    int delta = startTop - top;
                                    child.setTranslationY(delta);
                                    child.animate().setDuration(MOVE_DURATION).translationY(0);
                                }
                            } else {
                                // Animate new views along with the others. The catch is that they did not
                                // exist in the start state, so we must calculate their starting position
                                // based on neighboring views.
                                int childHeight = child.getHeight() + listView.getDividerHeight();
                                // A row scrolled in by the removal has no recorded top. With a row
                                // height of 100 and a divider of 2, a row below the first starts
                                // 102 px lower and slides up, while the first visible row starts
                                // 102 px higher.
                                startTop = top + (i > 0 ? childHeight : -childHeight);
                                int delta = startTop - top;
                                child.setTranslationY(delta);
                                child.animate().setDuration(MOVE_DURATION).translationY(0);
                            }
                        }
                        // The map is emptied so that stale tops cannot match ids in the next
                        // removal.
                        mItemIdTopMap.clear();
                        // Returning true lets this frame draw with the translations already
                        // applied.
                        return true;
                    }
                });
    }

    /**
     * Cached child views of one row, stored in the row's tag so that a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        TextView mDate;
        TextView mRedId;
        TextView mPaymentMethod;
        TextView mStatusLabel;
        TextView mStatus;
        Button mUploadBtn;
    }
}
