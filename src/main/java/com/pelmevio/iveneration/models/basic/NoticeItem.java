/*
 * Holds one notice read from JSON: an id, its content in three language variants, a date and a
 * read marker. The marker is stored as received and turned into a boolean only when isRead() is
 * called.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeItem implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("contentTw")
    private String contentTw;
    @Expose
    @SerializedName("contentEn")
    private String contentEn;
    @Expose
    @SerializedName("contentCn")
    private String contentCn;
    @Expose
    @SerializedName("isRead")
    private String isRead; // "read" once the notice has been read
    /**
     * The date stays as the received text; no parsing or format check happens here.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getContentTw() {
        return contentTw;
    }

    public void setContentTw(String contentTw) {
        this.contentTw = contentTw;
    }

    public String getContentEn() {
        return contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getContentCn() {
        return contentCn;
    }

    public void setContentCn(String contentCn) {
        this.contentCn = contentCn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }


    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    /**
     * True only for the exact, case-sensitive text "read"; any other value gives false, and a null
     * marker makes equals throw NullPointerException, so the marker must be set first.
     */
    public boolean isRead() {
        if (isRead.equals("read")) {
            return true;
        } else {
            return false;
        }
    }
}
