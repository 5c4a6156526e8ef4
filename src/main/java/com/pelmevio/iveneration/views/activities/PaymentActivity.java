/*
 * Hosts the paid-service screens and drives in-app billing for buying or upgrading a membership.
 * changeContent swaps one fragment into the activity frame and sets the action bar title, and
 * public setters let callers record the chosen item, membership and plan before calling
 * startPayment. A successful store purchase is posted to the server's buy or upgrade endpoint,
 * chosen by whether mMembershipId is -1, and the pending order id it returns is then verified with
 * the receipt and signature in handleSubmit before the member plan screen opens. Every billing
 * callback shares mHelper and stops once onDestroy has disposed of it and set it to null.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.inapp.IabHelper;
import com.pelmevio.iveneration.inapp.IabResult;
import com.pelmevio.iveneration.inapp.Inventory;
import com.pelmevio.iveneration.inapp.Purchase;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.payment.BuyMemberShipPlanItem;
import com.pelmevio.iveneration.models.payment.BuyMemberShipSubmit;
import com.pelmevio.iveneration.models.payment.UpgradeMemberShipSubmit;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.PaymentItemFragment;
import com.pelmevio.iveneration.views.fragments.PaymentPlanDetailFragment;
import com.pelmevio.iveneration.views.fragments.PaymentPlanFragment;
import com.pelmevio.iveneration.views.fragments.PaymentPlanTermsFragment;
import com.pelmevio.iveneration.views.fragments.PaymentUpgradeFragment;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends MyBaseAppCompatActivity {

    /**
     * Page codes accepted by changeContent; PAGE_ITEMS and PAGE_ITEM_UPGRADE are also stored in
     * mBackStatus, where they decide which title the plan pages show.
     */
    public static final int PAGE_ITEMS = 0;
    public static final int PAGE_ITEM_PURCHASE = 1;
    public static final int PAGE_ITEM_UPGRADE = 2;
    public static final int PAGE_ITEM_POINT_RECHARGE = 3;
    public static final int PAGE_ITEM_PLAN_DETAIL = 4;
    public static final int PAGE_ITEM_PLAN_TERMS = 5;

    // purchase name
    private String mExtraDisclaimer;
    private String mPurchaseItemTitle;
    /**
     * Set from plan_id in startPayment and sent as itemId to the buy or upgrade submit endpoint
     * once the store purchase succeeds.
     */
    private String mPurchaseItemId;

    // membership
    private int mMembershipId = -1;
    /**
     * Stored and returned only through setSelectedPlan and getSelectPlan; nothing in this class
     * reads it directly.
     */
    private BuyMemberShipPlanItem mSelectedPlan;
    /**
     * Starts as an empty list rather than null, so getAllowPlan returns a usable list until
     * setAllowPlan replaces it.
     */
    private List<String> mAllowPlan = new ArrayList<>();

    /**
     * Created lazily on the first successful purchase and reused afterwards; it stays visible
     * through both server calls and is closed on any failure branch.
     */
    private KProgressHUD mProgressbar;

    /**
     * Holds PAGE_ITEMS (0) or PAGE_ITEM_UPGRADE (2); zero means the plain purchase path, and any
     * other value gives the plan pages the upgrade title.
     */
    private int mBackStatus = 0;

    /**
     * Replaced by a new fragment on every changeContent call that reaches the transaction.
     */
    private Fragment mCurrentFragment;

    // User information
    private int userId;
    /**
     * userId and token are read from Prefs in onCreate, with defaults -1 and an empty string, and
     * are sent as body parameters on every server request.
     */
    private String token;

    /**
     * Set to null in onDestroy; the billing listeners test for null before acting so that late
     * callbacks do nothing after the activity is gone.
     */
    private IabHelper mHelper;
    static final String TAG = PaymentActivity.class.getSimpleName();

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and phones to portrait.
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The saved locale is applied before setContentView so that the layout and the strings
        // fetched afterwards use the chosen language.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_payment);

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");

        // Opens the paid-service list first; the empty disclaimer is not used by changeContent.
        changeContent(PaymentActivity.PAGE_ITEMS, "");

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup finishes asynchronously; on failure an error dialog is shown and no inventory
        // query is made.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Only reached after a successful setup while the helper is still alive.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs once after setup and consumes each purchase the store still reports as owned, so a
        // consumable item left over from an earlier session can be bought again.
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Consume every purchase still owned
            for (Purchase purchase : inventory.getAllPurchases()) {
                // Each consumption is reported through mConsumeFinishedListener, which only logs
                // or shows an error.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * -1 makes the purchase listener and handleSubmit use the buy endpoints; any other value
     * selects the upgrade endpoints and is sent as membershipId.
     */
    public void setMembershipId(int mMembershipId) {
        this.mMembershipId = mMembershipId;
    }

    public int getMembershipId() {
        return this.mMembershipId;
    }

    public void setPurchaseItemTitle(String mPurchaseItemTitle) {
        this.mPurchaseItemTitle = mPurchaseItemTitle;
    }

    public String getPurchaseItemTitle() {
        return this.mPurchaseItemTitle;
    }

    public String getExtraDisclaimer() {
        return mExtraDisclaimer;
    }

    public void setExtraDisclaimer(String mExtraDisclaimer) {
        this.mExtraDisclaimer = mExtraDisclaimer;
    }

    public void setSelectedPlan(BuyMemberShipPlanItem plan) {
        this.mSelectedPlan = plan;
    }

    public BuyMemberShipPlanItem getSelectPlan() {
        return this.mSelectedPlan;
    }

    public void setAllowPlan(List<String> allowPlan) {
        this.mAllowPlan = allowPlan;
    }

    public List<String> getAllowPlan() {
        return this.mAllowPlan;
    }

    /**
     * Lets callers tell whether the flow was entered from the items page (0) or the upgrade page
     * (2).
     */
    public int getBackStatus() {
        return this.mBackStatus;
    }

    /**
     * Maps a page code to a fragment and title. For example, changeContent(PAGE_ITEM_UPGRADE, "")
     * shows PaymentUpgradeFragment and sets mBackStatus to 2, so a following
     * changeContent(PAGE_ITEM_PURCHASE, "") gets the select-upgrade-plan title instead of the
     * purchase title.
     */
    public void changeContent(int page_type, String extra_disclaimer) {
        String title = "";
        switch (page_type) {
            case PAGE_ITEM_POINT_RECHARGE:
            default:
                // PAGE_ITEM_POINT_RECHARGE and any unknown code open PointRechargeActivity and
                // return early, leaving the current fragment and title unchanged.
                Intent intent = new Intent(PaymentActivity.this, PointRechargeActivity.class);
                startActivity(intent);
                return;

            case PAGE_ITEM_PURCHASE:
                mCurrentFragment = new PaymentPlanFragment();
                // The title depends on mBackStatus, so the order of earlier changeContent calls
                // matters.
                title = mBackStatus == 0 ? getString(R.string.online_payment_purchase_plan) : getString(R.string.online_payment_select_upgrade_plan);
                break;

            case PAGE_ITEM_UPGRADE:
                mCurrentFragment = new PaymentUpgradeFragment();
                title = getString(R.string.my_ancestor_select_plan);
                // Recorded so that the later plan, detail and terms pages show the upgrade title.
                mBackStatus = PAGE_ITEM_UPGRADE;
                break;

            case PAGE_ITEM_PLAN_DETAIL:
                mCurrentFragment = new PaymentPlanDetailFragment();
                title = mBackStatus == 0 ? getString(R.string.online_payment_purchase_plan) : getString(R.string.online_payment_select_upgrade_plan);
                break;

            case PAGE_ITEM_PLAN_TERMS:
                mCurrentFragment = new PaymentPlanTermsFragment();
                title = mBackStatus == 0 ? getString(R.string.online_payment_purchase_plan) : getString(R.string.online_payment_select_upgrade_plan);
                break;

            case PAGE_ITEMS:
                mCurrentFragment = new PaymentItemFragment();
                title = getString(R.string.online_payment_paid_service);
                mBackStatus = PAGE_ITEMS;
                break;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_payment_frame, mCurrentFragment);
        // commitAllowingStateLoss lets the swap run even after the activity state has been saved,
        // at the cost of the change being lost if that state is later restored.
        ft.commitAllowingStateLoss();

        GlobalFunction.setupActionBar(this, title);
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Runs when the store flow ends. It reports the purchase to the server, then starts
        // consuming it so the same item can be bought again.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Failed or cancelled purchases return silently, without a dialog or progress bar.
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (mProgressbar == null) {
                mProgressbar = CustomProgressBar.CustomProgressBar(PaymentActivity.this, "", false);
            }
            mProgressbar.show();

            // -1 means there is no existing membership, so the buy endpoint is called with all
            // extras set to zero; otherwise the upgrade endpoint receives the membership id.
            if (mMembershipId == -1) {
                Ion.with(PaymentActivity.this)
                        .load(GlobalFunction.globalAPIURL + "api/payment/buyMembership/SubmitBuyMembership")
                        .setBodyParameter("userId", "" + userId)
                        .setBodyParameter("token", token)
                        .setBodyParameter("itemId", mPurchaseItemId)
                        .setBodyParameter("extraAncestor", "0")
                        .setBodyParameter("extraBasicUser", "0")
                        .setBodyParameter("extraStorage", "0")
                        .setBodyParameter("paymentMethod", "IAP")
                        .as(new TypeToken<BuyMemberShipSubmit>() {
                        })
                        .setCallback(new FutureCallback<BuyMemberShipSubmit>() {
                            @Override
                            public void onCompleted(Exception e, BuyMemberShipSubmit result) {
                                // On success the progress bar stays open and handleSubmit verifies
                                // the receipt against the pending order id returned here.
                                if (result != null && result.isSuccess()) {
                                    handleSubmit(purchase.getOriginalJson(), purchase.getSignature(), result.getPendingOrderId());
                                } else {
                                    // When result is null, as after a network or parsing error,
                                    // only the progress bar closes and no dialog appears.
                                    CustomProgressBar.closeProgress(mProgressbar);

                                    if (result != null && result.getMessage() != null) {
                                        int j_lang = LangUtils.getSystemLanguage(PaymentActivity.this);
                                        String message = "";

                                        // Language code 1 picks the Tw message, 2 picks Cn, and
                                        // any other code falls back to En.
                                        if (j_lang == 1) {
                                            message = result.getMessage().getTw();
                                        } else if (j_lang == 2) {
                                            message = result.getMessage().getCn();
                                        } else {
                                            message = result.getMessage().getEn();
                                        }

                                        CustomDialog.showConfirmAlert(PaymentActivity.this, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), message, null);
                                    }
                                }
                            }
                        });
            } else {
                Ion.with(PaymentActivity.this)
                        .load(GlobalFunction.globalAPIURL + "api/payment/upgradeMembership/SubmitUpgradeMembership")
                        .setBodyParameter("userId", "" + userId)
                        .setBodyParameter("token", token)
                        .setBodyParameter("itemId", mPurchaseItemId)
                        .setBodyParameter("membershipId", "" + mMembershipId)
                        .setBodyParameter("paymentMethod", "IAP")
                        .as(new TypeToken<UpgradeMemberShipSubmit>() {
                        })
                        .setCallback(new FutureCallback<UpgradeMemberShipSubmit>() {
                            @Override
                            public void onCompleted(Exception e, UpgradeMemberShipSubmit result) {
                                if (result != null && result.isSuccess()) {
                                    // Same verification step as the buy path, using the upgrade
                                    // response's pending order id.
                                    handleSubmit(purchase.getOriginalJson(), purchase.getSignature(), result.getPendingOrderId());
                                } else {
                                    CustomProgressBar.closeProgress(mProgressbar);

                                    if (result != null && result.getMessage() != null) {
                                        int j_lang = LangUtils.getSystemLanguage(PaymentActivity.this);
                                        String message = "";

                                        if (j_lang == 1) {
                                            message = result.getMessage().getTw();
                                        } else if (j_lang == 2) {
                                            message = result.getMessage().getCn();
                                        } else {
                                            message = result.getMessage().getEn();
                                        }

                                        CustomDialog.showConfirmAlert(PaymentActivity.this, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), message, null);
                                    }
                                }
                            }
                        });

            }
            // Consumption starts right after the server request is sent, without waiting for its
            // reply.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs success or shows an error dialog; no item is granted here, as granting is left
        // to the server verification.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Stores plan_id for the later submit call, then hands orderId, RC_REQUEST and the purchase
     * listener to the helper. Any exception from the helper is printed and no purchase starts.
     */
    public void startPayment(String orderId, String plan_id) {
        mPurchaseItemId = plan_id;

        try {
            mHelper.launchPurchaseFlow(PaymentActivity.this, orderId, RC_REQUEST,
                    mPurchaseFinishedListener, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the helper the first chance at the result so the purchase flow started with RC_REQUEST
     * can finish; anything it does not handle goes to the superclass. After disposal the result is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);
        if (mHelper == null) return;

        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Sends the store receipt, its signature and the pending order id to the buy or upgrade
     * verification endpoint, again chosen by mMembershipId being -1.
     */
    private void handleSubmit(String receiptData, String signature, String pendingOrderId) {
        String api = "";
        if (mMembershipId == -1) {
            api = "api/payment/buyMembership/vertReceipt";
        } else {
            api = "api/payment/upgradeMembership/vertReceipt";
        }

        Ion.with(this)
                .load(GlobalFunction.globalAPIURL + api)
                .setBodyParameter("userId", "" + userId)
                .setBodyParameter("token", token)
                .setBodyParameter("receipt", receiptData)
                .setBodyParameter("pendingOrderId", pendingOrderId)
                .setBodyParameter("type", "android")
                .setBodyParameter("signature", signature)
                .setBodyParameter("isSandbox", "false")
                .as(new TypeToken<CommonResult>() {
                })
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        // On success handleCommonResult receives the progress bar and result, then
                        // the member plan screen opens and this activity finishes.
                        if (result != null && result.getSuccess()) {
                            GlobalFunction.handleCommonResult(PaymentActivity.this, mProgressbar, e, result, true);
                            Intent intent = new Intent(PaymentActivity.this, BraveBotMyMemberPlanActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A failed verification, including a null result, closes the progress
                            // bar and asks the user to contact the service center.
                            CustomProgressBar.closeProgress(mProgressbar);
                            CustomDialog.showConfirmAlert(PaymentActivity.this, getString(R.string.online_payment_confirm_fail), getString(R.string.online_payment_contact_service_center), null);
                        }
                    }
                });
    }

    /**
     * Disposing and clearing mHelper here is what the null checks in the listeners rely on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Prefixes the message with "Error: " and shows it in a dialog.
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    /**
     * Builds a plain dialog with one neutral OK button that just dismisses it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

}
