/*
 * Holds the reply to a top-up submission: a success flag, the charge amount, a transfer message, a
 * pending order id, a payment URL and one nested item. Each is bound to a JSON key through Gson
 * annotations and exposed by a plain getter and setter.
 */
package com.pelmevio.iveneration.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopupSubmit {

    @Expose
    @SerializedName("success")
    private boolean success;
    /**
     * chargeAmount is text here, as in BuyMemberShipSubmit, but UpgradeMemberShipSubmit keeps it
     * as an int.
     */
    @Expose
    @SerializedName("chargeAmount")
    private String chargeAmount;
    @Expose
    @SerializedName("transferPaymentMessage")
    private String transferPaymentMessage;
    @Expose
    @SerializedName("pendingOrderId")
    private String pendingOrderId;
    @Expose
    @SerializedName("paymentUrl")
    private String paymentUrl;
    /**
     * The JSON key is "item" even though the field and its accessors use the plural items. The
     * wire name comes only from this annotation, so renaming the field does not change it.
     */
    @Expose
    @SerializedName("item")
    private TopupSubmitItems items;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getTransferPaymentMessage() {
        return transferPaymentMessage;
    }

    public void setTransferPaymentMessage(String transferPaymentMessage) {
        this.transferPaymentMessage = transferPaymentMessage;
    }

    public String getPendingOrderId() {
        return pendingOrderId;
    }

    public void setPendingOrderId(String pendingOrderId) {
        this.pendingOrderId = pendingOrderId;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public TopupSubmitItems getItems() {
        return items;
    }

    public void setItems(TopupSubmitItems items) {
        this.items = items;
    }
}
