/*
 * Gson envelope of the ancestor list reply: a success flag, a three-language message, and the
 * user's plans, each carrying its own ancestors.
 */
package com.pelmevio.iveneration.models.ancestor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;
import java.util.List;

/**
 * Gson envelope of the ancestor list: the user's plans, each with its ancestors.
 */
public class AncestorListResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Ancestors sit one level down, inside each Membership, so a flat ancestor list means
     * iterating every plan; this field is null when the key is absent.
     */
    @SerializedName("memberships")
    @Expose
    private List<Membership> memberships;
    @SerializedName("message")
    @Expose
    private Message message;

    public Boolean getSuccess() {
        return success;
    }

    public List<Membership> getMemberships() {
        return memberships;
    }

    public Message getMessage() {
        return message;
    }
}
