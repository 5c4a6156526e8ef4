/*
 * Describes an offering entry as returned in the oblations and oblationHistory lists of
 * SoulsResult and in BuyOblations. Unlike the catalogue item OblationSourceDetail, its JSON keys
 * are camel-case (nameTw, ftType). It adds userId, username, dateCreate and an int leftTime. It
 * also holds an Android Bitmap that is not mapped to any JSON key and is assigned through
 * setImageBitmap.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SoulsOblation {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("nameTw")
    @Expose
    private String nameTw;

    @SerializedName("nameCn")
    @Expose
    private String nameCn;

    @SerializedName("nameEn")
    @Expose
    private String nameEn;

    @SerializedName("ftType")
    @Expose
    private String ftType;

    @SerializedName("dimension")
    @Expose
    private OblationDimension dimension;

    @SerializedName("price")
    @Expose
    private String price;

    /**
     * Kept as a String here, unlike the int duration of OblationSourceDetail, so code moving
     * values between the two must convert.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * An int that defaults to 0 when the key is absent.
     */
    @SerializedName("isCustom")
    @Expose
    private int isCustom;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("dateCreate")
    @Expose
    private String dateCreate;

    /**
     * A primitive int, so a missing key leaves 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("leftTime")
    @Expose
    private int leftTime;

    private Bitmap imageBitmap;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public String getNameTw() {
        return nameTw;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }


    public void setDimension(OblationDimension dimension) {
        this.dimension = dimension;
    }

    public OblationDimension getDimension() {
        return dimension;
    }

    public void setFtType(String ftType) {
        this.ftType = ftType;
    }

    public String getFtType() {
        return ftType;
    }


    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Alias of setDimension: both write the same dimension field, so a value set through either is
     * read back alike by getDimension and getOblationDimension.
     */
    public void setOblationDimension(OblationDimension dimension) {
        this.dimension = dimension;
    }

    public OblationDimension getOblationDimension() {
        return dimension;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public int getLeftTime() {
        return leftTime;
    }


    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    public String getDateCreate() {
        return dateCreate;
    }


    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }
}
