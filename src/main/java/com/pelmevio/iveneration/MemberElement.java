package com.pelmevio.iveneration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user of a membership: family admin, member or invited e-mail (status null = accepted, "active" = awaiting reply).
 */
public class MemberElement {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("lastLogin")
    @Expose
    private String lastLogin;
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getStatus() {
        return status;
    }
}
