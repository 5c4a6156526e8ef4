/*
 * Holds the data part of a WeChat login reply: a user id, a WeChat id, a type string and an
 * existingUser flag. Each field is mapped by @SerializedName to a key of the same name and reached
 * through plain accessors. The class implements Serializable, so the whole object can be stored or
 * passed at once.
 */
package com.pelmevio.iveneration.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeChatLoginResultData implements Serializable {
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("weChatID")
    @Expose
    private String weChatID;
    /**
     * Kept as a free-form String; nothing here limits it to a fixed set of values.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed Boolean: when the key is absent it is null, not false, so test it with
     * Boolean.TRUE.equals before branching.
     */
    @SerializedName("existingUser")
    @Expose
    private Boolean existingUser;

    /**
     * 
     * @return
     *     The userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     * 
     * @param userID
     *     The userID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * 
     * @return
     *     The weChatID
     */
    public String getWeChatID() {
        return weChatID;
    }

    /**
     * 
     * @param weChatID
     *     The weChatID
     */
    public void setWeChatID(String weChatID) {
        this.weChatID = weChatID;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The existingUser
     */
    public Boolean getExistingUser() {
        return existingUser;
    }

    /**
     * 
     * @param existingUser
     *     The existingUser
     */
    public void setExistingUser(Boolean existingUser) {
        this.existingUser = existingUser;
    }

}
