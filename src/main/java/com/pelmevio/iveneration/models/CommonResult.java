package com.pelmevio.iveneration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The plain reply of a server call: whether it succeeded and a message.
 */
public class CommonResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }
}
