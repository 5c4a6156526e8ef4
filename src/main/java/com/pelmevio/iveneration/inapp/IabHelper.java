/*
 * Wraps PlayBilling for setup, inventory, purchase and consume. Each call runs its billing request
 * at once on the caller's thread and posts only the listener call to the main thread through
 * mHandler. startSetup must succeed before launchPurchaseFlow, which otherwise throws. dispose
 * drops every answer still waiting in the queue, because post checks mDisposed only when the
 * queued task runs.
 */
package com.pelmevio.iveneration.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayBilling;

import org.json.JSONException;

/**
 * Talks to the billing service for the payment screen. Every answer reaches its listener on the
 * main thread, and none after dispose().
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The helper's own code for a reply it could not parse, distinct from the billing service's
     * codes.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    Context mContext;
    String mSignatureBase64;
    boolean mSetupDone = false;
    boolean mDisposed = false;
    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread called in.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeping the application context rather than the passed one means the helper never holds
        // an activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Runs synchronously here; only the result delivery is deferred.
        int response = PlayBilling.get().isBillingSupported(mContext.getPackageName());
        // Any response other than 0 leaves setup not done, and later purchase attempts then throw.
        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
        final IabResult result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing not supported.");
        post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inv = new Inventory();
        // Starts as success and is replaced only on a JSON error, in which case the inventory may
        // hold the purchases parsed before the failure.
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        try {
            for (String[] p : PlayBilling.get().getPurchases(mContext.getPackageName())) {
                // Each entry is a pair of strings given to Purchase in order; a parse failure
                // stops the loop at that entry.
                inv.mPurchases.add(new Purchase(p[0], p[1]));
            }
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        final IabResult r = result;
        post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(r, inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) throws IabException {
        // Thrown at once, before any billing call and without notifying the listener.
        if (!mSetupDone) throw new IabException(IABHELPER_BAD_RESPONSE, "IAB helper is not set up.");
        String[] paid = PlayBilling.get().buy(mContext.getPackageName(), sku, extraData);
        Purchase purchase = null;
        IabResult result;
        // A null reply from buy is reported as billing unavailable, with a null purchase passed to
        // the listener.
        if (paid == null) {
            result = new IabResult(PlayBilling.RESULT_BILLING_UNAVAILABLE, "Purchase not paid: " + sku);
        } else {
            try {
                purchase = new Purchase(paid[0], paid[1]);
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        final IabResult r = result;
        final Purchase p = purchase;
        post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(r, p);
            }
        });
    }

    /** The purchase flow answers through its listener, so no activity result is ever ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The purchase is identified to the service by its token, while the sku appears only in
        // the result message.
        int response = PlayBilling.get().consume(mContext.getPackageName(), purchase.mToken);
        final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                ? "Successful consume of sku " + purchase.mSku : "Error consuming sku " + purchase.mSku);
        post(new Runnable() {
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void dispose() {
        mDisposed = true;
        // Clearing mSetupDone makes later purchase attempts throw instead of reaching the service.
        mSetupDone = false;
    }

    private void post(final Runnable r) {
        mHandler.post(new Runnable() {
            public void run() {
                // Checked when the task runs, not when it is posted, so a result queued before
                // dispose but run after it is dropped.
                if (!mDisposed) r.run();
            }
        });
    }
}
