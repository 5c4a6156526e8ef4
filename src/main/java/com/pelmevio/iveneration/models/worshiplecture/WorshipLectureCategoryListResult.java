/*
 * Reply of the category list call, read by Gson: a success flag, a message and the categories. The
 * categories key is read through getLecutreCategories, so the JSON key and the getter name differ.
 */
package com.pelmevio.iveneration.models.worshiplecture;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the lecture category list.
 */
public class WorshipLectureCategoryListResult {
    /**
     * Boxed: null when the reply omits it, so it must be null-checked before unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("categories")
    @Expose
    private List<LecutreCategory> categories;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public List<LecutreCategory> getLecutreCategories() {
        return categories;
    }
}
