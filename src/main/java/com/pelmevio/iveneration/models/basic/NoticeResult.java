/*
 * Wraps a notice response: a success flag, an unread count and the list of NoticeItem objects,
 * each taken as sent and never derived from one another.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeResult implements Serializable {
    @Expose
    @SerializedName("success")
    private boolean success;

    /**
     * Primitive fields default to false and 0 when their keys are absent.
     */
    @Expose
    @SerializedName("unreadCount")
    private int unreadCount;

    @Expose
    @SerializedName("item")
    private List<NoticeItem> item = new ArrayList<>();

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setItem(List<NoticeItem> item) {
        this.item = item;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this result.
     */
    public List<NoticeItem> getItem() {
        return item;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
