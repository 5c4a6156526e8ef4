/*
 * Holds one religion record read from JSON: an id, flags for incense and burning kept as text, a
 * creation time, a table path, names in three language variants and a list of WorshipBackground
 * entries. Values are stored and returned unchanged, and interpretation is left to callers.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReligionList {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * canIncense and canBurnt are Strings, not booleans, so which values mean allowed is decided
     * where they are read.
     */
    @SerializedName("canIncense")
    @Expose
    private String canIncense;
    @SerializedName("canBurnt")
    @Expose
    private String canBurnt;
    /**
     * createdAt is kept as received text with no date parsing.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("tablePath")
    @Expose
    private String tablePath;
    @SerializedName("nameCn")
    @Expose
    private String nameCn;
    @SerializedName("nameTw")
    @Expose
    private String nameTw;
    @SerializedName("nameEn")
    @Expose
    private String nameEn;
    /**
     * Starts as an empty list, so a new instance, or one built from JSON without this key, returns
     * an empty list instead of null.
     */
    @SerializedName("worshipBackground")
    @Expose
    private List<WorshipBackground> worshipBackground = new ArrayList<WorshipBackground>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameTw() {
        return nameTw;
    }

    public void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }


    /**
     * Returns the live list, so adding or removing entries through it changes this record.
     */
    public List<WorshipBackground> getWorshipBackground() {
        return worshipBackground;
    }

    public void setWorshipBackground(List<WorshipBackground> worshipBackground) {
        this.worshipBackground = worshipBackground;
    }


    public String getTablePath() {
        return tablePath;
    }

    public void setTablePath(String tablePath) {
        this.tablePath = tablePath;
    }

    public String getCanBurnt() {
        return canBurnt;
    }

    public void setCanBurnt(String canBurnt) {
        this.canBurnt = canBurnt;
    }

    public String getCanIncense() {
        return canIncense;
    }

    public void setCanIncense(String canIncense) {
        this.canIncense = canIncense;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

}
