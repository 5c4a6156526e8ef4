/*
 * Holds one membership record mapped from JSON by Gson, where each @SerializedName gives the JSON
 * key for its field. Every field also carries @Expose, which matters when the Gson instance is
 * built to skip unannotated fields. Plain getters and setters read and replace the stored values
 * without checks or conversion.
 */
package com.pelmevio.iveneration.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Membership {

    /**
     * Boxed Integer, so a response without this key leaves it null rather than 0. Callers that
     * unbox it must check for null first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as the raw string from the response. Nothing here parses it or checks its format.
     */
    @SerializedName("validUntil")
    @Expose
    private String validUntil;
    /**
     * Primitive field, so it is false when the key is absent and can never be null.
     */
    @SerializedName("isFamilyAdmin")
    @Expose
    private boolean isFamilyAdmin;

    /**
     * The three plan-name fields are independent. No getter falls back to another suffix when its
     * own value is null.
     */
    @SerializedName("membershipPlanNameEn")
    @Expose
    private String membershipPlanNameEn;


    @SerializedName("membershipPlanNameCn")
    @Expose
    private String membershipPlanNameCn;

    @SerializedName("membershipPlanNameTw")
    @Expose
    private String membershipPlanNameTw;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The validUntil
     */
    public String getValidUntil() {
        return validUntil;
    }

    /**
     * @param validUntil The validUntil
     */
    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * @return The isFamilyAdmin
     */
    public Boolean getIsFamilyAdmin() {
        // Autoboxes the primitive, so the returned Boolean is never null.
        return isFamilyAdmin;
    }

    /**
     * @param isFamilyAdmin The isFamilyAdmin
     */
    public void setIsFamilyAdmin(Boolean isFamilyAdmin) {
        // Unboxes the argument, so passing null throws NullPointerException here.
        this.isFamilyAdmin = isFamilyAdmin;
    }

    public String getMembershipPlanNameEn() {
        return membershipPlanNameEn;
    }

    public void setMembershipPlanNameEn(String membershipPlanNameEn) {
        this.membershipPlanNameEn = membershipPlanNameEn;
    }

    public String getMembershipPlanNameCn() {
        return membershipPlanNameCn;
    }

    public void setMembershipPlanNameCn(String membershipPlanNameCn) {
        this.membershipPlanNameCn = membershipPlanNameCn;
    }

    public String getMembershipPlanNameTw() {
        return membershipPlanNameTw;
    }

    public void setMembershipPlanNameTw(String membershipPlanNameTw) {
        this.membershipPlanNameTw = membershipPlanNameTw;
    }
}
