/*
 * Wraps a response for the last-word section. It holds the ancestor, the LastWordPage, an optional
 * Message and a success flag, each mapped by Gson from its @SerializedName key.
 */
package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastWordPageResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    @SerializedName("lastWordPage")
    @Expose
    private LastWordPage lastWordPage;

    /**
     * Left null unless the response includes a message key.
     */
    @SerializedName("message")
    @Expose
    private Message message;

    /**
     * Boxed Boolean, so it can be null. Use Boolean.TRUE.equals(getSuccess()) rather than
     * unboxing.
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
     * @return The lastWordPage
     */
    public LastWordPage getLastWordPage() {
        return lastWordPage;
    }

    /**
     * @param lastWordPage The lastWordPage
     */
    public void setLastWordPage(LastWordPage lastWordPage) {
        this.lastWordPage = lastWordPage;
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
