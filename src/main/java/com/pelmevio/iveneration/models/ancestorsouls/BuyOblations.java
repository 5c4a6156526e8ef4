/*
 * Holds the parsed reply of a purchase request: a success value, an int point total and the
 * SoulsOblation entries it returns. Gson maps each field from the JSON key named in
 * @SerializedName.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BuyOblations {
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("point")
    @Expose
    private int point;

    /**
     * Starts as an empty list, so a reply without this key leaves it empty rather than null.
     */
    @SerializedName("oblations")
    @Expose
    private List<SoulsOblation> oblations = new ArrayList<SoulsOblation>();

    /**
     *
     * @return
     * The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     *
     * @param success
     * The success
     */
    public void setSuccess(Boolean success) {
        // Unboxes into the primitive field, so a null argument throws NullPointerException.
        this.success = success;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<SoulsOblation> getOblations() {
        return oblations;
    }

    public void setOblations(List<SoulsOblation> oblations) {
        this.oblations = oblations;
    }
}
