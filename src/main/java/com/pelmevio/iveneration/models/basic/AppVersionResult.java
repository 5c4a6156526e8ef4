/*
 * Gson envelope of the app version reply: a success flag and one AppVersionItem under "data",
 * which stays null when that key is missing.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest version of the app on the store.
 */
public class AppVersionResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private AppVersionItem data;

    public Boolean getSuccess() {
        return success;
    }

    public AppVersionItem getData() {
        return data;
    }
}
