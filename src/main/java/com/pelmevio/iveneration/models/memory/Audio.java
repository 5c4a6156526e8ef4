/*
 * A serializable audio entry with getters and setters, so it can be filled by Gson from the
 * SerializedName keys or built and changed in code.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An audio of the audio page; Serializable, as it is passed to the player.
 */
public class Audio implements Serializable {
    /**
     * This is an Integer, so getId returns null when the reply had no id, and unboxing that into
     * an int throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Status is kept as the server's text; nothing here interprets it.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public Integer getId() {
        return id;
    }

    /**
     * This takes an int, so an id set through here can never be null again.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
