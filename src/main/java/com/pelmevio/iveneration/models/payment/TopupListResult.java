/*
 * Holds a top-up listing: a success flag, an id, a list of items, a list of payment-option
 * strings, and two sets of disclaimer text in three variants each. The first four fields carry
 * Gson annotations that bind them to JSON keys of the same names; the disclaimer fields carry
 * none.
 */
package com.pelmevio.iveneration.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopupListResult {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("items")
    private List<TopupListItems> items = new ArrayList<>();
    @Expose
    @SerializedName("paymentOption")
    private List<String> paymentOption = new ArrayList<>();
    private String disclaimerTw;

    private String disclaimerCn;

    private String disclaimerEn;


    private String extraDisclaimerTw;

    private String extraDisclaimerCn;

    private String extraDisclaimerEn;


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<TopupListItems> getItems() {
        return items;
    }

    public void setItems(List<TopupListItems> items) {
        this.items = items;
    }

    public List<String> getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(List<String> paymentOption) {
        this.paymentOption = paymentOption;
    }

    public String getDisclaimerTw() {
        return disclaimerTw;
    }

    public void setDisclaimerTw(String disclaimerTw) {
        this.disclaimerTw = disclaimerTw;
    }

    public String getDisclaimerCn() {
        return disclaimerCn;
    }

    public void setDisclaimerCn(String disclaimerCn) {
        this.disclaimerCn = disclaimerCn;
    }

    public String getDisclaimerEn() {
        return disclaimerEn;
    }

    public void setDisclaimerEn(String disclaimerEn) {
        this.disclaimerEn = disclaimerEn;
    }

    public String getExtraDisclaimerTw() {
        return extraDisclaimerTw;
    }

    public void setExtraDisclaimerTw(String extraDisclaimerTw) {
        this.extraDisclaimerTw = extraDisclaimerTw;
    }

    public String getExtraDisclaimerCn() {
        return extraDisclaimerCn;
    }

    public void setExtraDisclaimerCn(String extraDisclaimerCn) {
        this.extraDisclaimerCn = extraDisclaimerCn;
    }

    public String getExtraDisclaimerEn() {
        return extraDisclaimerEn;
    }

    public void setExtraDisclaimerEn(String extraDisclaimerEn) {
        this.extraDisclaimerEn = extraDisclaimerEn;
    }
}
