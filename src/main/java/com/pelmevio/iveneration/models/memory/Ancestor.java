/*
 * Maps the ancestor record of a memorial page: names, personal details, social links, a profile
 * picture, and birth and death dates. Each date comes both in a plain form and in a lunar form for
 * each language. Gson fills the fields, and with no setters they are fixed once parsed. Every
 * field is a String, which keeps the object Serializable; adding a field of a non-serializable
 * type would make serialising an instance throw.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The ancestor shown in the header and detail table of every memorial page tab. Serializable, as it
 * travels inside a MessagePageResult extra.
 */
public class Ancestor implements Serializable {
    /**
     * The three name fields are kept apart: name, chineseName and alias are separate keys, and
     * none falls back to another when it is missing.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("chineseName")
    @Expose
    private String chineseName;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("achievement")
    @Expose
    private String achievement;
    @SerializedName("birthplace")
    @Expose
    private String birthplace;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    /**
     * This is plain text as sent. The lunar variants further down are separate keys, not values
     * derived from this one.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("deathDate")
    @Expose
    private String deathDate;
    @SerializedName("education")
    @Expose
    private String education;
    /**
     * The four social fields hold whatever text the server sends for each site. An absent key
     * leaves the field null, so code that reads them must handle a missing link.
     */
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    @SerializedName("sina")
    @Expose
    private String sina;
    @SerializedName("vimeo")
    @Expose
    private String vimeo;
    /**
     * This is null when the reply has no picture key; nothing here supplies a default.
     */
    @SerializedName("profilePicture")
    @Expose
    private String profilePicture;
    /**
     * The lunar dates come as six keys: birth and death for each of tw, cn and en. Nothing in this
     * class selects one by language, so the caller reads the field for its own language.
     */
    @SerializedName("date_of_birth_lunar_tw")
    @Expose
    private String date_of_birth_lunar_tw;
    @SerializedName("date_of_birth_lunar_cn")
    @Expose
    private String date_of_birth_lunar_cn;
    @SerializedName("date_of_birth_lunar_en")
    @Expose
    private String date_of_birth_lunar_en;
    @SerializedName("death_date_lunar_tw")
    @Expose
    private String death_date_lunar_tw;
    @SerializedName("death_date_lunar_cn")
    @Expose
    private String death_date_lunar_cn;
    @SerializedName("death_date_lunar_en")
    @Expose
    private String death_date_lunar_en;

    public String getName() {
        return name;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getAlias() {
        return alias;
    }

    public String getGender() {
        return gender;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAchievement() {
        return achievement;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDeathDate() {
        return deathDate;
    }

    public String getEducation() {
        return education;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getSina() {
        return sina;
    }

    public String getVimeo() {
        return vimeo;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getDate_of_birth_lunar_tw() {
        return date_of_birth_lunar_tw;
    }

    public String getDate_of_birth_lunar_cn() {
        return date_of_birth_lunar_cn;
    }

    public String getDate_of_birth_lunar_en() {
        return date_of_birth_lunar_en;
    }

    public String getDeath_date_lunar_tw() {
        return death_date_lunar_tw;
    }

    public String getDeath_date_lunar_cn() {
        return death_date_lunar_cn;
    }

    public String getDeath_date_lunar_en() {
        return death_date_lunar_en;
    }
}
