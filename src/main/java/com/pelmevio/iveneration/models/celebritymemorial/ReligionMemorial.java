/*
 * Carries one celebrity memorial as Gson reads it: an id, a banner and an image, a name and a
 * celebrity name and description each in tw, cn and en variants, a video, a numeric religion id,
 * and three introduction links. Each field has a plain getter and setter with no checks. The class
 * implements Serializable, so a whole entry can be written with Java object serialization.
 */
package com.pelmevio.iveneration.models.celebritymemorial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReligionMemorial implements Serializable {

    /**
     * Stored as text, unlike religion_id below, which is a primitive int.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("banner")
    @Expose
    private String banner;

    /**
     * Each tw, cn and en variant is read from its own key, so a variant missing from the payload
     * stays null while the others are filled.
     */
    @SerializedName("name_tw")
    @Expose
    private String name_tw;
    @SerializedName("name_cn")
    @Expose
    private String name_cn;
    @SerializedName("name_en")
    @Expose
    private String name_en;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The celebrity names and descriptions repeat the same tw, cn, en split under celebrity_
     * prefixed keys, apart from the name_ fields above.
     */
    @SerializedName("celebrity_name_tw")
    @Expose
    private String celebrity_name_tw;
    @SerializedName("celebrity_name_cn")
    @Expose
    private String celebrity_name_cn;
    @SerializedName("celebrity_name_en")
    @Expose
    private String celebrity_name_en;
    @SerializedName("celebrity_desc_tw")
    @Expose
    private String celebrity_desc_tw;
    @SerializedName("celebrity_desc_cn")
    @Expose
    private String celebrity_desc_cn;
    @SerializedName("celebrity_desc_en")
    @Expose
    private String celebrity_desc_en;
    @SerializedName("video")
    @Expose
    private String video;
    /**
     * A primitive int: when the key is absent it stays 0 rather than null, so 0 and a missing
     * value read the same.
     */
    @SerializedName("religion_id")
    @Expose
    private int religion_id;

    String introduction_link_en;
    String introduction_link_zh;
    String introduction_link_cn;

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param name_tw
     *     The name_tw
     */
    public void setNameTw(String name_tw) {
        // Setters store the value as given, with no trimming or null check, and each setter in
        // this class works the same way.
        this.name_tw = name_tw;
    }

    /**
     * 
     * @return
     *     The name_tw
     */
    public String getNameTw() {
        return name_tw;
    }

    /**
     * 
     * @param name_cn
     *     The name_cn
     */
    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    /**
     * 
     * @return
     *     The name_cn
     */
    public String getNameCn() {
        return name_cn;
    }

    /**
     * 
     * @param name_en
     *     The name_en
     */
    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    /**
     * 
     * @return
     *     The name_en
     */
    public String getNameEn() {
        return name_en;
    }

    /**
     * 
     * @param image
     *     The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * 
     * @return
     *     The image
     */
    public String getImage() {
        return image;
    }

    /**
     * 
     * @param celebrity_name_tw
     *     The celebrity_name_tw
     */
    public void setCelebrityNameTw(String celebrity_name_tw) {
        this.celebrity_name_tw = celebrity_name_tw;
    }

    /**
     * 
     * @return
     *     The celebrity_name_tw
     */
    public String getCelebrityNameTw() {
        return celebrity_name_tw;
    }

    /**
     * 
     * @param celebrity_name_cn
     *     The celebrity_name_cn
     */
    public void setCelebrityNameCn(String celebrity_name_cn) {
        this.celebrity_name_cn = celebrity_name_cn;
    }

    /**
     * 
     * @return
     *     The celebrity_name_cn
     */
    public String getCelebrityNameCn() {
        return celebrity_name_cn;
    }

    /**
     * 
     * @param celebrity_name_en
     *     The celebrity_name_en
     */
    public void setCelebrityNameEn(String celebrity_name_en) {
        this.celebrity_name_en = celebrity_name_en;
    }

    /**
     * 
     * @return
     *     The celebrity_name_en
     */
    public String getCelebrityNameEn() {
        return celebrity_name_en;
    }

    /**
     * 
     * @param celebrity_desc_tw
     *     The celebrity_desc_tw
     */
    public void setCelebrityDescTw(String celebrity_desc_tw) {
        this.celebrity_desc_tw = celebrity_desc_tw;
    }

    /**
     * 
     * @return
     *     The celebrity_desc_tw
     */
    public String getCelebrityDescTw() {
        return celebrity_desc_tw;
    }

    /**
     * 
     * @param celebrity_desc_cn
     *     The celebrity_desc_cn
     */
    public void setCelebrityDescCn(String celebrity_desc_cn) {
        this.celebrity_desc_cn = celebrity_desc_cn;
    }

    /**
     * 
     * @return
     *     The celebrity_desc_cn
     */
    public String getCelebrityDescCn() {
        return celebrity_desc_cn;
    }

    /**
     * 
     * @param celebrity_desc_en
     *     The celebrity_desc_en
     */
    public void setCelebrityDescEn(String celebrity_desc_en) {
        this.celebrity_desc_en = celebrity_desc_en;
    }

    /**
     * 
     * @return
     *     The celebrity_desc_en
     */
    public String getCelebrityDescEn() {
        return celebrity_desc_en;
    }


    /**
     * 
     * @param video
     *     The video
     */
    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * 
     * @return
     *     The video
     */
    public String getVideo() {
        return video;
    }


    /**
     * 
     * @param religion_id
     *     The religion_id
     */
    public void setReligionId(int religion_id) {
        // Any int is accepted, including 0 and negatives; nothing here checks it against a known
        // religion.
        this.religion_id = religion_id;
    }

    /**
     * 
     * @return
     *     The religion_id
     */
    public int getReligionId() {
        // Returns 0 for an entry built with the no-arg constructor, such as the fallback from
        // CelebrityReligionResult.getFirstReligionMemorial.
        return religion_id;
    }

    /**
     * Banner is a separate field from image, so setting one leaves the other untouched.
     */
    public String getBanner() { return banner; }

    public void setBanner(String banner) { this.banner = banner; }

    public String getIntroduction_link_en() {
        return introduction_link_en;
    }

    public void setIntroduction_link_en(String introduction_link_en) {
        this.introduction_link_en = introduction_link_en;
    }

    /**
     * The zh and cn links are separate fields with separate setters, so setting one does not
     * change the other.
     */
    public String getIntroduction_link_zh() {
        return introduction_link_zh;
    }

    public void setIntroduction_link_zh(String introduction_link_zh) {
        this.introduction_link_zh = introduction_link_zh;
    }

    public String getIntroduction_link_cn() {
        return introduction_link_cn;
    }

    public void setIntroduction_link_cn(String introduction_link_cn) {
        this.introduction_link_cn = introduction_link_cn;
    }
}
