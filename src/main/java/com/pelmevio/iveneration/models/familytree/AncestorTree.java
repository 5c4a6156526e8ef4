package com.pelmevio.iveneration.models.familytree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A family tree an ancestor belongs to.
 */
public class AncestorTree {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
