/*
 * Gson model of one plan in the ancestor list: its id, name, owner username, remaining ancestor
 * slots, expiry and admin flags, and the ancestors saved under it.
 */
package com.pelmevio.iveneration.models.ancestor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A plan with its ancestors, as the ancestor list gives it.
 */
public class Membership {
    /**
     * The id is a string here, unlike the int id of FamilyTreeMembership.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Boxed, so it is null when the reply lacks "ancestorLeft", and unboxing it would throw;
     * isAdmin below is boxed the same way.
     */
    @SerializedName("ancestorLeft")
    @Expose
    private Integer ancestorLeft;
    /**
     * Primitive, so a missing "isExpired" key reads as false.
     */
    @SerializedName("isExpired")
    @Expose
    private boolean isExpired;
    @SerializedName("isAdmin")
    @Expose
    private Boolean isAdmin;
    @SerializedName("ancestors")
    @Expose
    private List<Ancestor> ancestors;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public Integer getAncestorLeft() {
        return ancestorLeft;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public List<Ancestor> getAncestors() {
        return ancestors;
    }
}
