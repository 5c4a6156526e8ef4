/*
 * Holds the list of upgrade options: a success flag, a list of memberships, a list of plan items
 * that reuses BuyMemberShipPlanItem, and one disclaimer string.
 */
package com.pelmevio.iveneration.models.payment;

import java.util.ArrayList;
import java.util.List;

public class UpgradeMemberShipPlanResult {
    boolean success;
    /**
     * Both lists start empty, so a new object returns empty lists rather than null until a setter
     * replaces them.
     */
    List<UpgradeMemberShipPlans> memberships = new ArrayList<>();
    List<BuyMemberShipPlanItem> items = new ArrayList<>();
    String extraDisclaimer;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<UpgradeMemberShipPlans> getMemberships() {
        return memberships;
    }

    public void setMemberships(List<UpgradeMemberShipPlans> memberships) {
        this.memberships = memberships;
    }

    public List<BuyMemberShipPlanItem> getItems() {
        return items;
    }

    public void setItems(List<BuyMemberShipPlanItem> items) {
        this.items = items;
    }

    public String getExtraDisclaimer() {
        return extraDisclaimer;
    }

    public void setExtraDisclaimer(String extraDisclaimer) {
        this.extraDisclaimer = extraDisclaimer;
    }
}
