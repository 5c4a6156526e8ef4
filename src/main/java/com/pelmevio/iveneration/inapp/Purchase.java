/*
 * Parses one billing purchase record from its JSON text, keeping the product id and token it pulls
 * out beside the unchanged JSON and its signature.
 */
package com.pelmevio.iveneration.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its JSON and signature.
 */
public class Purchase {
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        // Reads "token" first and falls back to "purchaseToken"; if neither key exists, optString
        // makes the token the empty string.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
    public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
