/*
 * Gson model for one of the user's membership plans in the membership list reply. Fields bind to
 * reply keys by @SerializedName; the plan name comes in three language variants and the caller
 * chooses one. validUntil stays text, and displayValid is the only non-string field.
 */
package com.pelmevio.iveneration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of my membership plans in the getMembershipList reply.
 */
public class MyMemberPlanElement {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The three name fields are independent; nothing here falls back to another language when one
     * of them is null.
     */
    @SerializedName("membershipPlanNameTw")
    @Expose
    private String membershipPlanNameTw;
    @SerializedName("membershipPlanNameCn")
    @Expose
    private String membershipPlanNameCn;
    @SerializedName("membershipPlanNameEn")
    @Expose
    private String membershipPlanNameEn;
    @SerializedName("validUntil")
    @Expose
    private String validUntil;
    /**
     * A primitive boolean, so when the key is absent Gson leaves it false instead of null.
     */
    @SerializedName("displayValid")
    @Expose
    private boolean displayValid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getValidUntil() {
        return validUntil;
    }

    public boolean isDisplayValid() {
        return displayValid;
    }
}
