/*
 * Gson envelope of the mobile prefix reply: a success flag and a list of MobilePrefixItem under
 * "data", null rather than empty when that key is missing.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The dialing prefixes the server offers.
 */
public class GetMobilePrefixResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<MobilePrefixItem> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<MobilePrefixItem> getData() {
        return data;
    }
}
