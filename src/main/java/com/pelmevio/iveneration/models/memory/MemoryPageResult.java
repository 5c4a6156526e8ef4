/*
 * Wraps a response for the main memorial page. It holds the ancestor, the MemorialPage, a Message
 * and a success flag, each filled by Gson from its @SerializedName key.
 */
package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemoryPageResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    @SerializedName("memorialPage")
    @Expose
    private MemorialPage memorialPage;
    /**
     * Null when the response carries no message key.
     */
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Boxed Boolean, so it is null when the key is missing. Unboxing it in a condition then throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * @return The message
     */
    public Message getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * @return The ancestor
     */
    public Ancestor getAncestor() {
        return ancestor;
    }

    /**
     * @param ancestor The ancestor
     */
    public void setAncestor(Ancestor ancestor) {
        this.ancestor = ancestor;
    }

    /**
     * @return The memorialPage
     */
    public MemorialPage getMemorialPage() {
        return memorialPage;
    }

    /**
     * @param memorialPage The memorialPage
     */
    public void setMemorialPage(MemorialPage memorialPage) {
        this.memorialPage = memorialPage;
    }

    /**
     * @return The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * @param success The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
