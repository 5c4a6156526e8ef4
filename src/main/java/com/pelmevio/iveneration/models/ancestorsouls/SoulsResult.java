/*
 * Holds the reply for one ancestor: the Souls profile, its SoulsWorsShip data, a point value, and
 * two SoulsOblation lists under oblations and oblationHistory. It also carries the OblationSource
 * catalogue tree, which leads through OblationSourceSubCate to OblationSourceDetail items. Gson
 * fills each field from its @SerializedName key.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoulsResult {

    /**
     * Boxed, so a missing key leaves null; getSuccess turns that into false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("ancestor")
    @Expose
    private Souls ancestor;

    @SerializedName("worship")
    @Expose
    private SoulsWorsShip worship;

    /**
     * A String here, while BuyOblations reads the same point key as an int.
     */
    @SerializedName("point")
    @Expose
    private String point;


    @SerializedName("oblations")
    @Expose
    private List<SoulsOblation> oblations = new ArrayList<SoulsOblation>();

    @SerializedName("oblationHistory")
    @Expose
    private List<SoulsOblation> oblationHistory = new ArrayList<SoulsOblation>();

    @SerializedName("oblationSource")
    @Expose
    private List<OblationSource> oblationSource = new ArrayList<OblationSource>();

    /**
     *
     * @return
     * The success
     */
    public boolean getSuccess() {
        // Boolean.TRUE.equals gives true only for TRUE, so both false and null yield false and no
        // unboxing error can occur.
        return Boolean.TRUE.equals(success);
    }

    /**
     *
     * @param success
     * The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }


    public Souls getAncestor() {

        return ancestor;
    }

    public void setAncestor(Souls ancestor) {
        this.ancestor = ancestor;
    }


    public SoulsWorsShip getWorship() {

        return worship;
    }


    public void setWorship(SoulsWorsShip worship) {

        this.worship = worship;
    }

    public String getPoint() {

        return point;
    }


    public void setPoint(String point) {

        this.point = point;
    }


    public void setOblations(List<SoulsOblation> oblations) {

        this.oblations = oblations;
    }


    public List<SoulsOblation> getOblations() {

        return oblations;
    }

    /**
     * The accessor pair adds an s (OblationsHistory) that the field and JSON key oblationHistory
     * lack. Gson binds by field, so only callers see this name.
     */
    public void setOblationsHistory(List<SoulsOblation> oblationsHistory) {

        this.oblationHistory = oblationsHistory;
    }


    public List<SoulsOblation> getOblationsHistory() {

        return oblationHistory;
    }


    public List<OblationSource> getOblationSource() {

        return oblationSource;
    }


    public void setOblationSource(List<OblationSource> oblationSource) {

        this.oblationSource = oblationSource;
    }


}
