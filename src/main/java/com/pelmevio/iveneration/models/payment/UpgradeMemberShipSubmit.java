/*
 * Holds the reply to a membership upgrade: a success flag, the charge, a transfer message, a
 * pending order id and a Message, with plain accessors and no checks.
 */
package com.pelmevio.iveneration.models.payment;

import com.pelmevio.iveneration.models.Message;

public class UpgradeMemberShipSubmit {
    boolean success;
    /**
     * chargeAmount is an int here, while BuyMemberShipSubmit and TopupSubmit keep it as a String.
     * An unset value reads as 0.
     */
    int chargeAmount;
    String transferPaymentMessage;
    String pendingOrderId;
    Message message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(int chargeAmount) {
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

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
