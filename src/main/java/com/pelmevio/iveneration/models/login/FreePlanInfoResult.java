/*
 * Gathers the reply about the free plan: success and free-plan-status flags, three disclaimer
 * groups each in tw, cn and en variants, and the nested FreePlanInfo. Fields are package-private
 * with pass-through accessors, so nothing ties the status flag to the presence of a plan.
 */
package com.pelmevio.iveneration.models.login;

public class FreePlanInfoResult {
    /**
     * Primitive booleans start false, so a missing flag reads as false rather than null, and their
     * getters use the is prefix.
     */
    boolean success, freePlanStatus;
    /**
     * General disclaimers; the free-plan and register groups below are separate fields, so filling
     * one group leaves the others null.
     */
    String disclaimerTw;
    String disclaimerCn;
    String disclaimerEn;


    String disclaimerFreePlanTw;
    String disclaimerFreePlanCn;
    String disclaimerFreePlanEn;
    /**
     * This is null when never set, so callers must check it before reading its counts or switches.
     */
    FreePlanInfo freePlan;

    String registerDisclaimerTw;
    String registerDisclaimerCn;
    String registerDisclaimerEn;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The status is kept apart from success. A true status with a null freePlan is stored without
     * complaint.
     */
    public boolean isFreePlanStatus() {
        return freePlanStatus;
    }

    public void setFreePlanStatus(boolean freePlanStatus) {
        this.freePlanStatus = freePlanStatus;
    }

    public String getDisclaimerTw() {
        return disclaimerTw;
    }

    public void setDisclaimerTw(String disclaimerTw) {
        this.disclaimerTw = disclaimerTw;
    }

    public String getDisclaimerCn() {
        return disclaimerCn;
    }

    public void setDisclaimerCn(String disclaimerCn) {
        this.disclaimerCn = disclaimerCn;
    }

    public String getDisclaimerEn() {
        return disclaimerEn;
    }

    public void setDisclaimerEn(String disclaimerEn) {
        this.disclaimerEn = disclaimerEn;
    }

    public String getDisclaimerFreePlanTw() {
        return disclaimerFreePlanTw;
    }

    public void setDisclaimerFreePlanTw(String disclaimerFreePlanTw) {
        this.disclaimerFreePlanTw = disclaimerFreePlanTw;
    }

    public String getDisclaimerFreePlanCn() {
        return disclaimerFreePlanCn;
    }

    public void setDisclaimerFreePlanCn(String disclaimerFreePlanCn) {
        this.disclaimerFreePlanCn = disclaimerFreePlanCn;
    }

    public String getDisclaimerFreePlanEn() {
        return disclaimerFreePlanEn;
    }

    public void setDisclaimerFreePlanEn(String disclaimerFreePlanEn) {
        this.disclaimerFreePlanEn = disclaimerFreePlanEn;
    }

    public FreePlanInfo getFreePlan() {
        return freePlan;
    }

    public void setFreePlan(FreePlanInfo freePlan) {
        this.freePlan = freePlan;
    }

    public String getRegisterDisclaimerTw() {
        return registerDisclaimerTw;
    }

    public void setRegisterDisclaimerTw(String registerDisclaimerTw) {
        this.registerDisclaimerTw = registerDisclaimerTw;
    }

    public String getRegisterDisclaimerCn() {
        return registerDisclaimerCn;
    }

    public void setRegisterDisclaimerCn(String registerDisclaimerCn) {
        this.registerDisclaimerCn = registerDisclaimerCn;
    }

    public String getRegisterDisclaimerEn() {
        return registerDisclaimerEn;
    }

    public void setRegisterDisclaimerEn(String registerDisclaimerEn) {
        this.registerDisclaimerEn = registerDisclaimerEn;
    }
}
