/*
 * Holds the profile of one ancestor as returned in the ancestor field of a SoulsResult: identity,
 * names, dates, places, background text and social-network values. Every value, dates included, is
 * kept as the String the JSON carried, with no parsing or validation, so callers see whatever
 * format the server sends. Gson fills the annotated fields from their @SerializedName keys. The
 * six fields ending in _cn, _en and _tw carry no annotation and are set through their own setters.
 * The rest of the class is plain getters and setters.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Souls {
    /**
     * Kept as a String, so comparisons between ids must use equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("membership_id")
    @Expose
    private String membership_id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("alias")
    @Expose
    private String alias;

    @SerializedName("chinese_name")
    @Expose
    private String chinese_name;

    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * Stored as received; nothing here checks or converts the format, and a missing key leaves
     * null.
     */
    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth;

    /**
     * Gson fills this single value from the response, separately from the three suffixed variants
     * below it.
     */
    @SerializedName("date_of_birth_lunar")
    @Expose
    private String date_of_birth_lunar;

    private String date_of_birth_lunar_cn;
    private String date_of_birth_lunar_en;
    private String date_of_birth_lunar_tw;

    @SerializedName("death_date")
    @Expose
    private String death_date;

    @SerializedName("birthplace")
    @Expose
    private String birthplace;

    /**
     * Holds the String the response gives for the picture; this class neither loads nor checks it.
     */
    @SerializedName("profile_picture")
    @Expose
    private String profile_picture;

    @SerializedName("occupation")
    @Expose
    private String occupation;

    @SerializedName("nationality")
    @Expose
    private String nationality;

    @SerializedName("education")
    @Expose
    private String education;

    @SerializedName("achievement")
    @Expose
    private String achievement;

    /**
     * These four social-network values are plain Strings with no format check; an absent key
     * leaves the field null.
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
     * Kept as the raw String from created_at; no time parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;

    /**
     * Sits after created_at in the field order, but it pairs with the three death_date_lunar
     * variants below. Those variants follow the same no-annotation rule as the birth-date
     * variants.
     */
    @SerializedName("death_date_lunar")
    @Expose
    private String death_date_lunar;

    private String death_date_lunar_cn;
    private String death_date_lunar_en;
    private String death_date_lunar_tw;


    /**
     * Each setter assigns its argument directly, null included, and each getter returns the stored
     * value with no default.
     */
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setMembership_id(String membership_id) {
        this.membership_id = membership_id;
    }
    public String getMembership_id() {
        return membership_id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
    public String getAlias() {
        return alias;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getGender() {
        return gender;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }
    public String getChinese_name() {
        return chinese_name;
    }

    public void setDeath_date(String death_date) {
        this.death_date = death_date;
    }
    public String getDeath_date() {
        return death_date;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }
    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }
    public String getProfile_picture() {
        return profile_picture;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }
    public String getBirthplace() {
        return birthplace;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }
    public String getOccupation() {
        return occupation;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
    public String getNationality() {
        return nationality;
    }

    public void setEducation(String education) {
        this.education = education;
    }
    public String getEducation() {
        return education;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }
    public String getAchievement() {
        return achievement;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    public String getCreated_at() {
        return created_at;
    }


    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
    public String getFacebook() {
        return facebook;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
    public String getTwitter() {
        return twitter;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }
    public String getSina() {
        return sina;
    }

    public void setVimeo(String vimeo) {
        this.vimeo = vimeo;
    }
    public String getVimeo() {
        return vimeo;
    }

    public void setDeath_date_lunar(String death_date_lunar) {
        this.death_date_lunar = death_date_lunar;
    }
    public String getDeath_date_lunar() {
        return death_date_lunar;
    }

    public void setDate_of_birth_lunar(String date_of_birth_lunar) {
        this.date_of_birth_lunar = date_of_birth_lunar;
    }
    /**
     * Written on one line, but it behaves like the other getters and returns the value Gson read
     * from date_of_birth_lunar.
     */
    public String getDate_of_birth_lunar() { return date_of_birth_lunar; }

    public String getDeath_date_lunar_tw() {
        return death_date_lunar_tw;
    }

    public void setDeath_date_lunar_tw(String death_date_lunar_tw) {
        this.death_date_lunar_tw = death_date_lunar_tw;
    }

    public String getDeath_date_lunar_en() {
        return death_date_lunar_en;
    }

    public void setDeath_date_lunar_en(String death_date_lunar_en) {
        this.death_date_lunar_en = death_date_lunar_en;
    }

    public String getDeath_date_lunar_cn() {
        return death_date_lunar_cn;
    }

    public void setDeath_date_lunar_cn(String death_date_lunar_cn) {
        this.death_date_lunar_cn = death_date_lunar_cn;
    }

    public String getDate_of_birth_lunar_tw() {
        return date_of_birth_lunar_tw;
    }

    public void setDate_of_birth_lunar_tw(String date_of_birth_lunar_tw) {
        this.date_of_birth_lunar_tw = date_of_birth_lunar_tw;
    }

    public String getDate_of_birth_lunar_en() {
        return date_of_birth_lunar_en;
    }

    public void setDate_of_birth_lunar_en(String date_of_birth_lunar_en) {
        this.date_of_birth_lunar_en = date_of_birth_lunar_en;
    }

    public String getDate_of_birth_lunar_cn() {
        return date_of_birth_lunar_cn;
    }

    public void setDate_of_birth_lunar_cn(String date_of_birth_lunar_cn) {
        this.date_of_birth_lunar_cn = date_of_birth_lunar_cn;
    }
}
