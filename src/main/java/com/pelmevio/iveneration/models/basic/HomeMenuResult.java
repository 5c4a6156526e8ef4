/*
 * Gson envelope of the home menu reply: a success flag and the HomeMenuItem tiles under "menu",
 * null when that key is missing.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home screen's tiles.
 */
public class HomeMenuResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("menu")
    @Expose
    private List<HomeMenuItem> menu;

    public Boolean getSuccess() {
        return success;
    }

    public List<HomeMenuItem> getMenu() {
        return menu;
    }
}
