/*
 * Gson envelope of an ancestor's family tree reply: a success flag and one AncestorTreeMembership
 * per plan, each with its AncestorTree entries.
 */
package com.pelmevio.iveneration.models.familytree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of an ancestor's family trees.
 */
public class AncestorTreeResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Null, not empty, when the reply lacks this key.
     */
    @SerializedName("ancestorTreeMemberships")
    @Expose
    private List<AncestorTreeMembership> ancestorTreeMemberships;

    public Boolean getSuccess() {
        return success;
    }

    public List<AncestorTreeMembership> getAncestorTreeMemberships() {
        return ancestorTreeMemberships;
    }
}
