/*
 * Gson envelope of the logo reply; the logo reuses Message, so its tw, cn and en fields carry one
 * image path per language instead of text.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;

/**
 * The logo's image path in each language.
 */
public class GetLogoResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("logo")
    @Expose
    private Message logo;

    public Boolean getSuccess() {
        return success;
    }

    public Message getLogo() {
        return logo;
    }
}
