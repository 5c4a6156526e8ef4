package com.pelmevio.iveneration.models.GuestMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A guest account the server issues for public worship and celebrity memorials; screens pass it
 * on as an extra.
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
