package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope for an audio page reply.
 */
public class AudioPageResult {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    @SerializedName("audioPage")
    @Expose
    private AudioPage audioPage;
    /**
     * A failure reply may carry only this message, with the ancestor and page left null.
     */
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * A boxed Boolean, so it is null when the key is absent. Unboxing it straight into a boolean
     * would throw.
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
     * @return The audioPage
     */
    public AudioPage getAudioPage() {
        return audioPage;
    }

    /**
     * @param audioPage The audioPage
     */
    public void setAudioPage(AudioPage audioPage) {
        this.audioPage = audioPage;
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
