/*
 * Gson envelope of the family tree list reply: a success flag, a three-language message, and the
 * trees grouped under their membership plans.
 */
package com.pelmevio.iveneration.models.familytree;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.ArrayList;

/**
 * Reply of the user's family trees, grouped by membership plan.
 */
public class FamilyTreeListResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers get that
     * concrete type back; it is null when the key is missing.
     */
    @SerializedName("familyTrees")
    @Expose
    private ArrayList<FamilyTreeMembership> familyTrees;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public ArrayList<FamilyTreeMembership> getFamilyTrees() {
        return familyTrees;
    }
}
