/*
 * Maps one precept entry as Gson builds it: an id, a title and the text, all Strings and with no
 * setters.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A family precept: its title and HTML text.
 */
public class Collection {
    /**
     * This is a String id, unlike the Integer ids of Photo, Audio and Video.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
