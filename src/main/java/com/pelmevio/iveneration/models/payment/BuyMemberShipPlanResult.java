/*
 * Maps the reply that lists plans for sale, each item a BuyMemberShipPlanItem, together with an
 * extra disclaimer text.
 */
package com.pelmevio.iveneration.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The plans on sale (buyMembershipList).
 */
public class BuyMemberShipPlanResult {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("extraDisclaimer")
    @Expose
    private String extraDisclaimer;
    @SerializedName("items")
    @Expose
    private List<BuyMemberShipPlanItem> items;

    /**
     * This getter is named isSuccess, while several other result classes use getSuccess; it
     * returns false when the key is missing.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getExtraDisclaimer() {
        return extraDisclaimer;
    }

    public List<BuyMemberShipPlanItem> getItems() {
        return items;
    }
}
