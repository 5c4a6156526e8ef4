/*
 * Maps one timeline entry of a memorial page. Every kind of entry shares this one shape, and the
 * type string is the only field that tells them apart.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One memorial page timeline entry: a photo, audio, video, link or text.
 */
public class Timeline {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Nothing here checks this value against a fixed set of kinds, so an unknown type passes
     * through unchanged.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("thumb")
    @Expose
    private String thumb;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Status is the server's text, stored as is.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
