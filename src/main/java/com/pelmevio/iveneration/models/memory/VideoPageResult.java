package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for the video page reply. The field order does not matter to the binding.
 */
public class VideoPageResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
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
     * Null when the server omits it, for example on failure.
     */
    @SerializedName("videoPage")
    @Expose
    private VideoPage videoPage;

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
     * @return The videoPage
     */
    public VideoPage getVideoPage() {
        return videoPage;
    }

    /**
     * @param videoPage The videoPage
     */
    public void setVideoPage(VideoPage videoPage) {
        this.videoPage = videoPage;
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
