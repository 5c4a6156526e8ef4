/*
 * Audio section of a memorial page, deserialized by Gson. It inherits the canEdit and showExpire
 * flags and adds a background image, an ancestor id and the list of audio entries.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AudioPage extends BaseMemorialPage {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("ancestorId")
    @Expose
    private String ancestorId;
    /**
     * Starts as an empty list, so a response without this key still gives callers a non-null list.
     * Calling setAudios(null) replaces it with null.
     */
    @SerializedName("audios")
    @Expose
    private List<Audio> audios = new ArrayList<Audio>();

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
     * @return The audios
     */
    public List<Audio> getAudios() {
        // Returns the stored list itself rather than a copy, so changes made by the caller change
        // this page.
        return audios;
    }

    /**
     * @param audios The audios
     */
    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

}
