/*
 * Gson model of one membership plan in the family tree list: the plan's id, name and owner
 * username, how many trees were made against its maximum, the admin flag, and those trees.
 */
package com.pelmevio.iveneration.models.familytree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A membership plan with the family trees made under it.
 */
public class FamilyTreeMembership {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Both counts are primitive ints, so missing keys read as 0; with 2 created and a maximum of
     * 5, these numbers leave room for three more trees.
     */
    @SerializedName("familyTreeCreated")
    @Expose
    private int familyTreeCreated;
    @SerializedName("familyTreeMax")
    @Expose
    private int familyTreeMax;
    /**
     * A missing key reads as false.
     */
    @SerializedName("isAdmin")
    @Expose
    private boolean isAdmin;
    @SerializedName("familyTree")
    @Expose
    private List<FamilyTree> familyTree;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public int getFamilyTreeCreated() {
        return familyTreeCreated;
    }

    public int getFamilyTreeMax() {
        return familyTreeMax;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public List<FamilyTree> getFamilyTree() {
        return familyTree;
    }
}
