// Stand-in for Google Play in-app billing (the Play Store's billing service), which can't be had here.
// It answers as a device where billing works but nothing is ever paid: no owned purchases, and every
// purchase flow ends unpaid. Only test code may put another answer in its place (use()).
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class PlayBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    private static PlayBilling service = new PlayBilling();

    public static PlayBilling get() {
        return service;
    }

    /** For tests only: answer with another billing service (null restores the unpaid one). */
    public static void use(PlayBilling other) {
        service = other == null ? new PlayBilling() : other;
    }

    public int isBillingSupported(String packageName) {
        return RESULT_OK;
    }

    /** The purchases owned and not consumed, each as {purchase JSON, signature}. */
    public List<String[]> getPurchases(String packageName) {
        return new ArrayList<>();
    }

    /** Buys sku: {purchase JSON, signature} when paid, or null when it stays unpaid. */
    public String[] buy(String packageName, String sku, String developerPayload) {
        return null;
    }

    public int consume(String packageName, String purchaseToken) {
        return RESULT_OK;
    }
}
