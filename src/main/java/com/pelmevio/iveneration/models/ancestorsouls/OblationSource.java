/*
 * Models the top tier of the offering catalogue that a SoulsResult carries: a category with names
 * in three language variants, two image strings and a list of OblationSourceSubCate entries, which
 * in turn hold the OblationSourceDetail items. Gson fills the fields from the JSON keys given in
 * @SerializedName, and the getters and setters only read and assign them.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OblationSource {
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
     * Initialised to an empty list, so a category sent without subCate yields an empty list;
     * setSubCate can still store null.
     */
    @SerializedName("subCate")
    @Expose
    private List<OblationSourceSubCate> subCate = new ArrayList<OblationSourceSubCate>();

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


    public void setSubCate(List<OblationSourceSubCate> subCate) {
        this.subCate = subCate;
    }

    public List<OblationSourceSubCate> getSubCate() {
        return subCate;
    }
}
