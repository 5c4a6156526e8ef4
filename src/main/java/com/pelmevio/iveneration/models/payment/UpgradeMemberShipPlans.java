/*
 * Maps one of the user's memberships with the plans it may move to, as Gson builds it.
 */
package com.pelmevio.iveneration.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One of my memberships with the plans it may be upgraded to.
 */
public class UpgradeMemberShipPlans {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * This is a list of plan strings, and it is null, not empty, when the key is missing.
     */
    @SerializedName("allowPlan")
    @Expose
    private List<String> allowPlan;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getAllowPlan() {
        return allowPlan;
    }
}
