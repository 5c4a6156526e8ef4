package com.pelmevio.iveneration.models.splashWeb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of getSplashWeb and getIntroVideo: a link to a web page or a video.
 */
public class SplashWebResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("link")
    @Expose
    private String link;

    public Boolean getSuccess() {
        return success;
    }

    public String getLink() {
        return link;
    }
}
