/*
 * Wraps a response for the collection section. It holds the ancestor, the CollectionPage, a
 * Message and a success flag, each filled by Gson from its @SerializedName key.
 */
package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionPageResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    @SerializedName("collectionPage")
    @Expose
    private CollectionPage collectionPage;
    /**
     * Stays null when the response has no message key.
     */
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Boxed Boolean, so it is null when the key is missing. Writing if (getSuccess()) then throws
     * NullPointerException, so compare with Boolean.TRUE.equals(...) instead.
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
     * @return The collectionPage
     */
    public CollectionPage getCollectionPage() {
        return collectionPage;
    }

    /**
     * @param collectionPage The collectionPage
     */
    public void setCollectionPage(CollectionPage collectionPage) {
        this.collectionPage = collectionPage;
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
