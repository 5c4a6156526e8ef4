/*
 * Represents the middle tier of the offering catalogue: a sub-category inside an OblationSource.
 * It carries names in three language variants, thumb and hoverThumb image strings, and the list of
 * OblationSourceDetail items it offers. Gson maps each field from the JSON key in @SerializedName,
 * and the accessors only read and assign.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OblationSourceSubCate {

    @SerializedName("name_tw")
    @Expose
    private String name_tw;

    @SerializedName("name_cn")
    @Expose
    private String name_cn;

    @SerializedName("name_en")
    @Expose
    private String name_en;


    @SerializedName("thumb")
    @Expose
    private String thumb;

    @SerializedName("hoverThumb")
    @Expose
    private String hoverThumb;

    /**
     * The same JSON key, oblations, holds OblationSourceDetail items here but SoulsOblation items
     * in SoulsResult and BuyOblations. The list starts empty, so a missing key gives an empty
     * list.
     */
    @SerializedName("oblations")
    @Expose
    private List<OblationSourceDetail> oblations = new ArrayList<OblationSourceDetail>();

    public void setName_tw(String name_tw) {
        this.name_tw = name_tw;
    }

    public String getName_tw() {
        return name_tw;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_en() {
        return name_en;
    }


    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }


    public void setHoverThumb(String hoverThumb) {
        this.hoverThumb = hoverThumb;
    }

    public String getHoverThumb() {
        return hoverThumb;
    }


    public void setOblations(List<OblationSourceDetail> oblations) {
        this.oblations = oblations;
    }

    public List<OblationSourceDetail> getOblations() {
        return oblations;
    }
}
