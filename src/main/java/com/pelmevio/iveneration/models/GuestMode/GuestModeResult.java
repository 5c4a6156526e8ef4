package com.pelmevio.iveneration.models.GuestMode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/basic/getGuestMode: the success flag and the guest account.
 */
public class GuestModeResult {
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("guestUser")
    @Expose
    private GuestUser guestUser;

    public boolean getSuccess() {
        return success;
    }

    public GuestUser getGuestUser() {
        return guestUser;
    }
}
