/*
 * Maps an invitable friend with the same id and name shape as InviteAncestor. It implements
 * MultiSelectAdapter.Item so the same adapter can list it.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.pelmevio.iveneration.adapter.MultiSelectAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend the user can invite to a worship event.
 */
public class InviteFriends implements MultiSelectAdapter.Item {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    /**
     * This returns the parsed name for the interface.
     */
    @Override
    public String getName() {
        return name;
    }
}
