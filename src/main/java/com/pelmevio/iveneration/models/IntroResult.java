/*
 * Gson model of a page reply that carries the page content and a link for each of three languages,
 * one field pair per tw, cn and en key, plus a success flag.
 */
package com.pelmevio.iveneration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of getPage: a page's content and link in the three languages.
 */
public class IntroResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * The content and link fields are independent: any one may be null when its key is missing
     * while the others are set, so a caller picking by language must handle null for that language
     * alone.
     */
    @SerializedName("contentTw")
    @Expose
    private String contentTw;
    @SerializedName("contentCn")
    @Expose
    private String contentCn;
    @SerializedName("contentEn")
    @Expose
    private String contentEn;
    @SerializedName("linkTw")
    @Expose
    private String linkTw;
    @SerializedName("linkCn")
    @Expose
    private String linkCn;
    @SerializedName("linkEn")
    @Expose
    private String linkEn;

    public Boolean getSuccess() {
        return success;
    }

    public String getContentTw() {
        return contentTw;
    }

    public String getContentCn() {
        return contentCn;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getLinkTw() {
        return linkTw;
    }

    public String getLinkCn() {
        return linkCn;
    }

    public String getLinkEn() {
        return linkEn;
    }
}
