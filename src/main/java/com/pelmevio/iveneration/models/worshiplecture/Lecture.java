/*
 * Carries one lecture as Gson maps it from the lecture list reply: a title and an excerpt for each
 * of three languages, a thumbnail, and one page link per language. Fields are set only by
 * deserialization, and each stays null when its key is missing. Serializable lets a lecture be
 * passed whole between screens.
 */
package com.pelmevio.iveneration.models.worshiplecture;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A religion-knowledge lecture: titles and excerpts in three languages, a thumbnail and the page links.
 */
public class Lecture implements Serializable {
    @SerializedName("titTw")
    @Expose
    private String titTw;
    @SerializedName("titCn")
    @Expose
    private String titCn;
    @SerializedName("titEn")
    @Expose
    private String titEn;
    @SerializedName("excerptTw")
    @Expose
    private String excerptTw;
    @SerializedName("excerptCn")
    @Expose
    private String excerptCn;
    @SerializedName("excerptEn")
    @Expose
    private String excerptEn;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("link_zh")
    @Expose
    private String link_zh;
    @SerializedName("link_cn")
    @Expose
    private String link_cn;
    @SerializedName("link_en")
    @Expose
    private String link_en;

    public String getTitTw() {
        return titTw;
    }

    public String getTitCn() {
        return titCn;
    }

    public String getTitEn() {
        return titEn;
    }

    public String getExcerptTw() {
        return excerptTw;
    }

    public String getExcerptCn() {
        return excerptCn;
    }

    public String getExcerptEn() {
        return excerptEn;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLink_zh() {
        return link_zh;
    }

    public String getLink_cn() {
        return link_cn;
    }

    public String getLink_en() {
        return link_en;
    }
}
