/*
 * Gson envelope of the system parameter reply: a success flag, a three-language message, and one
 * Result object holding the values.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;

/**
 * The system parameters asked for by meta key.
 */
public class GetSystemParmaResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Null when the reply has no "result" key, so read success or check for null first.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
