/*
 * Gson model of one celebrity memorial reply: a success flag, the background, the religion id, and
 * three lists of oblation data, all read through getters that return the fields themselves.
 */
package com.pelmevio.iveneration.models.celebritymemorial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;

import java.util.ArrayList;
import java.util.List;

/**
 * One celebrity memorial scene: its background, religion and the offerings on the altar, in the
 * history and for sale.
 */
public class CelebrityMemorialDetail {
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("background")
    @Expose
    private String background;

    /**
     * Primitive, so a missing "religionId" reads as 0.
     */
    @SerializedName("religionId")
    @Expose
    private int religionId;

    /**
     * The three lists start empty. The class has a no-argument constructor, so Gson keeps these
     * initialisers, and an absent key leaves an empty list that callers can iterate without a null
     * check. An explicit JSON null still replaces the list with null.
     */
    @SerializedName("oblations")
    @Expose
    private List<SoulsOblation> oblations = new ArrayList<SoulsOblation>();

    @SerializedName("oblationHistory")
    @Expose
    private List<SoulsOblation> oblationHistory = new ArrayList<SoulsOblation>();

    @SerializedName("oblationSource")
    @Expose
    private List<OblationSource> oblationSource = new ArrayList<OblationSource>();

    public boolean isSuccess() {
        return success;
    }

    public String getBackground() {
        return background;
    }

    public int getReligionId() {
        return religionId;
    }

    /**
     * Returns the live list, so changes a caller makes show up in this object.
     */
    public List<SoulsOblation> getOblations() {
        return oblations;
    }

    public List<SoulsOblation> getOblationHistory() {
        return oblationHistory;
    }

    public List<OblationSource> getOblationSource() {
        return oblationSource;
    }
}
