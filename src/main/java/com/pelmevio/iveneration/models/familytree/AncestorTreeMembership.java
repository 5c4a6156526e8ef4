package com.pelmevio.iveneration.models.familytree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The family trees of an ancestor under one membership plan.
 */
public class AncestorTreeMembership {
    @SerializedName("ancestorTrees")
    @Expose
    private List<AncestorTree> ancestorTrees;

    public List<AncestorTree> getAncestorTrees() {
        return ancestorTrees;
    }
}
