/*
 * Maps the server reply of a password-reset SMS step: a success flag and a nested message object
 * that Gson builds as SmsMessage. That object holds the text in tw, cn and en beside the number
 * and prefix.
 */
package com.pelmevio.iveneration.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a password-reset SMS step; its message also echoes the mobile number and prefix.
 */
public class ForgetPassSmsResult {
    /**
     * This is a Boolean object, so it is null when the key is missing, and unboxing it without a
     * check would throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private SmsMessage message;

    public Boolean getSuccess() {
        return success;
    }

    public SmsMessage getMessage() {
        return message;
    }

    /**
     * The class is static, so Gson can create it without an instance of the outer class.
     */
    public static class SmsMessage {
        @SerializedName("tw")
        @Expose
        private String tw;
        @SerializedName("cn")
        @Expose
        private String cn;
        @SerializedName("en")
        @Expose
        private String en;
        @SerializedName("mobileNumber")
        @Expose
        private String mobileNumber;
        @SerializedName("codePrefix")
        @Expose
        private String codePrefix;

        public String getTw() {
            return tw;
        }

        public String getCn() {
            return cn;
        }

        public String getEn() {
            return en;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getCodePrefix() {
            return codePrefix;
        }
    }
}
