package com.pelmevio.iveneration.models.GuestMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A guest's user id and session id; passed to the worship scenes as an intent extra.
 */
public class GuestUser implements Serializable {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("sessionID")
    @Expose
    private String sessionID;

    public String getUserId() {
        return userId;
    }

    public String getSessionID() {
        return sessionID;
    }
}
