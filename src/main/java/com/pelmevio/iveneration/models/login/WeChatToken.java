/*
 * Holds the JSON reply of WeChat's OAuth token exchange as Gson fills it through the
 * SerializedName keys. Only code has a setter, so every other field is fixed once parsed. A key
 * absent from the reply leaves its field null, or 0 for errcode.
 */
package com.pelmevio.iveneration.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * WeChat's OAuth access-token reply; code is the authorisation code kept with it.
 */
public class WeChatToken {
    @SerializedName("access_token")
    @Expose
    private String access_token;
    /**
     * This is a String even though it holds a lifetime, so a caller must parse it before doing any
     * arithmetic.
     */
    @SerializedName("expires_in")
    @Expose
    private String expires_in;
    @SerializedName("refresh_token")
    @Expose
    private String refresh_token;
    @SerializedName("openid")
    @Expose
    private String openid;
    @SerializedName("scope")
    @Expose
    private String scope;
    @SerializedName("unionid")
    @Expose
    private String unionid;
    /**
     * This is the only primitive field, so a reply without errcode reads as 0 rather than null.
     */
    @SerializedName("errcode")
    @Expose
    private int errcode;
    @SerializedName("errmsg")
    @Expose
    private String errmsg;
    @SerializedName("code")
    @Expose
    private String code;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
