/*
 * Shows the oblation items collected by the host OblationShoppingActivity as a list, lets the user
 * remove items, and sends the whole list as one purchase request. onCreateView reads the item
 * list, the guest-mode state and the target ids from the host activity, binds the list to a
 * ShoppingListAdapter and wires the purchase button. The purchase handler turns each item into one
 * id per unit, totals the prices into mPoint, and posts to one of four buyOblation endpoints,
 * chosen by which target id the activity holds. Every callback closes the progress HUD, then shows
 * either a success dialog, an insufficient-balance dialog or a failure toast. Dismissing either
 * dialog finishes the host activity.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.adapter.ShoppingListAdapter;
import com.pelmevio.iveneration.models.GuestMode.GuestUser;
import com.pelmevio.iveneration.models.ancestorsouls.BuyOblations;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.activities.OblationShoppingActivity;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosted only by OblationShoppingActivity: mContext is cast to that class throughout, so attaching
 * this fragment to any other activity throws ClassCastException at the first cast in onCreateView.
 */
public class OblationShoppingListFragment extends Fragment {
    /**
     * Set in onAttach and used for every dialog, toast, request and cast to the host. It is null
     * until attach, and the fragment lifecycle runs onAttach before onCreateView.
     */
    public Context mContext;

    /**
     * A new HUD is created on each purchase tap and closed in every request callback. It is kept
     * as a field so onPause and onDestroy can dismiss it if the fragment goes away while a request
     * is pending.
     */
    private KProgressHUD mProgressbar;
    private ListView mShoppingList;
    private ShoppingListAdapter mShoppingListAdapter;
    /**
     * Holds the latest result dialog, either success or insufficient balance, so the lifecycle
     * callbacks can dismiss it.
     */
    private MaterialDialog mMaterialDialog;
    /**
     * Replaced in onCreateView by the list the host activity returns. Each entry supplies an id, a
     * price string and a unit amount.
     */
    private List<OblationSourceDetail> mOblationShoppingList = new ArrayList<>();
    private GuestUser mGuestUser;
    /**
     * Language code from getLang. It is sent only as the guest-mode "lang" parameter.
     */
    private String mLang;
    /**
     * Total cart price in points. It is recomputed from zero on every purchase tap, then read by
     * the callbacks for the consumed-points message and the insufficient-balance check.
     */
    private int mPoint = 0;
    /**
     * Copied from the host in onCreateView. When true, the public-worship and celebrity-memorial
     * requests carry extra guest fields.
     */
    private boolean mGuestUserEnabled = false;

    /**
     * Both fields stay null until a purchase or result dialog happens, hence the null checks.
     * Dismissing here keeps the HUD and the dialog from staying on a window that is leaving the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mProgressbar != null)
            mProgressbar.dismiss();
        if (mMaterialDialog != null)
            mMaterialDialog.dismiss();
    }

    /**
     * Repeats the onPause dismissal. A request callback that completes after onPause can still
     * create and show a new dialog before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressbar != null)
            mProgressbar.dismiss();
        if (mMaterialDialog != null)
            mMaterialDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored for later casts to OblationShoppingActivity and Activity, and for building
        // dialogs and requests.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never invoked, and the delete action would stay
        // visible.
        setHasOptionsMenu(true);
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_oblation_shopping_list, container, false);
        TextView btnPurchase = (TextView) view.findViewById(R.id.fragment_oblation_shopping_list_purchase);
        mShoppingList = (ListView) view.findViewById(R.id.fragment_oblation_shopping_list_list);
        // The adapter and the purchase loop both work on this list. Removals in showDeleteConfirm
        // and the clear after a successful purchase change what the next tap sends.
        mOblationShoppingList = ((OblationShoppingActivity) mContext).getShoppingItemList();
        // The adapter's click callback passes back the tapped item. The item goes to the delete
        // confirmation, and is removed only if the user confirms there.
        mShoppingListAdapter = new ShoppingListAdapter((Activity) mContext, mOblationShoppingList,LangUtils.getSystemLanguage(getContext()), new ShoppingListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, OblationSourceDetail oblationSourceDetail) {
                showDeleteConfirm(oblationSourceDetail);
            }
        });
        mShoppingList.setAdapter(mShoppingListAdapter);
        // Resolved once per view creation, so a language change is picked up only when the view is
        // recreated.
        mLang = getLang();
        // The guest user is fetched only when guest mode is on, and it may still be null. In that
        // case the guest requests send an empty "sid".
        mGuestUserEnabled = ((OblationShoppingActivity)mContext).getGuestModeEnabled();
        Logger.d("mGuestUserEnabled = " + mGuestUserEnabled);
        if (mGuestUserEnabled) {
            mGuestUser = ((OblationShoppingActivity) mContext).getGuestUser();
            if (mGuestUser != null) {
                Logger.d("mGuestUser != null");
                Logger.d("mGuestUser.userID = " + mGuestUser.getUserId());
            } else {
                Logger.d("mGuestUser == null");
            }
        }
        // Checks connectivity, builds the id list and the point total, then sends exactly one
        // request. If no target id is set, the ancestor endpoint is the fallback.
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, no HUD is shown and nothing is sent; only the network
                // warning dialog appears.
                if (NetworkUtils.isNetworkConnectedOrConnecting(mContext)) {
                    // A fresh HUD is created on each tap and overwrites the field. Each callback
                    // closes whichever HUD the field holds when it runs.
                    mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);
                    mProgressbar.show();
                    // A missing stored user id falls back to -1, which is sent as the string "-1".
                    String userId = String.valueOf(Prefs.getInt("user_id", -1));
                    // Read before branching, though only the fallback ancestor request uses it.
                    int ancestroId = ((OblationShoppingActivity) mContext).getAncestorId();
                    // Uses the stored user token. If none is stored, it falls back to the FCM
                    // token preference, then to an empty string.
                    String token = Prefs.getString("user_token", PrefUtil.getStringPreference(mContext, "PREF_FCM_TOKEN", ""));
                    List<String> oblationIdList = new ArrayList<>();
                    // Reset before summing, so a second tap after a failed purchase does not add
                    // onto the previous total.
                    mPoint = 0;
                    // one id per unit bought; mPoint sums the total price
                    for (OblationSourceDetail oblationSourceDetail : mOblationShoppingList) {
                        // Example: an item with id "7", amount 2 and price "30" adds "7" twice to
                        // the id list and 60 to mPoint. An amount of 0 adds neither.
                        for (int i = 0; i < oblationSourceDetail.getAmount(); i++) {
                            oblationIdList.add(oblationSourceDetail.getId());
                            // A null price, or the literal text "null", adds no points, but the id
                            // is still sent once per unit.
                            if (oblationSourceDetail.getPrice() != null && !oblationSourceDetail.getPrice().equals("null"))
                                mPoint += Integer.valueOf(oblationSourceDetail.getPrice());
                        }
                    }

                    // Used by the event and ancestor requests. The public-worship and
                    // celebrity-memorial branches put the same id list into their own maps.
                    Map<String, List<String>> params = new HashMap<>();
                    // Ion sends each value in the list as its own form field under this same key,
                    // so the server receives one "oblationId[]" entry per unit bought.
                    params.put("oblationId[]", oblationIdList);

                    Log.e("", "purcharse :"+ ((OblationShoppingActivity) mContext).getEventId()+", "+((OblationShoppingActivity) mContext).getGodId());




                    // Priority order: a non-empty event id wins, then a public god id, then a
                    // celebrity memorial id. Only when all three are null or empty does the
                    // request go to the ancestor endpoint.
                    if (((OblationShoppingActivity) mContext).getEventId() != null && ((OblationShoppingActivity) mContext).getEventId().length() > 0) {
                        // The event purchase sends the user id, token, event id and repeated
                        // oblation ids. This branch adds no guest fields.
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/worshipEvent/buyOblation")
                                .setBodyParameter("userId", "" + userId)
                                .setBodyParameter("token", token)
                                .setBodyParameter("worshipEventId", ""+ ((OblationShoppingActivity) mContext).getEventId())
                                .setBodyParameters(params)
                                .as(new TypeToken<BuyOblations>(){})
                                .setCallback(new FutureCallback<BuyOblations>() {
                                    @Override
                                    public void onCompleted(Exception e, final BuyOblations buyOblations) {
                                        // Closed before the result is inspected, so the HUD goes
                                        // away on success, on failure and on a null response
                                        // alike.
                                        CustomProgressBar.closeProgress(mProgressbar);
                                        // A null response, which Ion delivers when the request or
                                        // parsing fails, skips both dialogs and reaches the
                                        // failure toast.
                                        if (buyOblations != null && buyOblations.getSuccess()) {
                                            // Sets the stored PREF_UPDATE_WORSHIP_UI flag, so code
                                            // that reads it can tell a purchase went through.
                                            Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                                            // Empties the cart after success. The adapter is not
                                            // refreshed here, because the activity finishes once
                                            // the dialog closes.
                                            if (mOblationShoppingList != null)
                                                mOblationShoppingList.clear();
                                            String message;
                                            // Language 0 gets a fixed English line showing only
                                            // the remaining points. Other languages get a two-line
                                            // message built from resources. Example: mPoint 60 and
                                            // a returned point of 140 give a consumed line with 60
                                            // and a still-left line with 140.
                                            if (LangUtils.getSystemLanguage(mContext) == 0)
                                            	message = "Purchase success (Point remained) : " + buyOblations.getPoint();
                                            else
                                            	message = mContext.getString(R.string.consumed)+" "+String.valueOf(mPoint)+" "+mContext.getString(R.string.point)+"\n"+mContext.getString(R.string.still_left)+" "+buyOblations.getPoint()+" "+mContext.getString(R.string.point);
                                            
                                            // Closing this dialog by any means, including the OK
                                            // button, finishes the host activity and leaves the
                                            // shopping screen.
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(message)
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else if (buyOblations != null && buyOblations.getPoint() < mPoint) {
                                            // Reached only when the purchase failed but the
                                            // response still carries a balance below the cart
                                            // total. Example: a balance of 40 against an mPoint of
                                            // 60. Dismissing it also finishes the activity.
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(mContext.getString(R.string.insufficient_balance))
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else {
                                            // Covers a null response and a failed response whose
                                            // balance is at least mPoint. The activity stays open,
                                            // so the user can retry.
                                            Toast.makeText(mContext, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                    } else if (((OblationShoppingActivity) mContext).getGodId() != null && ((OblationShoppingActivity) mContext).getGodId().length() > 0) {

                        // Everything goes into one map here, so the guest fields can be added
                        // conditionally before sending.
                        Map<String, List<String>> postparams = new HashMap<String, List<String>>();
                        postparams.put("userId", Arrays.asList(userId));
                        postparams.put("token", Arrays.asList(token));
                        postparams.put("publicWorshipId", Arrays.asList(String.valueOf(((OblationShoppingActivity) mContext).getGodId())));
                        postparams.put("oblationId[]", oblationIdList);
                        // Guest mode adds the language code, the session id, a fixed channel and
                        // mode "g". A null guest user sends an empty "sid".
                        if (mGuestUserEnabled) {
                            postparams.put("lang", Arrays.asList(mLang));
                            postparams.put("sid", Arrays.asList(mGuestUser != null ? mGuestUser.getSessionID() : ""));
                            postparams.put("channel", Arrays.asList("Android"));
                            postparams.put("mode", Arrays.asList("g"));
                        }
                        // Logs only the parameter names, not their values.
                        Logger.d("buyOblation\nparams = " + postparams.keySet());
                        // Public-worship purchase. It handles the response with the same three
                        // outcomes as the event branch.
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/publicWorship/buyOblation")
                                .setBodyParameters(postparams)
                                .as(new TypeToken<BuyOblations>() {
                                })
                                .setCallback(new FutureCallback<BuyOblations>() {
                                    @Override
                                    public void onCompleted(Exception e, BuyOblations buyOblations) {
                                        CustomProgressBar.closeProgress(mProgressbar);
                                        // Unlike the event and ancestor callbacks, this one logs
                                        // the exception and the parsed response before acting on
                                        // them.
                                        if (e != null)
                                            Log.e("", e.toString());
                                        if (buyOblations != null)
                                            Log.e("", buyOblations.toString());
                                        // Success is decided only by getSuccess on a non-null
                                        // response. The exception logged above does not change
                                        // which branch runs.
                                        if (buyOblations != null && buyOblations.getSuccess()) {
                                            Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                                            if (mOblationShoppingList != null)
                                                mOblationShoppingList.clear();
                                            String message;
                                            if (LangUtils.getSystemLanguage(mContext) == 0)
                                            	message = "Purchase success (Point remained) : " + buyOblations.getPoint();
                                            else
                                            	message = mContext.getString(R.string.consumed)+" "+String.valueOf(mPoint)+" "+mContext.getString(R.string.point)+"\n"+mContext.getString(R.string.still_left)+" "+buyOblations.getPoint()+" "+mContext.getString(R.string.point);
                                            
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(message)
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else if (buyOblations != null && buyOblations.getPoint() < mPoint) {
                                            // Insufficient-balance case: same rule as the event
                                            // branch, comparing the returned balance with mPoint.
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(mContext.getString(R.string.insufficient_balance))
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else {
                                            // Failure toast. The shopping list is left unchanged,
                                            // so another tap resends the same items.
                                            Toast.makeText(mContext, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    } else if (((OblationShoppingActivity) mContext).getCelebrityGodId() != null && ((OblationShoppingActivity) mContext).getCelebrityGodId().length() > 0) {
                        // Mirrors the public-worship branch. It sends celebrityMemorialId instead
                        // of publicWorshipId and adds the same guest fields under the same rule.
                        Map<String, List<String>> postparams = new HashMap<String, List<String>>();
                        postparams.put("userId", Arrays.asList(userId));
                        postparams.put("token", Arrays.asList(token));
                        postparams.put("celebrityMemorialId", Arrays.asList(String.valueOf(((OblationShoppingActivity) mContext).getCelebrityGodId())));
                        postparams.put("oblationId[]", oblationIdList);
                        if (mGuestUserEnabled) {
                            postparams.put("lang", Arrays.asList(mLang));
                            postparams.put("sid", Arrays.asList(mGuestUser != null ? mGuestUser.getSessionID() : ""));
                            postparams.put("channel", Arrays.asList("Android"));
                            postparams.put("mode", Arrays.asList("g"));
                        }
                        // Prints only the parameter names to standard output.
                        System.out.println(postparams.keySet());
                        // Celebrity-memorial purchase, handled with the same three outcomes as the
                        // other branches.
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/celebrityMemorial/buyOblation")
                                .setBodyParameters(postparams)
                                .as(new TypeToken<BuyOblations>() {
                                })
                                .setCallback(new FutureCallback<BuyOblations>() {
                                    @Override
                                    public void onCompleted(Exception e, BuyOblations buyOblations) {
                                        CustomProgressBar.closeProgress(mProgressbar);
                                        if (e != null)
                                            Log.e("", e.toString());
                                        if (buyOblations != null)
                                            Log.e("", buyOblations.toString());
                                        // On success, the flag is set, the list is cleared and the
                                        // consumed/remaining dialog is shown, exactly as in the
                                        // other branches.
                                        if (buyOblations != null && buyOblations.getSuccess()) {
                                            Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                                            if (mOblationShoppingList != null)
                                                mOblationShoppingList.clear();
                                            String message;
                                            if (LangUtils.getSystemLanguage(mContext) == 0)
                                            	message = "Purchase success (Point remained) : " + buyOblations.getPoint();
                                            else
                                            	message = mContext.getString(R.string.consumed)+" "+String.valueOf(mPoint)+" "+mContext.getString(R.string.point)+"\n"+mContext.getString(R.string.still_left)+" "+buyOblations.getPoint()+" "+mContext.getString(R.string.point);

                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(message)
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else if (buyOblations != null && buyOblations.getPoint() < mPoint) {
                                            // Shown when the request failed and the returned
                                            // balance is below mPoint. The activity finishes on
                                            // dismiss.
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(mContext.getString(R.string.insufficient_balance))
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else {
                                            // Any other result, including a null response, leaves
                                            // the activity open with a failure toast.
                                            Toast.makeText(mContext, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    } else {

                        // Fallback request, sent when no event, public god or celebrity memorial
                        // id is set. It posts the host's ancestor id with the repeated oblation
                        // ids and no guest fields.
                        Ion.with(mContext)
                                .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/buyOblation")
                                .setBodyParameter("userId", "" + userId)
                                .setBodyParameter("token", token)
                                .setBodyParameter("ancestorId", "" + ancestroId)
                                .setBodyParameters(params)
                                .as(new TypeToken<BuyOblations>() {
                                })
                                .setCallback(new FutureCallback<BuyOblations>() {
                                    @Override
                                    public void onCompleted(Exception e, BuyOblations buyOblations) {
                                        CustomProgressBar.closeProgress(mProgressbar);
                                        // Does not log the exception. A null response goes
                                        // straight to the failure toast.
                                        if (buyOblations != null && buyOblations.getSuccess()) {
                                            Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
                                            if (mOblationShoppingList != null)
                                                mOblationShoppingList.clear();
                                            String message;
                                            if (LangUtils.getSystemLanguage(mContext) == 0)
                                            	message = "Purchase success (Point remained) : " + buyOblations.getPoint();
                                            else
                                            	message = mContext.getString(R.string.consumed)+" "+String.valueOf(mPoint)+" "+mContext.getString(R.string.point)+"\n"+mContext.getString(R.string.still_left)+" "+buyOblations.getPoint()+" "+mContext.getString(R.string.point);

                                            // Dismissing this dialog finishes the host activity,
                                            // as in every other success path.
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(message)
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else if (buyOblations != null && buyOblations.getPoint() < mPoint) {
                                            // Insufficient-balance dialog. It finishes the
                                            // activity on dismiss, just like the success dialog.
                                            mMaterialDialog = new MaterialDialog.Builder(mContext)
                                                    .title(mContext.getString(R.string.insufficient_balance))
                                                    .dismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            ((Activity) mContext).finish();
                                                        }
                                                    })
                                                    .positiveText(android.R.string.ok)
                                                    .dividerColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                                                    .show();
                                        } else {
                                            // Failure toast. The activity and the cart stay as
                                            // they were.
                                            Toast.makeText(mContext, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), Toast.LENGTH_LONG).show();
                                        }

                                    }
                                });
                    }
                } else {
                    // Shown instead of any request when there is no connection. No HUD is created
                    // on this path.
                    NetworkUtils.showNetworkWarningDialog(mContext);
                }
            }
        });
        return view;
    }

    /**
     * Maps the LangUtils language number to the code sent as the guest "lang" value: 1 gives "tw",
     * 2 gives "cn", and 0 or any other value gives "en".
     */
    private String getLang() {
        int lang = LangUtils.getSystemLanguage(getContext());
        if (lang == 1)
            return "tw";
        else if (lang == 2)
            return "cn";
        else
            return "en";
    }

    /**
     * Asks before removing an item from the cart. Cancel, back or an outside tap only closes the
     * dialog.
     */
    private void showDeleteConfirm(final OblationSourceDetail oblationSourceDetail) {
        new AlertDialog.Builder(mContext)
                .setTitle("不要這個祭品了嗎？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item's clearAmount is called before the item is taken out of the
                        // list.
                        oblationSourceDetail.clearAmount();
                        // remove(Object) uses the item's equals to choose the entry, and only the
                        // first match is removed.
                        mOblationShoppingList.remove(oblationSourceDetail);
                        // Passes the list back so the adapter redraws. Without this call, the
                        // removed row stays on screen.
                        mShoppingListAdapter.updateList(mOblationShoppingList);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * The up/home arrow goes through the activity's back handling. super is still called, and its
     * result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                ((Activity) mContext).onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the delete action for this screen. The inflated menu must contain action_delete,
     * because findItem returns null otherwise and setVisible would then throw.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            MenuItem deleteMenu = menu.findItem(R.id.action_delete);
            deleteMenu.setVisible(false);
        }
    }
}
