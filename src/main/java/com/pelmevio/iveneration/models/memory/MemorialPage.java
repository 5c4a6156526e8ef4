/*
 * Main memorial page model, deserialized by Gson. It extends the shared base with the edit and
 * expiry flags and adds a background image, display name and year strings, and a timeline list.
 * Unlike the section pages, it has no ancestorId field.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MemorialPage extends BaseMemorialPage {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    /**
     * Stored as text exactly as received. It is not parsed as a number, so a non-numeric year is
     * kept unchanged.
     */
    @SerializedName("displayYear")
    @Expose
    private String displayYear;
    /**
     * Held separately from displayYear. Nothing here converts between the two values.
     */
    @SerializedName("displayYearLunar")
    @Expose
    private String displayYearLunar;
    /**
     * Initialized empty, so a response without this key still yields a non-null list. Only
     * setTimeline(null) makes it null.
     */
    @SerializedName("timeline")
    @Expose
    private List<Timeline> timeline = new ArrayList<Timeline>();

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
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The displayYear
     */
    public String getDisplayYear() {
        return displayYear;
    }

    /**
     * @param displayYear The displayYear
     */
    public void setDisplayYear(String displayYear) {
        this.displayYear = displayYear;
    }

    /**
     * @return The displayYearLunar
     */
    public String getDisplayYearLunar() {
        return displayYearLunar;
    }

    /**
     * @param displayYearLunar The displayYearLunar
     */
    public void setDisplayYearLunar(String displayYearLunar) {
        this.displayYearLunar = displayYearLunar;
    }

    /**
     * @return The timeline
     */
    public List<Timeline> getTimeline() {
        // Returns the stored list itself, so callers that modify it modify this page.
        return timeline;
    }

    /**
     * @param timeline The timeline
     */
    public void setTimeline(List<Timeline> timeline) {
        this.timeline = timeline;
    }

}
