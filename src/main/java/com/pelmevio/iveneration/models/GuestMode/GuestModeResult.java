package com.pelmevio.iveneration.models.GuestMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of getGuestMode: whether guest mode is open, and the guest user it gives.
 */
public class GuestModeResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("guestUser")
    @Expose
    private GuestUser guestUser;

    public Boolean getSuccess() {
        return success;
    }

    public GuestUser getGuestUser() {
        return guestUser;
    }
}
