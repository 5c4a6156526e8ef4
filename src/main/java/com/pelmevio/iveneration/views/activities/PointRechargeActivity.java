/*
 * Billing setup must finish first, since only a successful setup calls loadItems. loadItems
 * replaces mItems and rebuilds the row texts from it in the same order, so a tapped row position
 * picks the matching package. The tap stores that package's server id in mItemId and starts the
 * purchase flow. onActivityResult hands the outcome to mHelper, and the purchase result arrives in
 * mPurchaseFinishedListener, which posts SubmitTopup with the stored mItemId. mUserId and mToken,
 * read once in onCreate, go with every request.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.inapp.IabHelper;
import com.pelmevio.iveneration.inapp.IabResult;
import com.pelmevio.iveneration.inapp.Purchase;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.payment.TopupListItems;
import com.pelmevio.iveneration.models.payment.TopupListResult;
import com.pelmevio.iveneration.models.payment.TopupSubmit;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys points: lists the points packages, pays for the tapped one through in-app billing, then
 * orders it (SubmitTopup) and hands the receipt over (vertReceipt), as PaymentActivity does for plans.
 */
public class PointRechargeActivity extends MyBaseAppCompatActivity {
    /**
     * Request code given to launchPurchaseFlow; onActivityResult passes every result to mHelper
     * first and does not check this value itself.
     */
    static final int RC_REQUEST = 10002;

    private IabHelper mHelper;
    private KProgressHUD mProgressbar;
    /**
     * Server packages, replaced whole by each successful load. Its order is the order of the
     * adapter rows, and it is empty until the first load, so there are no rows to tap before then.
     */
    private List<TopupListItems> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private String mUserId;
    private String mToken;
    /**
     * Server id of the last tapped package, set on tap and read later in the purchase listener, so
     * a later tap overwrites it.
     */
    private String mItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_point_recharge);
        GlobalFunction.setupActionBar(this, getString(R.string.online_payment_buy_points));
        // Read once here; -1 and an empty token are used when the preferences hold none, and those
        // values are still sent.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");
        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        ListView listView = findViewById(R.id.content_view);
        mAdapter = new ArrayAdapter<>(this, R.layout.commoin_item, R.id.tv_title, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mItemId = mItems.get(position).getId();
                // A failure to start the purchase flow is only printed: no message reaches the
                // user, and mItemId stays set to the tapped package.
                try {
                    mHelper.launchPurchaseFlow(PointRechargeActivity.this, mItems.get(position).getProductId_Android(), RC_REQUEST, mPurchaseFinishedListener, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // mHelper is null once onDestroy has run, so a late setup callback loads nothing;
                // after a failed setup the list stays empty.
                if (mHelper != null && result.isSuccess()) loadItems();
            }
        });
    }

    private void loadItems() {
        Ion.with(this)
                .load(GlobalFunction.globalAPIURL + "api/payment/topup/topupList")
                .setBodyParameter("userId", mUserId)
                .setBodyParameter("token", mToken)
                .as(new TypeToken<TopupListResult>() {
                })
                .setCallback(new FutureCallback<TopupListResult>() {
                    @Override
                    public void onCompleted(Exception e, TopupListResult result) {
                        // A network error or an unsuccessful reply leaves the current list and
                        // rows untouched and shows no message.
                        if (result == null || !result.isSuccess()) return;
                        mItems = result.getItems();
                        // Language 1 shows the Tw name, 2 the Cn name and any other value the En
                        // name; a package whose price is 50 reads as its name followed by " /
                        // HK$50".
                        int lang = LangUtils.getSystemLanguage(PointRechargeActivity.this);
                        // Clearing first keeps a reload from adding a second copy of every row.
                        mAdapter.clear();
                        for (TopupListItems item : mItems) {
                            String name = lang == 1 ? item.getNameTw() : lang == 2 ? item.getNameCn() : item.getNameEn();
                            mAdapter.add(name + " / HK$" + item.getPrice());
                        }
                    }
                });
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
            // Nothing is ordered unless the payment went through.
            if (mHelper == null || result.isFailure()) return;
            // The HUD opened here stays up through both requests; it is closed on either failure
            // branch, or handed to handleCommonResult after a successful receipt check.
            mProgressbar.show();
            Ion.with(PointRechargeActivity.this)
                    .load(GlobalFunction.globalAPIURL + "api/payment/topup/SubmitTopup")
                    .setBodyParameter("userId", mUserId)
                    .setBodyParameter("token", mToken)
                    .setBodyParameter("itemId", mItemId)
                    .setBodyParameter("paymentMethod", "IAP")
                    .as(new TypeToken<TopupSubmit>() {
                    })
                    .setCallback(new FutureCallback<TopupSubmit>() {
                        @Override
                        public void onCompleted(Exception e, TopupSubmit submit) {
                            if (submit != null && submit.isSuccess()) {
                                // The pending order id returned by SubmitTopup goes with the
                                // receipt so the two requests refer to the same order.
                                verifyReceipt(purchase, submit.getPendingOrderId());
                            } else {
                                CustomProgressBar.closeProgress(mProgressbar);
                                CustomDialog.showConfirmAlert(PointRechargeActivity.this, getString(R.string.my_ancestor_ancestral_hall_purchase_fail), getString(R.string.online_payment_contact_service_center), null);
                            }
                        }
                    });
            // Consumption starts right after the SubmitTopup request is sent, without waiting for
            // its reply, and its result is ignored.
            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                }
            });
        }
    };

    /**
     * Sends the purchase's original JSON and signature with the pending order id; only a non-null
     * reply whose getSuccess is true counts as confirmed.
     */
    private void verifyReceipt(Purchase purchase, String pendingOrderId) {
        Ion.with(this)
                .load(GlobalFunction.globalAPIURL + "api/payment/topup/vertReceipt")
                .setBodyParameter("userId", mUserId)
                .setBodyParameter("token", mToken)
                .setBodyParameter("receipt", purchase.getOriginalJson())
                .setBodyParameter("pendingOrderId", pendingOrderId)
                .setBodyParameter("type", "android")
                .setBodyParameter("signature", purchase.getSignature())
                .as(new TypeToken<CommonResult>() {
                })
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {
                        if (result != null && result.getSuccess()) {
                            GlobalFunction.handleCommonResult(PointRechargeActivity.this, mProgressbar, e, result, true);
                        } else {
                            // A null reply, including one after a network error, ends here with
                            // the confirm-fail message.
                            CustomProgressBar.closeProgress(mProgressbar);
                            CustomDialog.showConfirmAlert(PointRechargeActivity.this, getString(R.string.online_payment_confirm_fail), getString(R.string.online_payment_contact_service_center), null);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the first look at every result; only results it does not take, or any
        // result after the helper is gone, reach the superclass.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
            // Nulling the helper makes the setup and purchase callbacks return early if they
            // arrive after destruction.
            mHelper = null;
        }
    }
}
