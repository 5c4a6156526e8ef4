/*
 * Gson model for a purchase that is still waiting for payment or confirmation. Every field is a
 * string bound to its reply key by @SerializedName, including the date and the status. The
 * description comes in three language variants, and choosing one of them is left to the caller.
 */
package com.pelmevio.iveneration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A purchase waiting for payment or confirmation.
 */
public class PendingTransactionRecord {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The key is "redId" exactly as written; renaming the field without its annotation would stop
     * Gson from filling it.
     */
    @SerializedName("redId")
    @Expose
    private String redId;
    @SerializedName("paymentType")
    @Expose
    private String paymentType;
    /**
     * contentTw, contentCn and contentEn are independent, and none of them falls back to another.
     */
    @SerializedName("contentTw")
    @Expose
    private String contentTw;
    @SerializedName("contentCn")
    @Expose
    private String contentCn;
    @SerializedName("contentEn")
    @Expose
    private String contentEn;
    /**
     * Free text; no set of allowed values is enforced here.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getRedId() {
        return redId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getContentTw() {
        return contentTw;
    }

    public String getContentCn() {
        return contentCn;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getStatus() {
        return status;
    }
}
