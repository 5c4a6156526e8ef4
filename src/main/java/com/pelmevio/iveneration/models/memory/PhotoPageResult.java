package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the photo page reply.
 */
public class PhotoPageResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    /**
     * Null when the server omits the page, for example on failure.
     */
    @SerializedName("photoPage")
    @Expose
    private PhotoPage photoPage;
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * A boxed Boolean that is null if absent, so unboxing it directly throws.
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
     * @return The photoPage
     */
    public PhotoPage getPhotoPage() {
        return photoPage;
    }

    /**
     * @param photoPage The photoPage
     */
    public void setPhotoPage(PhotoPage photoPage) {
        this.photoPage = photoPage;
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
