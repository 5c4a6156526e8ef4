/*
 * Gson model of one family-name-origin article as listed under a category: its id, title, excerpt,
 * thumbnail path and link, read through getters only.
 */
package com.pelmevio.iveneration.models.FamilyNameOrigins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A family-name-origin article of a category.
 */
public class FamilyNameOrigins implements Serializable {
    /**
     * Primitive, so it stays 0 when the reply omits "id", because Gson leaves missing primitive
     * fields at their default.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("excerpt")
    @Expose
    private String excerpt;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("articleLink")
    @Expose
    private String articleLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getThumb() {
        return thumb;
    }

    public String getArticleLink() {
        return articleLink;
    }
}
