/*
 * Maps the sign-up SMS-code reply: a success flag, a message of the shared MessageSMSCodeResult
 * type, and data. There are no setters, so only Gson fills the fields.
 */
package com.pelmevio.iveneration.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.MessageSMSCodeResult;

/**
 * The reply to a sign-up SMS-code request; data is the new user's id.
 */
public class GetSMSCodeResult {
    /**
     * This is null, not false, when the key is absent.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private MessageSMSCodeResult message;
    @SerializedName("data")
    @Expose
    private String data;

    public Boolean getSuccess() {
        return success;
    }

    public MessageSMSCodeResult getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
