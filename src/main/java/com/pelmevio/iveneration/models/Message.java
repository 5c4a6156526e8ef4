/*
 * Holds one server text in three language variants under the tw, cn and en keys; being
 * Serializable, it can travel inside other Serializable models.
 */
package com.pelmevio.iveneration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A server message in the app's three languages.
 */
public class Message implements Serializable {
    /**
     * Each variant is null when the server leaves its key out.
     */
    @SerializedName("tw")
    @Expose
    private String tw;
    @SerializedName("cn")
    @Expose
    private String cn;
    @SerializedName("en")
    @Expose
    private String en;

    public String getTw() {
        return tw;
    }

    public String getCn() {
        return cn;
    }

    public String getEn() {
        return en;
    }
}
