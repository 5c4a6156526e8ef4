/*
 * Gson model for a finished purchase in the consume record. Each field is a string bound to its
 * key by @SerializedName, and unlike the pending record this one has a single content field.
 */
package com.pelmevio.iveneration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A finished purchase in the consume record.
 */
public class TransactionRecord {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("paymentType")
    @Expose
    private String paymentType;
    @SerializedName("redId")
    @Expose
    private String redId;
    /**
     * chargeAmount is text and carries no currency of its own, so it has to be shown or parsed
     * together with the currency field, for example "100" with "HKD".
     */
    @SerializedName("chargeAmount")
    @Expose
    private String chargeAmount;
    @SerializedName("currency")
    @Expose
    private String currency;

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getRedId() {
        return redId;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public String getCurrency() {
        return currency;
    }
}
