/*
 * Maps a pickable ancestor and implements MultiSelectAdapter.Item, so that adapter can list it
 * just as it lists InviteFriends.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.pelmevio.iveneration.adapter.MultiSelectAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ancestor the user can pick for a worship event.
 */
public class InviteAncestor implements MultiSelectAdapter.Item {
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
     * This fulfils MultiSelectAdapter.Item by returning the parsed name.
     */
    @Override
    public String getName() {
        return name;
    }
}
