/*
 * Holds one worship entry: an id, names in tw, cn and en, an image, god names and descriptions in
 * the same three languages, a video, a religion id and a banner. Gson reads these from the JSON
 * keys named in the annotations. The accessors are plain get/set pairs with no checks.
 * Implementing Serializable lets instances pass through Java serialization too, which needs every
 * field type to be serializable, as String and int are here.
 */
package com.pelmevio.iveneration.models.publicworship;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReligionWorship implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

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

    @SerializedName("god_name_tw")
    @Expose
    private String god_name_tw;

    @SerializedName("god_name_cn")
    @Expose
    private String god_name_cn;

    @SerializedName("god_name_en")
    @Expose
    private String god_name_en;

    @SerializedName("god_desc_tw")
    @Expose
    private String god_desc_tw;

    @SerializedName("god_desc_cn")
    @Expose
    private String god_desc_cn;

    @SerializedName("god_desc_en")
    @Expose
    private String god_desc_en;

    @SerializedName("video")
    @Expose
    private String video;

    @SerializedName("religion_id")
    @Expose
    private int religion_id;

    @SerializedName("banner")
    @Expose
    private String banner;

    String introduction_link_en;
    String introduction_link_zh;
    String introduction_link_cn;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setNameTw(String name_tw) {
        this.name_tw = name_tw;
    }

    public String getNameTw() {
        return name_tw;
    }

    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getNameCn() {
        return name_cn;
    }

    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    public String getNameEn() {
        return name_en;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setGodNameTw(String god_name_tw) {
        this.god_name_tw = god_name_tw;
    }

    public String getGodNameTw() {
        return god_name_tw;
    }

    public void setGodNameCn(String god_name_cn) {
        this.god_name_cn = god_name_cn;
    }

    public String getGodNameCn() {
        return god_name_cn;
    }

    public void setGodNameEn(String god_name_en) {
        this.god_name_en = god_name_en;
    }

    public String getGodNameEn() {
        return god_name_en;
    }

    public void setGodDescTw(String god_desc_tw) {
        this.god_desc_tw = god_desc_tw;
    }

    public String getGodDescTw() {
        return god_desc_tw;
    }

    public void setGodDescCn(String god_desc_cn) {
        this.god_desc_cn = god_desc_cn;
    }

    public String getGodDescCn() {
        return god_desc_cn;
    }

    public void setGodDescEn(String god_desc_en) {
        this.god_desc_en = god_desc_en;
    }

    public String getGodDescEn() {
        return god_desc_en;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setReligionId(int religion_id) {
        this.religion_id = religion_id;
    }

    public int getReligionId() {
        return religion_id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * These accessors keep the underscores of their fields, unlike the NameTw style above.
     */
    public String getIntroduction_link_en() {
        return introduction_link_en;
    }

    public void setIntroduction_link_en(String introduction_link_en) {
        this.introduction_link_en = introduction_link_en;
    }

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
