/*
 * Carries the response to a membership-option submission, deserialized by Gson through the
 * @SerializedName keys. It holds a success flag, the extra quantities and charge as text, and the
 * follow-up data: a transfer message, a pending order id and a payment URL. The accessors read and
 * replace fields without validation.
 */
package com.pelmevio.iveneration.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitMemberShipOption {

    /**
     * Primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    /**
     * Each extra quantity is kept as a string exactly as received, with no numeric parsing. A
     * caller doing arithmetic must parse it and handle null or malformed text.
     */
    @SerializedName("extraAncestor")
    @Expose
    private String extraAncestor;
    @SerializedName("extraBasicUser")
    @Expose
    private String extraBasicUser;
    @SerializedName("extraStorage")
    @Expose
    private String extraStorage;
    /**
     * Stored as text, so its format, including any currency symbol or decimal separator, is
     * whatever the response sent.
     */
    @SerializedName("chargeAmount")
    @Expose
    private String chargeAmount;
    @SerializedName("transferPaymentMessage")
    @Expose
    private String transferPaymentMessage;
    /**
     * Each of the remaining strings stays null when its key is missing from the response. Check
     * for null before using the pending order id or the payment URL.
     */
    @SerializedName("pendingOrderId")
    @Expose
    private String pendingOrderId;

    @SerializedName("paymentUrl")
    @Expose
    private String paymentUrl;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getExtraAncestor() {
        return extraAncestor;
    }

    public void setExtraAncestor(String extraAncestor) {
        this.extraAncestor = extraAncestor;
    }

    public String getExtraBasicUser() {
        return extraBasicUser;
    }

    public void setExtraBasicUser(String extraBasicUser) {
        this.extraBasicUser = extraBasicUser;
    }

    public String getExtraStorage() {
        return extraStorage;
    }

    public void setExtraStorage(String extraStorage) {
        this.extraStorage = extraStorage;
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
}
