package com.pelmevio.iveneration.models.worshipevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the user's worship events: the upcoming or current ones and the past ones.
 */
public class WorshipEventListResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("worshipEvents")
    @Expose
    private List<WorshipEvents> worshipEvents;
    @SerializedName("pastEvents")
    @Expose
    private List<PastEvent> pastEvents;

    public Boolean getSuccess() {
        return success;
    }

    public List<WorshipEvents> getWorshipEvents() {
        return worshipEvents;
    }

    public List<PastEvent> getPastEvents() {
        return pastEvents;
    }
}
