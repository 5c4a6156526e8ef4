/*
 * Gson model for an invitation to another user's membership plan that is still awaiting an answer.
 * It carries two ids, a security code, the admin's details as one string and the plan name in
 * three languages; every value is a string bound to its key by @SerializedName.
 */
package com.pelmevio.iveneration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An invitation to join another user's membership plan, waiting for my reply.
 */
public class MyPendingMemberPlanInvitationsElement {
    /**
     * membershipId names the plan and userInvitationId names this invitation; they are separate
     * values and must not be swapped when answering.
     */
    @SerializedName("membershipId")
    @Expose
    private String membershipId;
    @SerializedName("userInvitationId")
    @Expose
    private String userInvitationId;
    /**
     * Kept exactly as received; nothing here checks or transforms it.
     */
    @SerializedName("securityCode")
    @Expose
    private String securityCode;
    /**
     * A single string, not a structured object, so any parts inside it must be split out by the
     * caller.
     */
    @SerializedName("adminInfo")
    @Expose
    private String adminInfo;
    @SerializedName("membershipPlanNameTw")
    @Expose
    private String membershipPlanNameTw;
    @SerializedName("membershipPlanNameCn")
    @Expose
    private String membershipPlanNameCn;
    @SerializedName("membershipPlanNameEn")
    @Expose
    private String membershipPlanNameEn;

    public String getMembershipId() {
        return membershipId;
    }

    public String getUserInvitationId() {
        return userInvitationId;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getAdminInfo() {
        return adminInfo;
    }

    public String getMembershipPlanNameTw() {
        return membershipPlanNameTw;
    }

    public String getMembershipPlanNameCn() {
        return membershipPlanNameCn;
    }

    public String getMembershipPlanNameEn() {
        return membershipPlanNameEn;
    }
}
