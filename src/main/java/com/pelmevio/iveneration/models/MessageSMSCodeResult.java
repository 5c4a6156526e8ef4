package com.pelmevio.iveneration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message of an SMS-code request, with the error code ("1" registered, "2" not verified yet) and the user id.
 */
public class MessageSMSCodeResult {
    @SerializedName("tw")
    @Expose
    private String tw;
    @SerializedName("cn")
    @Expose
    private String cn;
    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("user")
    @Expose
    private String user;

    public String getTw() {
        return tw;
    }

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }

    public String getData() {
        return data;
    }

    public String getUser() {
        return user;
    }
}
