/*
 * Gson envelope for the articles of one family-name-origin category, with a success flag and a
 * three-language message from the server.
 */
package com.pelmevio.iveneration.models.FamilyNameOrigins;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the articles of one category.
 */
public class FamilyNameOriginsUnderSameCatResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Null, not empty, when the reply lacks "articles"; the getter hands back this same list.
     */
    @SerializedName("articles")
    @Expose
    private List<FamilyNameOrigins> articles;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public List<FamilyNameOrigins> getFamilyNameOriginsUnderSameCatList() {
        return articles;
    }
}
