/*
 * Holds one ancestor as it appears in an event scene, with the same nine exposed string fields,
 * the same JSON keys and the same six unmapped locale date fields as EventAncestor. Unlike that
 * class it does not implement Serializable, so writing it through Java serialization throws
 * NotSerializableException. The two types are not interchangeable despite their matching fields.
 * Accessors read and write fields directly with no conversion.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-arg constructor and sets fields by reflection, so
 * every field is null until its key appears in the JSON or its setter runs.
 */
public class EventSceneAncestor {
    @Expose
    @SerializedName("ancestorId")
    private String ancestorId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("chineseName")
    private String chineseName;

    @Expose
    @SerializedName("alias")
    private String alias;

    @Expose
    @SerializedName("death_date")
    private String death_date;

    @Expose
    @SerializedName("dateOfBirth")
    private String dateOfBirth;

    @Expose
    @SerializedName("chineseDeathDate")
    private String chineseDeathDate;

    @Expose
    @SerializedName("chineseDateOfBirth")
    private String chineseDateOfBirth;

    @Expose
    @SerializedName("profilePicture")
    private String profilePicture;

    private String chineseDateOfBirth_tw;
    private String chineseDateOfBirth_en;
    private String chineseDateOfBirth_cn;

    private String chineseDeathDate_tw;
    private String chineseDeathDate_en;
    private String chineseDeathDate_cn;

    public String getAncestorId() {
        return ancestorId;
    }

    public void setAncestorId(String ancestorId) {
        this.ancestorId = ancestorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeath_date() {
        return death_date;
    }

    public void setDeath_date(String death_date) {
        this.death_date = death_date;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * chineseDateOfBirth and chineseDeathDate are raw strings passed through unparsed, and no
     * accessor derives the locale variants from them.
     */
    public String getChineseDateOfBirth() {
        return chineseDateOfBirth;
    }

    public void setChineseDateOfBirth(String chineseDateOfBirth) {
        this.chineseDateOfBirth = chineseDateOfBirth;
    }

    public String getChineseDeathDate() {
        return chineseDeathDate;
    }

    public void setChineseDeathDate(String chineseDeathDate) {
        this.chineseDeathDate = chineseDeathDate;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getChineseDateOfBirth_tw() {
        return chineseDateOfBirth_tw;
    }

    public void setChineseDateOfBirth_tw(String chineseDateOfBirth_tw) {
        this.chineseDateOfBirth_tw = chineseDateOfBirth_tw;
    }

    public String getChineseDateOfBirth_en() {
        return chineseDateOfBirth_en;
    }

    public void setChineseDateOfBirth_en(String chineseDateOfBirth_en) {
        this.chineseDateOfBirth_en = chineseDateOfBirth_en;
    }

    public String getChineseDateOfBirth_cn() {
        return chineseDateOfBirth_cn;
    }

    public void setChineseDateOfBirth_cn(String chineseDateOfBirth_cn) {
        this.chineseDateOfBirth_cn = chineseDateOfBirth_cn;
    }

    public String getChineseDeathDate_tw() {
        return chineseDeathDate_tw;
    }

    public void setChineseDeathDate_tw(String chineseDeathDate_tw) {
        this.chineseDeathDate_tw = chineseDeathDate_tw;
    }

    public String getChineseDeathDate_en() {
        return chineseDeathDate_en;
    }

    public void setChineseDeathDate_en(String chineseDeathDate_en) {
        this.chineseDeathDate_en = chineseDeathDate_en;
    }

    public String getChineseDeathDate_cn() {
        return chineseDeathDate_cn;
    }

    public void setChineseDeathDate_cn(String chineseDeathDate_cn) {
        this.chineseDeathDate_cn = chineseDeathDate_cn;
    }
}
