/*
 * Maps the member-profile reply, with the profile fields at the top level beside success and
 * message rather than nested. Gson fills every field, and there are no setters.
 */
package com.pelmevio.iveneration.models.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelmevio.iveneration.models.Message;

/**
 * The member's own information.
 */
public class MemberInfoResult {
    /**
     * This is a Boolean object, so it is null rather than false when the key is missing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private Message message;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * The date is kept as the server's text; nothing here parses or checks it.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * The Java names of this field and of mobFirst differ from their JSON keys, so renaming the
     * Java fields is harmless only while the SerializedName values stay as they are.
     */
    @SerializedName("soc_ch_type")
    @Expose
    private String socChType;
    @SerializedName("mob_first")
    @Expose
    private String mobFirst;

    public Boolean getSuccess() {
        return success;
    }

    public Message getMessage() {
        return message;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSocChType() {
        return socChType;
    }

    public String getMobFirst() {
        return mobFirst;
    }
}
