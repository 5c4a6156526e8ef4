/*
 * Carries one banner as mapped from JSON by Gson, where each field is bound to the key named in
 * its @SerializedName and kept under an expose-only Gson setup through @Expose. Image and text
 * come in three language variants for the caller to choose from, and numeric-looking values stay
 * as text.
 */
package com.pelmevio.iveneration.models.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {

    /**
     * sortOrder is text, so sorting on it directly compares characters: "10" comes before "9"
     * unless callers parse it first.
     */
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    /**
     * Typed as Object, so Gson fills it with whatever JSON value arrives, such as a String, a
     * Double or a map; callers must check the type before casting.
     */
    @SerializedName("mobileLink")
    @Expose
    private Object mobileLink;
    /**
     * top and left are kept as strings, so any numeric use needs parsing by the caller.
     */
    @SerializedName("top")
    @Expose
    private String top;
    @SerializedName("left")
    @Expose
    private String left;
    @SerializedName("imgEn")
    @Expose
    private String imgEn;
    @SerializedName("imgCn")
    @Expose
    private String imgCn;
    @SerializedName("imgTw")
    @Expose
    private String imgTw;
    @SerializedName("textEn")
    @Expose
    private String textEn;
    @SerializedName("textTw")
    @Expose
    private String textTw;
    @SerializedName("textCn")
    @Expose
    private String textCn;

    public String getImgTw() {
        return imgTw;
    }

    public void setImgTw(String imgTw) {
        this.imgTw = imgTw;
    }

    public String getImgEn() {
        return imgEn;
    }

    public void setImgEn(String imgEn) {
        this.imgEn = imgEn;
    }

    public String getImgCn() {
        return imgCn;
    }

    public void setImgCn(String imgCn) {
        this.imgCn = imgCn;
    }

    public String getTextEn() {
        return textEn;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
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

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Object getMobileLink() {
        return mobileLink;
    }

    public void setMobileLink(Object mobileLink) {
        this.mobileLink = mobileLink;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }
}
