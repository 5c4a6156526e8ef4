/*
 * One religion entry from the religions array of ReligionResult, with an int id and names in tw,
 * cn and en, each bound by Gson to its @SerializedName key.
 */
package com.pelmevio.iveneration.models.publicworship;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Religions {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name_tw")
    @Expose
    private String name_tw;

    @SerializedName("name_cn")
    @Expose
    private String name_cn;

    @SerializedName("name_en")
    @Expose
    private String name_en;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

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
}
