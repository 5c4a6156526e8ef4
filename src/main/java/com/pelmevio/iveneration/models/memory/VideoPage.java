package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Video section of a memorial page, deserialized by Gson. It adds a background image, an ancestor
 * id and the video list to the inherited edit and expiry flags.
 */
public class VideoPage extends BaseMemorialPage {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("ancestorId")
    @Expose
    private String ancestorId;
    /**
     * Initialized empty, so a response without this key still gives a non-null list.
     * setVideos(null) would replace it with null.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos = new ArrayList<Video>();

    /**
     * @return The backgroundImage
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * @param backgroundImage The backgroundImage
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * @return The ancestorId
     */
    public String getAncestorId() {
        return ancestorId;
    }

    /**
     * @param ancestorId The ancestorId
     */
    public void setAncestorId(String ancestorId) {
        this.ancestorId = ancestorId;
    }

    /**
     * @return The videos
     */
    public List<Video> getVideos() {
        // Returns the live list rather than a copy, so changes by the caller affect this page.
        return videos;
    }

    /**
     * @param videos The videos
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

}
