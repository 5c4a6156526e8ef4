/*
 * Holds one phone-prefix entry read from JSON: an id, a name in three language variants, a country
 * code and a short code, each as a String with a plain getter and setter.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the Serializable models beside it, this class does not implement Serializable.
 */
public class MobilePrefixItem {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name_zh")
    private String name_zh;
    @Expose
    @SerializedName("name_cn")
    private String name_cn;
    @Expose
    @SerializedName("name_en")
    private String name_en;
    @Expose
    @SerializedName("country_code")
    private String country_code;
    @Expose
    @SerializedName("short_code")
    private String short_code;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getNameZh() { return name_zh; }

    public void setNameZh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getNameCn() {
        return name_cn;
    }

    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getNameEn() {
        return name_en;
    }

    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    public String getCountryCode() {
        return country_code;
    }

    public void setCountryCode(String country_code) {
        this.country_code = country_code;
    }

    public String getShortCode() {
        return short_code;
    }

    public void setShortCode(String short_code) {
        this.short_code = short_code;
    }
}
