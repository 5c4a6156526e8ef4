/*
 * Gson envelope of the category list reply: a success flag, one shared article link and the
 * categories, read only through getters.
 */
package com.pelmevio.iveneration.models.FamilyNameOrigins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the category list, with the link the category pages open under.
 */
public class FamilyNameOriginsCategoryListResult {
    /**
     * Boxed, so it is null when the reply has no "success" key, and unboxing it in a condition
     * would then throw NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("articleLink")
    @Expose
    private String articleLink;
    @SerializedName("categories")
    @Expose
    private List<FamilyNameOriginsCategory> categories;

    public Boolean getSuccess() {
        return success;
    }

    public String getArticleLink() {
        return articleLink;
    }

    /**
     * Returns the list Gson built from "categories" itself, or null if that key is missing.
     */
    public List<FamilyNameOriginsCategory> getFamilyNameOriginsCategories() {
        return categories;
    }
}
