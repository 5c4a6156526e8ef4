/*
 * Maps one point transfer as the server sends it. AllPointTransferRecord extends it without adding
 * fields, so a key added here is parsed for both kinds of record.
 */
package com.pelmevio.iveneration.models.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A transfer of points between two users of a membership plan.
 */
public class PlanTransferRecord {
    @SerializedName("transID")
    @Expose
    private String transID;
    @SerializedName("dateCreated")
    @Expose
    private String dateCreated;
    @SerializedName("membershipName")
    @Expose
    private String membershipName;
    /**
     * The sender appears as an id plus a display name, and the receiver has the same pair below.
     * Both names are stored as sent; nothing here derives them from the ids.
     */
    @SerializedName("fromUserID")
    @Expose
    private String fromUserID;
    @SerializedName("fromUserName")
    @Expose
    private String fromUserName;
    @SerializedName("toUserID")
    @Expose
    private String toUserID;
    @SerializedName("toUserName")
    @Expose
    private String toUserName;
    /**
     * This is a String, so any sum over several records has to parse each value first.
     */
    @SerializedName("point")
    @Expose
    private String point;
    /**
     * This is also a String, not a boolean.
     */
    @SerializedName("isAdmin")
    @Expose
    private String isAdmin;
    @SerializedName("referenceID")
    @Expose
    private String referenceID;

    public String getTransID() {
        return transID;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getToUserID() {
        return toUserID;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getPoint() {
        return point;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getReferenceID() {
        return referenceID;
    }
}
