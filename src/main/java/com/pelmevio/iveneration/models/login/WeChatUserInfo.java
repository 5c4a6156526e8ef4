/*
 * Holds WeChat's user-profile reply as Gson builds it from the SerializedName keys. There are no
 * setters, so the values are fixed once parsed, and a key missing from the reply leaves its field
 * null.
 */
package com.pelmevio.iveneration.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * WeChat's user-info reply.
 */
public class WeChatUserInfo {
    @SerializedName("openid")
    @Expose
    private String openid;
    @SerializedName("unionid")
    @Expose
    private String unionid;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    /**
     * This is the one int field, so an absent sex key reads as 0 and cannot be told apart from a 0
     * the server sent.
     */
    @SerializedName("sex")
    @Expose
    private int sex;
    @SerializedName("province")
    @Expose
    private String province;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("headimgurl")
    @Expose
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
