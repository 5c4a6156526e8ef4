/*
 * Gson envelope of a registration reply: a success flag, a three-language message and the new
 * user's id.
 */
package com.pelmevio.iveneration.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;

/**
 * The reply to a registration, with the new member's id.
 */
public class RegResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * The key is "userID" with a capital ID, and the id arrives as a string, unlike LoginResult's
     * int "userId".
     */
    @SerializedName("userID")
    @Expose
    private String userID;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public String getUserID() {
        return userID;
    }
}
