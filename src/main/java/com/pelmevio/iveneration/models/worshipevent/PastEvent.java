/*
 * Maps an ended worship event with its owner's user id. Gson fills it and there are no setters;
 * WorshipEventListResult holds a list of these apart from the current events.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A worship event that has ended.
 */
public class PastEvent {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Both dates stay as the server's text; nothing here parses or orders them.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
