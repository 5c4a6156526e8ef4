/*
 * Maps a message board post with its nested replies; Gson builds each entry of messages as a
 * Message from this package.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A message board post with its replies; Serializable, as it travels inside a MessagePageResult.
 */
public class Post implements Serializable {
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
    /**
     * This is a nullable Integer, so an absent count reads as null, not 0.
     */
    @SerializedName("likes")
    @Expose
    private Integer likes;
    /**
     * This is a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("liked")
    @Expose
    private boolean liked;
    /**
     * This is null, not empty, when the key is missing, so callers must check it before iterating.
     */
    @SerializedName("messages")
    @Expose
    private List<Message> messages;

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

    public Integer getLikes() {
        return likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
