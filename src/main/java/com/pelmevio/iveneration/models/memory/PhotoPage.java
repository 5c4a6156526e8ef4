package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo section of a memorial page, deserialized by Gson. It adds a background image, an ancestor
 * id and the photo list to the inherited edit and expiry flags.
 */
public class PhotoPage  extends BaseMemorialPage {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("ancestorId")
    @Expose
    private String ancestorId;
    /**
     * Defaults to an empty list, so it is non-null when the key is missing. Only setPhotos(null)
     * makes it null.
     */
    @SerializedName("photos")
    @Expose
    private List<Photo> photos = new ArrayList<Photo>();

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
     * @return The photos
     */
    public List<Photo> getPhotos() {
        // Hands out the stored list itself, so edits by the caller change this page.
        return photos;
    }

    /**
     * @param photos The photos
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

}
