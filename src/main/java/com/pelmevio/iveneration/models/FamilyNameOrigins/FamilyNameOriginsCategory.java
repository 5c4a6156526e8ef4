/*
 * Gson model of one family-name-origin category: its id, short and long titles, and how many
 * articles it holds.
 */
package com.pelmevio.iveneration.models.FamilyNameOrigins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A family-name-origin category (a surname) with its article count.
 */
public class FamilyNameOriginsCategory implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("catLongTitle")
    @Expose
    private String catLongTitle;
    /**
     * The article count arrives as a string, not a number, so callers must parse it before doing
     * arithmetic; it is null when the key is absent.
     */
    @SerializedName("articleCount")
    @Expose
    private String articleCount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCatLongTitle() {
        return catLongTitle;
    }

    public String getArticleCount() {
        return articleCount;
    }
}
