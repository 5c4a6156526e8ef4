/*
 * Describes one home-menu entry read from JSON: labels and images in three language variants,
 * ordering, size and colour values, a target screen name and a login flag. Every value is a
 * String, so parsing and interpretation fall to the code that reads the item, and the class only
 * stores and returns them.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so changing the field set changes the computed
 * ID and stops older serialized instances from loading.
 */
public class HomeMenuItem implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Field names do not match JSON keys throughout: imgTw reads from plain "img", and renaming a
     * key means changing the annotation, not the field.
     */
    @Expose
    @SerializedName("img")
    private String imgTw;
    /**
     * The key here is "textTW" in upper case while the other text keys end in "Cn" and "En"; Gson
     * matches keys case-sensitively, so a "textTw" key in the JSON would leave this null.
     */
    @Expose
    @SerializedName("textTW")
    private String textTw;
    @Expose
    @SerializedName("textCn")
    private String textCn;
    @Expose
    @SerializedName("textEn")
    private String textEn;
    /**
     * The two other image keys use underscores, unlike the camel-case text keys.
     */
    @Expose
    @SerializedName("img_cn")
    private String imgCn;
    @Expose
    @SerializedName("img_en")
    private String imgEn;
    @Expose
    @SerializedName("sortOrder")
    private String sortOrder;
    @Expose
    @SerializedName("iconSize")
    private String iconSize;
    @Expose
    @SerializedName("bgColorHex")
    private String bgColorHex;
    @Expose
    @SerializedName("viewController")
    private String viewController;
    /**
     * Kept as a String rather than a boolean, so callers decide which values mean login is
     * required.
     */
    @Expose
    @SerializedName("needLogin")
    private String needLogin;

    @Expose
    @SerializedName("imageWidth")
    private String imageWidth;

    @Expose
    @SerializedName("imageHeight")
    private String imageHeight;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getImgTw() {
        return imgTw;
    }

    public void setImgTw(String imgTw) {
        this.imgTw = imgTw;
    }

    public String getTextTw() {
        return textTw;
    }

    public void setTextTw(String textTw) {
        this.textTw = textTw;
    }

    public String getTextCn() {
        return textCn;
    }

    public void setTextCn(String textCn) {
        this.textCn = textCn;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public String getImgCn() {
        return imgCn;
    }

    public void setImgCn(String imgCn) {
        this.imgCn = imgCn;
    }

    public String getImgEn() {
        return imgEn;
    }

    public void setImgEn(String imgEn) {
        this.imgEn = imgEn;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getIconSize() {
        return iconSize;
    }

    public void setIconSize(String iconSize) {
        this.iconSize = iconSize;
    }

    public String getBgColorHex() {
        return bgColorHex;
    }

    public void setBgColorHex(String bgColorHex) {
        this.bgColorHex = bgColorHex;
    }

    public String getViewController() {
        return viewController;
    }

    public void setViewController(String viewController) {
        this.viewController = viewController;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }
}
