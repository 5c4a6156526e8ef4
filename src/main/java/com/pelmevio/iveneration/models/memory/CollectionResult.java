/*
 * Holds an ancestor, a CollectionPage and a success flag mapped from JSON by Gson. It is the same
 * shape as CollectionPageResult but has no message field.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectionResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    @SerializedName("collectionPage")
    @Expose
    private CollectionPage collectionPage;
    /**
     * Boxed Boolean that is null when the key is absent. Unboxing it directly throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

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
