/*
 * Holds version details read from JSON: a version number, a build version and update text, all as
 * strings.
 */
package com.pelmevio.iveneration.models.basic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so adding or removing fields changes the
 * computed ID and breaks reading older serialized copies.
 */
public class AppVersionItem implements Serializable {

    /**
     * Compared as text, "1.10" sorts before "1.9", so ordering versions needs splitting and
     * parsing.
     */
    @Expose
    @SerializedName("versionNumber")
    private String versionNumber;
    @Expose
    @SerializedName("buildVersion")
    private String buildVersion;
    @Expose
    @SerializedName("updateInfo")
    private String updateInfo;

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }
}
