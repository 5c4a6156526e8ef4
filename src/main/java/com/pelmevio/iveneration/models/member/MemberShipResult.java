/*
 * Maps the reply that lists the user's membership plans, one Membership per list entry, together
 * with a success flag and a message.
 */
package com.pelmevio.iveneration.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;
import java.util.List;

/**
 * My membership plans (getMembershipList).
 */
public class MemberShipResult {
    /**
     * This is a primitive boolean, unlike the Boolean in several other result classes, so a
     * missing key reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("memberships")
    @Expose
    private List<Membership> memberships;
    @SerializedName("message")
    @Expose
    private Message message;

    public boolean getSuccess() {
        return success;
    }

    public List<Membership> getMemberships() {
        return memberships;
    }

    public Message getMessage() {
        return message;
    }
}
