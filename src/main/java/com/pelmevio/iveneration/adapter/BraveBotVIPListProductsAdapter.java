/*
 * Lists the VIP offering products of one ancestor from a Gson JsonArray, with edit and delete
 * buttons shown only when editing is allowed. getView reads name, duration, membershipName and
 * image from each JSON object. Edit opens BraveBotVIPPhotoPickerActivity with the item's fields as
 * extras. Delete slides the row out, and animateRemoval sends the delete request, removes the
 * element from the shared JsonArray and animates the other rows into their new places. The
 * ancestor id, user id and token passed to the constructor are reused for every delete request.
 */
package com.pelmevio.iveneration.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.BraveBotVIPPhotoPickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.HashMap;

public class BraveBotVIPListProductsAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String DEBUG_TAG = BraveBotVIPListProductsAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    /**
     * Array of JSON objects, each expected to hold name, duration, membershipName, image and
     * itemId. It must not be null, because getCount reads its size without a check.
     */
    private JsonArray mOblation;
    private Resources mRes;
    private Context mContext;
    private String mToken;
    private String mUserId;
    /**
     * Read only when a row is inflated. A changed value reaches recycled rows only after new rows
     * are inflated.
     */
    private boolean mCanEdit;
    private ListView mListView;

    public BraveBotVIPListProductsAdapter(Context context, ListView listView, JsonArray oblation, int ancestorId, String token, String userId, boolean canEdit) {
        mContext = context;
        mListView = listView;
        mOblation = oblation;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRes = context.getResources();
        mAncestorId = ancestorId;
        mToken = token;
        mUserId = userId;
        mCanEdit = canEdit;
    }

    private int mAncestorId;
    // use for animation
    HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();
    /**
     * Length in milliseconds of the slide that moves surviving rows to their new tops after a
     * delete.
     */
    private static final int MOVE_DURATION = 150;

    public void setOblation(JsonArray oblation) {
        mOblation = oblation;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOblation.size();
    }

    @Override
    public Object getItem(int i) {
        return mOblation.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id follows the JsonElement object rather than its index, so a row keeps the same id
        // after an earlier element is removed. The removal animation relies on this to match rows
        // before and after the change.
        return System.identityHashCode(mOblation.get(i));
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v;
        ViewHolder viewHolder;
        if (convertView == null) {
            // The tablet flag picks a different row layout. Both layouts must contain the same
            // view ids read below.
            if (WorshipApplication.IS_TABLET)
                v = mLayoutInflater.inflate(R.layout.item_vip_list_product_tablet, viewGroup, false);
            else
                v = mLayoutInflater.inflate(R.layout.item_vip_list_product, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.mVIPListProductEditBtn = (Button) v.findViewById(R.id.vip_list_product_edit);
            viewHolder.mVIPListProductDeleteBtn = (Button) v.findViewById(R.id.vip_list_product_delete);
            viewHolder.mMemberPlan = (TextView) v.findViewById(R.id.tv_member_plan);
            viewHolder.mDuration = (TextView) v.findViewById(R.id.tv_duration);
            viewHolder.mPhoto = (SimpleDraweeView) v.findViewById(R.id.photo);
            viewHolder.mPhotoName = (TextView) v.findViewById(R.id.photo_name);

            // Without edit rights both buttons are hidden, so neither listener can fire.
            viewHolder.mVIPListProductDeleteBtn.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);
            viewHolder.mVIPListProductEditBtn.setVisibility(mCanEdit ? View.VISIBLE : View.GONE);

            viewHolder.mVIPListProductEditBtn.setOnClickListener(this);
            viewHolder.mVIPListProductDeleteBtn.setOnClickListener(this);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        // toString on a JSON string keeps its quotes, and replace strips them. For example, "Gold"
        // printed as "\"Gold\"" becomes Gold.
        viewHolder.mPhotoName.setText(mOblation.get(i).getAsJsonObject().get("name").toString().replace("\"", ""));
        viewHolder.mDuration.setText(mRes.getString(R.string.my_ancestor_ancestral_hall_duration) + " : " + mOblation.get(i).getAsJsonObject().get("duration").toString().replace("\"", ""));
        viewHolder.mMemberPlan.setText(mRes.getString(R.string.member_plan) + " : " + mOblation.get(i).getAsJsonObject().get("membershipName").toString().replace("\"", ""));
        // Spaces are encoded before the path is joined to the image base. For example, a b.png
        // becomes a%20b.png.
        String imgUrl = GlobalFunction.globalIMGURL + mOblation.get(i).getAsJsonObject().get("image").toString().replace("\"", "").replaceAll(" ", "%20");

        viewHolder.mPhoto.setImageURI(GlobalFunction.convertUrl(imgUrl));

        return v;
    }

    /**
     * Posts the delete with the ancestor, user and token given at construction. The worship-update
     * flag is set after every completion, success or failure.
     */
    private void deleteVIPOblation(String itemId) {
        Ion.with(mContext)
                .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/DeleteDIYOblation")
                .setLogging("DeleteDIYOblation", Log.DEBUG)
                .setMultipartParameter("ancestorId", "" + mAncestorId)
                .setMultipartParameter("userId", "" + mUserId)
                .setMultipartParameter("token", mToken)
                .setMultipartParameter("itemId", itemId)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A toast appears when the request threw or when the reply has success set
                        // to false.
                        if (e != null || !result.get("success").getAsBoolean()) {
                            Log.e(DEBUG_TAG, "delete failed", e);
                            Toast.makeText(mContext, "Delete failed", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(DEBUG_TAG, "success");
                        }
                        // Set outside the branch, so the flag is raised even when the delete
                        // fails.
                        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                    }
                });
    }

    protected void removeListItem(final View rowView, final int position, final Button btn) {
        final Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
        // The button was already made unclickable in onClick, and the runnable below makes it
        // clickable again after the row is removed.
        rowView.startAnimation(animation);

        Handler handler = new Handler();
        // The runnable waits for the slide-out animation's own duration before the removal and
        // reshuffle begin.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateRemoval(mListView, rowView);
                // Triggers the relayout that the pre-draw listener in animateRemoval waits for.
                notifyDataSetChanged();
                // Clears the finished slide-out from the row view, so a recycled view is not drawn
                // off screen.
                animation.cancel();
                btn.setClickable(true);
            }
        }, animation.getDuration());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_list_product_edit:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setClass(mContext, BraveBotVIPPhotoPickerActivity.class);
                i.putExtra("activity", "edit");
                // The button sits two levels below the row's root LinearLayout, which is the view
                // getPositionForView expects.
                int position = mListView.getPositionForView((LinearLayout) view.getParent().getParent());
                Log.d(DEBUG_TAG, "edit position: " + position);
                // Each value is stripped of JSON quotes the same way as in getView. The image
                // extra carries the full encoded URL, not the bare path.
                i.putExtra("EXTRA_PLAN_NAME", mOblation.get(position).getAsJsonObject().get("membershipName").toString().replace("\"", ""));
                i.putExtra("image_url", GlobalFunction.globalIMGURL + mOblation.get(position).getAsJsonObject().get("image").toString().replace("\"", "").replaceAll(" ", "%20"));
                i.putExtra("item_id", mOblation.get(position).getAsJsonObject().get("itemId").toString().replace("\"", ""));
                i.putExtra("ancestorId", mAncestorId);
                i.putExtra("duration", "" + mOblation.get(position).getAsJsonObject().get("duration").toString().replace("\"", ""));
                i.putExtra("name", "" + mOblation.get(position).getAsJsonObject().get("name").toString().replace("\"", ""));
                mContext.startActivity(i);
                break;
            case R.id.vip_list_product_delete:
                // Blocks a second tap on the same row while its slide-out runs.
                view.setClickable(false);

                removeListItem((LinearLayout) view.getParent().getParent(), mListView.getPositionForView((LinearLayout) view.getParent().getParent()), (Button)view);
                break;
            default:
                break;
        }
    }

    /**
     * Saves each visible row's top by item id, except the row being removed. It then deletes the
     * element on the server and in mOblation, and on the next pre-draw slides each row from its
     * old top to its new one.
     */
    private void animateRemoval(final ListView listView, View viewToRemove) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // This must run before mOblation changes, because getItemId reads the array by position.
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
        deleteVIPOblation(mOblation.get(position).getAsJsonObject().get("itemId").toString().replace("\"", ""));
        // The element is removed locally right after the request is sent, without waiting for the
        // server response.
        mOblation.remove(mOblation.get(position));


        final ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // The listener detaches at once, so this reshuffle runs for one layout
                        // pass only.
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
                                    // Example: a row whose top was 310 and is now 155 gets
                                    // translationY 155, then animates up to 0.
                                    int delta = startTop - top;
                                    child.setTranslationY(delta);
                                    child.animate().setDuration(MOVE_DURATION).translationY(0);
                                }
                            } else {
                                // Animate new views along with the others. The catch is that they did not
                                // exist in the start state, so we must calculate their starting position
                                // based on neighboring views.
                                int childHeight = child.getHeight() + listView.getDividerHeight();
                                // A row that came into view has no saved top, so it starts one row
                                // height plus divider away. It starts below for i > 0 and above
                                // for the first visible child.
                                startTop = top + (i > 0 ? childHeight : -childHeight);
                                int delta = startTop - top;
                                child.setTranslationY(delta);
                                child.animate().setDuration(MOVE_DURATION).translationY(0);
                            }
                        }
                        // Emptied so that tops from this removal cannot match ids in the next one.
                        mItemIdTopMap.clear();
                        return true;
                    }
                });
    }

    /**
     * Row children cached in the view's tag so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        Button mVIPListProductEditBtn;
        Button mVIPListProductDeleteBtn;
        TextView mMemberPlan;
        TextView mDuration;
        SimpleDraweeView mPhoto;
        TextView mPhotoName;
    }
}
