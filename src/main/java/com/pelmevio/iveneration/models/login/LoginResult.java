package com.pelmevio.iveneration.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;

/**
 * The reply to a login: the member's id and session token, or a status ("1" = social account not registered).
 */
public class LoginResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("status")
    @Expose
    private String status;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }
}
