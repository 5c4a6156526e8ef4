/*
 * Maps a worship event in its editable form: name, description, the allow-public and display
 * flags, the religion and background ids, and the start and end dates. Every field is a String
 * that Gson fills, with no setters, so values are read exactly as sent.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A worship event as its owner edits it; Y/N display flags, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class WorshipEventEdit {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * This flag and the four display flags are Strings, so a caller compares them as text. A
     * missing key gives null, so calling equals on the field itself would throw.
     */
    @SerializedName("allowPublic")
    @Expose
    private String allowPublic;
    @SerializedName("display_name")
    @Expose
    private String display_name;
    @SerializedName("display_time_new")
    @Expose
    private String display_time_new;
    @SerializedName("display_time_lunar")
    @Expose
    private String display_time_lunar;
    @SerializedName("display_itemDialog")
    @Expose
    private String display_itemDialog;
    /**
     * Both ids are kept as Strings; nothing here checks that they refer to an existing religion or
     * background.
     */
    @SerializedName("religion_id")
    @Expose
    private String religion_id;
    @SerializedName("background_id")
    @Expose
    private String background_id;
    /**
     * The date is held as text; nothing here checks its format.
     */
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("end_date")
    @Expose
    private String end_date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAllowPublic() {
        return allowPublic;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDisplay_time_new() {
        return display_time_new;
    }

    public String getDisplay_time_lunar() {
        return display_time_lunar;
    }

    public String getDisplay_itemDialog() {
        return display_itemDialog;
    }

    public String getReligion_id() {
        return religion_id;
    }

    public String getBackground_id() {
        return background_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
