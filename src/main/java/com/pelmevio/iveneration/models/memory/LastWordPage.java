/*
 * Maps the last-words reply: two Strings that Gson fills and nothing here changes. A key missing
 * from the reply leaves its field null.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last words page: its background and HTML text.
 */
public class LastWordPage {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("text")
    @Expose
    private String text;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getText() {
        return text;
    }
}
