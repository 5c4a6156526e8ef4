/*
 * Carries one religion entry from a ReligionInfo reply: an id, names in three language variants
 * and its ReligionBgStyle background entries, all filled by Gson from the JSON keys in
 * @SerializedName.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReligionBg {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name_tw")
    @Expose
    private String name_tw;

    @SerializedName("name_cn")
    @Expose
    private String name_cn;

    @SerializedName("name_en")
    @Expose
    private String name_en;

    @SerializedName("background")
    @Expose
    private List<ReligionBgStyle> background = new ArrayList<ReligionBgStyle>();

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The accessors use camel-case names such as setNameTw, while the fields and JSON keys keep
     * the underscore form name_tw. Gson binds by field, so renaming these accessors does not
     * affect parsing.
     */
    public void setNameTw(String name_tw) {
        this.name_tw = name_tw;
    }

    public String getNameTw() {
        return name_tw;
    }

    public void setNameCn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getNameCn() {
        return name_cn;
    }

    public void setNameEn(String name_en) {
        this.name_en = name_en;
    }

    public String getNameEn() {
        return name_en;
    }

    public void setBackground(List<ReligionBgStyle> background) {
        this.background = background;
    }

    public List<ReligionBgStyle> getBackground() {
        return background;
    }
}
