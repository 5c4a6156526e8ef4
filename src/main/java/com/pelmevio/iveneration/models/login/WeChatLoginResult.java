/*
 * Wraps a WeChat login reply read by Gson: a success flag, a shouldReg flag, and a nested
 * WeChatLoginResultData under the "data" key.
 */
package com.pelmevio.iveneration.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeChatLoginResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("shouldReg")
    @Expose
    private Boolean shouldReg;
    @SerializedName("data")
    @Expose
    private WeChatLoginResultData data;

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * 
     * @return
     *     The shouldReg
     */
    public Boolean getShouldReg() {
        return shouldReg;
    }

    /**
     * 
     * @param shouldReg
     *     The shouldReg
     */
    public void setShouldReg(Boolean shouldReg) {
        this.shouldReg = shouldReg;
    }

    /**
     * 
     * @return
     *     The data
     */
    public WeChatLoginResultData getData() {
        // Returns null when the reply has no "data" object.
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    public void setData(WeChatLoginResultData data) {
        this.data = data;
    }

}
