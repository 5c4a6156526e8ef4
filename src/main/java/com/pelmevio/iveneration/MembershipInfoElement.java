/*
 * Gson model for one membership's quotas and usage. Each field is bound to its reply key by
 * @SerializedName, and @Expose marks it for a Gson set to read only exposed fields. All values
 * stay strings, so callers parse them and must allow for null when a key is missing from the
 * reply.
 */
package com.pelmevio.iveneration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The quotas and usage of one membership (getMembershipInfo); numbers come as text.
 */
public class MembershipInfoElement {
    /**
     * Nothing here combines a base count with its extra partner; for example, "5" and "2" stay two
     * strings, and Integer.parseInt throws on a null or non-numeric value.
     */
    @SerializedName("numberOfAncestor")
    @Expose
    private String numberOfAncestor;
    @SerializedName("extraAncestor")
    @Expose
    private String extraAncestor;
    @SerializedName("numberOfBasicUser")
    @Expose
    private String numberOfBasicUser;
    @SerializedName("extraBasicUser")
    @Expose
    private String extraBasicUser;
    @SerializedName("numberOfFamilyAdmin")
    @Expose
    private String numberOfFamilyAdmin;
    /**
     * storage, extraStorage and usedStorage are also plain text with no unit attached, so any
     * comparison between them needs parsing first.
     */
    @SerializedName("storage")
    @Expose
    private String storage;
    @SerializedName("extraStorage")
    @Expose
    private String extraStorage;
    @SerializedName("usedStorage")
    @Expose
    private String usedStorage;

    public String getNumberOfAncestor() {
        return numberOfAncestor;
    }

    public String getExtraAncestor() {
        return extraAncestor;
    }

    public String getNumberOfBasicUser() {
        return numberOfBasicUser;
    }

    public String getExtraBasicUser() {
        return extraBasicUser;
    }

    public String getNumberOfFamilyAdmin() {
        return numberOfFamilyAdmin;
    }

    public String getStorage() {
        return storage;
    }

    public String getExtraStorage() {
        return extraStorage;
    }

    public String getUsedStorage() {
        return usedStorage;
    }
}
