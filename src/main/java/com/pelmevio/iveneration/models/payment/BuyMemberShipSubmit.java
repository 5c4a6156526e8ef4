/*
 * Carries the outcome of a membership purchase: a success flag, the extra ancestor and storage
 * amounts, the charge and transfer message, a pending order id, one nested item and a Message.
 * Each is exposed through a plain getter and setter with no checks.
 */
package com.pelmevio.iveneration.models.payment;

import com.pelmevio.iveneration.models.Message;

public class BuyMemberShipSubmit {
    /**
     * The success flag defaults to false when never set, so an object that was never filled in
     * reads as a failure.
     */
    boolean success;
    String extraAncestor;
    String extraStorage;
    /**
     * Here chargeAmount is a String, unlike the int field of the same name in
     * UpgradeMemberShipSubmit. Code that handles both classes must convert one side.
     */
    String chargeAmount;
    String transferPaymentMessage;
    String pendingOrderId;
    BuyMemberShipSubmitItems item;
    Message message;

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

    public BuyMemberShipSubmitItems getItem() {
        return item;
    }

    public void setItem(BuyMemberShipSubmitItems item) {
        this.item = item;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
