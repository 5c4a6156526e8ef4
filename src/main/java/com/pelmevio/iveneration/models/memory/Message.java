/*
 * Maps one reply on a post. Post holds a list of these, and MessagePendingPost extends it with no
 * extra fields. It is a different class from the Message that the member result classes import
 * from the models package, despite the same simple name.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A reply on a message board post; Serializable, as it travels inside a MessagePageResult.
 */
public class Message implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("date")
    @Expose
    private String date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
