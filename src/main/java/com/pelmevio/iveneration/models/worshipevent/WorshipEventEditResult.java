/*
 * Gson model for the data behind editing a worship event: the event itself, option lists of
 * religion backgrounds, ancestors and friends, and two string lists under selAncestors and
 * selFriends. Each field maps to the JSON key in its @SerializedName, and the accessors pass
 * references straight through.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not extend CommonResult and declares its own success flag, which stays false when the key
 * is missing from the JSON.
 */
public class WorshipEventEditResult {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("worshipEvent")
    @Expose
    private WorshipEventEdit worshipEvent;

    /**
     * Lists start empty, so an absent key yields an empty list rather than null. Getters return
     * the stored list itself, so any changes a caller makes show up in this object.
     */
    @Expose
    @SerializedName("religion")
    private List<ReligionBg> religion = new ArrayList<>();

    @Expose
    @SerializedName("ancestors")
    private List<InviteAncestor> ancestors = new ArrayList<>();

    /**
     * These are plain strings, and nothing in this class checks them against the entries of the
     * ancestors list.
     */
    @Expose
    @SerializedName("selAncestors")
    private List<String> selAncestors = new ArrayList<>();

    @Expose
    @SerializedName("friends")
    private List<InviteFriends> friends = new ArrayList<>();

    @Expose
    @SerializedName("selFriends")
    private List<String> selFriends = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public WorshipEventEdit getWorshipEvent() {
        return worshipEvent;
    }

    public void setWorshipEvent(WorshipEventEdit worshipEvent) {
        this.worshipEvent = worshipEvent;
    }

    public List<ReligionBg> getReligion() {
        return religion;
    }

    public void setReligion(List<ReligionBg> religion) {
        this.religion = religion;
    }

    public List<InviteAncestor> getAncestors() {
        return ancestors;
    }

    public void setAncestors(List<InviteAncestor> ancestors) {
        this.ancestors = ancestors;
    }

    public List<String> getSelAncestors() {
        return selAncestors;
    }

    public void setSelAncestors(List<String> selAncestors) {
        this.selAncestors = selAncestors;
    }

    public List<InviteFriends> getFriends() {
        return friends;
    }

    public void setFriends(List<InviteFriends> friends) {
        this.friends = friends;
    }

    public List<String> getSelFriends() {
        return selFriends;
    }

    public void setSelFriends(List<String> selFriends) {
        this.selFriends = selFriends;
    }
}
