package com.pelmevio.iveneration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of getPolicy for the privacy policy: its HTML content.
 */
public class PrivacyPolicyResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("content")
    @Expose
    private String content;

    public Boolean getSuccess() {
        return success;
    }

    public String getContent() {
        return content;
    }
}
