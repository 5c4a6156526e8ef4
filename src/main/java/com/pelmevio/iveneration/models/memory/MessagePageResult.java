/*
 * Wraps a message-board response. It holds the ancestor, the MessageBoard, a Message, a success
 * flag and two lists of pending items, all filled by Gson from their @SerializedName keys. It
 * implements Serializable, and both lists start empty so that missing keys still give non-null
 * lists.
 */
package com.pelmevio.iveneration.models.memory;

import com.pelmevio.iveneration.models.Message;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessagePageResult implements Serializable {
    @SerializedName("ancestor")
    @Expose
    private Ancestor ancestor;
    @SerializedName("messageBoard")
    @Expose
    private MessageBoard messageBoard;

    @SerializedName("message")
    @Expose
    private Message message;

    /**
     * Boxed Boolean that stays null when the key is absent. Compare with Boolean.TRUE.equals(...)
     * rather than unboxing it.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    /**
     * Separate list from pendingMessage even though both hold MessagePendingPost. Each is filled
     * only from its own JSON key.
     */
    @SerializedName("pendingPost")
    @Expose
    private List<MessagePendingPost> pendingPost = new ArrayList<MessagePendingPost>();

    /**
     * Starts empty. setPendingMessage(null) is the only way in this class for it to become null.
     */
    @SerializedName("pendingMessage")
    @Expose
    private List<MessagePendingPost> pendingMessage = new ArrayList<MessagePendingPost>();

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
     * @return The messageBoard
     */
    public MessageBoard getMessageBoard() {
        return messageBoard;
    }

    /**
     * @param messageBoard The messageBoard
     */
    public void setMessageBoard(MessageBoard messageBoard) {
        this.messageBoard = messageBoard;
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

    /**
     * Returns the stored list, not a copy, so changes by the caller alter this result.
     */
    public List<MessagePendingPost> getPendingPost() {
        return pendingPost;
    }

    public void setPendingPost(List<MessagePendingPost> pendingPost) {
        this.pendingPost = pendingPost;
    }


    public List<MessagePendingPost> getPendingMessage() {
        return pendingMessage;
    }

    public void setPendingMessage(List<MessagePendingPost> pendingMessage) {
        this.pendingMessage = pendingMessage;
    }
}
