/*
 * Collection section of a memorial page, deserialized by Gson. On top of the inherited edit and
 * expiry flags, it holds a background image, an ancestor id, display name and year strings, and
 * the list of collection entries.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CollectionPage extends BaseMemorialPage {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("ancestorId")
    @Expose
    private String ancestorId;
    /**
     * The display fields are plain strings taken as received. The regular and lunar year are
     * stored separately, and neither is derived from the other.
     */
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("displayYear")
    @Expose
    private String displayYear;
    @SerializedName("displayYearLunar")
    @Expose
    private String displayYearLunar;
    /**
     * Defaults to an empty list, so it is non-null when the key is absent. The setter can still
     * replace it with null.
     */
    @SerializedName("collections")
    @Expose
    private List<Collection> collections = new ArrayList<Collection>();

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
     * @return The collections
     */
    public List<Collection> getCollections() {
        // Returns the live list, not a copy, so edits by the caller show up in this page.
        return collections;
    }

    /**
     * @param collections The collections
     */
    public void setCollections(List<Collection> collections) {
        // Replaces the whole list reference. Lists obtained earlier from the getter no longer
        // belong to this page.
        this.collections = collections;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayYear() {
        return displayYear;
    }

    public void setDisplayYear(String displayYear) {
        this.displayYear = displayYear;
    }

    public String getDisplayYearLunar() {
        return displayYearLunar;
    }

    public void setDisplayYearLunar(String displayYearLunar) {
        this.displayYearLunar = displayYearLunar;
    }
}
