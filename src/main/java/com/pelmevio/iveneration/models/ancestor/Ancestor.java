/*
 * Gson model of one ancestor's profile: identity, dates, places, background, social account names
 * and a picture path, all read through getters. Every field except id is a String, so dates arrive
 * as the server formats them and are not parsed here. Because the class is Serializable, the whole
 * object can be put into an intent or a bundle.
 */
package com.pelmevio.iveneration.models.ancestor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An ancestor of a plan; Serializable, as the edit screen gets it whole.
 */
public class Ancestor implements Serializable {
    /**
     * Primitive, so it reads 0 when the reply lacks "id"; a 0 here cannot be told apart from a
     * missing id.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("chineseName")
    @Expose
    private String chineseName;
    @SerializedName("alias")
    @Expose
    private String alias;
    /**
     * Gender is kept as the raw string from the server; no values are checked or mapped here.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Both dates are plain strings, so comparing or sorting them needs parsing in the caller;
     * either one is null when its key is missing.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("deathDate")
    @Expose
    private String deathDate;
    @SerializedName("birthplace")
    @Expose
    private String birthplace;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("occupation")
    @Expose
    private String occupation;
    @SerializedName("education")
    @Expose
    private String education;
    @SerializedName("achievement")
    @Expose
    private String achievement;
    /**
     * The four social fields hold whatever the server stores for each network; nothing here checks
     * their form.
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
     * The picture is a string as sent and is not resolved against any host here.
     */
    @SerializedName("profilePicture")
    @Expose
    private String profilePicture;

    public int getId() {
        return id;
    }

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

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDeathDate() {
        return deathDate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getEducation() {
        return education;
    }

    public String getAchievement() {
        return achievement;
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
}
