/*
 * Holds one worship event as Gson reads it from the server's JSON. Each field is filled from the
 * key in its @SerializedName, and a key missing from the reply leaves that field null. There are
 * no setters, so values come only from deserialization. Serializable lets the whole event go into
 * an Intent extra, which works only if EventAncestor and EventGuests are Serializable too.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An upcoming worship event as listed for the user; passed whole to the invite list screen.
 */
public class WorshipEvents implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * Kept as the raw string from the server; its values are not parsed or mapped here.
     */
    @SerializedName("myStatus")
    @Expose
    private String myStatus;
    @SerializedName("allowPublic")
    @Expose
    private String allowPublic;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("ancestors")
    @Expose
    private List<EventAncestor> ancestors;
    @SerializedName("guests")
    @Expose
    private List<EventGuests> guests;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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

    public String getMyStatus() {
        return myStatus;
    }

    public String getAllowPublic() {
        return allowPublic;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the list object itself, so a caller that edits it changes this event; it is null
     * when the reply had no ancestors key.
     */
    public List<EventAncestor> getAncestors() {
        return ancestors;
    }

    public List<EventGuests> getGuests() {
        return guests;
    }
}
