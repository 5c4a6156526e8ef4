package com.pelmevio.iveneration.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;

/**
 * A reply carrying one value in data (the SMS validation state, or a WeChat api id).
 */
public class ValidateSMSCodeResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("data")
    @Expose
    private String data;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
