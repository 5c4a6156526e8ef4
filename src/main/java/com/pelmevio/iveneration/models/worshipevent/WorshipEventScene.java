/*
 * Gson model for a worship event scene. It holds a success flag, the event's id, name and religion
 * id, a background value, several display strings and a creation timestamp. It also holds four
 * lists: ancestors, oblations, oblation history and oblation sources. Every field is @Expose and
 * mapped to the JSON key in its @SerializedName, and values are kept as parsed, with no date or id
 * conversion. Accessors read and write the fields directly.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike CreateInfoResult it does not extend CommonResult, so the success field here is its own
 * and defaults to false when the response omits it.
 */
public class WorshipEventScene {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("worshipEventId")
    private String worshipEventId;

    @Expose
    @SerializedName("religionId")
    private String religionId;

    @Expose
    @SerializedName("background")
    private String background;

    @Expose
    @SerializedName("displayName")
    private String displayName;

    /**
     * displayTimeNew and displayTimeLunar are separate strings. Nothing here converts one
     * calendar's text into the other, so both must come from the JSON or from setters.
     */
    @Expose
    @SerializedName("displayTimeNew")
    private String displayTimeNew;

    @Expose
    @SerializedName("displayTimeLunar")
    private String displayTimeLunar;

    @Expose
    @SerializedName("displayItemDialog")
    private String displayItemDialog;

    /**
     * created_at uses a snake_case key and is stored as a raw string; it is not parsed into a date
     * here.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;

    /**
     * All four lists start empty, so a key missing from the JSON leaves an empty list. A setter
     * given null replaces the list with null.
     */
    @Expose
    @SerializedName("ancestors")
    private List<EventSceneAncestor> ancestors = new ArrayList<>();

    @Expose
    @SerializedName("oblations")
    private List<SoulsOblation> oblations = new ArrayList<>();


    /**
     * oblationHistory shares the SoulsOblation element type with oblations but is filled from its
     * own key. The two lists are independent, and an item in one is not copied into the other.
     */
    @Expose
    @SerializedName("oblationHistory")
    private List<SoulsOblation> oblationHistory = new ArrayList<>();

    @Expose
    @SerializedName("oblationSource")
    private List<OblationSource> oblationSource = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorshipEventId() {
        return worshipEventId;
    }

    public void setWorshipEventId(String worshipEventId) {
        this.worshipEventId = worshipEventId;
    }

    public String getReligionId() {
        return religionId;
    }

    public void setReligionId(String religionId) {
        this.religionId = religionId;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayTimeNew() {
        return displayTimeNew;
    }

    public void setDisplayTimeNew(String displayTimeNew) {
        this.displayTimeNew = displayTimeNew;
    }

    public String getDisplayTimeLunar() {
        return displayTimeLunar;
    }

    public void setDisplayTimeLunar(String displayTimeLunar) {
        this.displayTimeLunar = displayTimeLunar;
    }

    public String getDisplayItemDialog() {
        return displayItemDialog;
    }

    public void setDisplayItemDialog(String displayItemDialog) {
        this.displayItemDialog = displayItemDialog;
    }

 public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<EventSceneAncestor> getAncestors() {
        return ancestors;
    }

    public void setAncestors(List<EventSceneAncestor> ancestors) {
        this.ancestors = ancestors;
    }

    public List<SoulsOblation> getOblations() {
        return oblations;
    }

    public void setOblations(List<SoulsOblation> oblations) {
        this.oblations = oblations;
    }

    public List<SoulsOblation> getOblationHistory() {
        return oblationHistory;
    }

    public void setOblationHistory(List<SoulsOblation> oblationHistory) {
        this.oblationHistory = oblationHistory;
    }

    public List<OblationSource> getOblationSource() {
        return oblationSource;
    }

    public void setOblationSource(List<OblationSource> oblationSource) {
        this.oblationSource = oblationSource;
    }
}
