/*
 * Holds a legal disclaimer text in three language variants read from JSON, with a getter and
 * setter per variant and nothing else.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
    /**
     * Each variant is independent: a key missing from the JSON leaves only that field null, so
     * callers picking one by language should handle absence.
     */
    @Expose
    @SerializedName("legalDisclaimerTw")
    private String legalDisclaimerTw;
    @Expose
    @SerializedName("legalDisclaimerEn")
    private String legalDisclaimerEn;
    @Expose
    @SerializedName("legalDisclaimerCn")
    private String legalDisclaimerCn;

    public String getLegalDisclaimerTw() {
        return legalDisclaimerTw;
    }

    public void setLegalDisclaimerTw(String legalDisclaimerTw) {
        this.legalDisclaimerTw = legalDisclaimerTw;
    }

    public String getLegalDisclaimerEn() {
        return legalDisclaimerEn;
    }

    public void setLegalDisclaimerEn(String legalDisclaimerEn) {
        this.legalDisclaimerEn = legalDisclaimerEn;
    }

    public String getLegalDisclaimerCn() {
        return legalDisclaimerCn;
    }

    public void setLegalDisclaimerCn(String legalDisclaimerCn) {
        this.legalDisclaimerCn = legalDisclaimerCn;
    }
}
