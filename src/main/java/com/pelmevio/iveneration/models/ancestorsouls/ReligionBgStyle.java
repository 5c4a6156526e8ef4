package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One background a religion offers for an altar: its id and the image path relative to the
 * image host.
 */
public class ReligionBgStyle {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("path")
    @Expose
    private String path;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
