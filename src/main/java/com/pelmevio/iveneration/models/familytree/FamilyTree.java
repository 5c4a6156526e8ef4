/*
 * Gson model of one family tree, holding its int id and name; AncestorTree extends it without
 * adding fields.
 */
package com.pelmevio.iveneration.models.familytree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A family tree.
 */
public class FamilyTree {
    /**
     * Reads 0 when the key is missing.
     */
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
