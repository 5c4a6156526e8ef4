/*
 * Gson envelope of the religion list reply; unlike most replies, its success flag is a primitive
 * boolean, so a missing key reads as false rather than null.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The religions (worship styles) the server offers.
 */
public class ReligionResult {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("religions")
    @Expose
    private List<ReligionList> religions;

    public boolean isSuccess() {
        return success;
    }

    public List<ReligionList> getReligions() {
        return religions;
    }
}
