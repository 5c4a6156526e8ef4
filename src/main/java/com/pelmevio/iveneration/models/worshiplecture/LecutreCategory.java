/*
 * One lecture category as Gson reads it: a numeric id and a title for each of three languages.
 * Unlike Lecture it is not Serializable, so it cannot go whole into an Intent extra.
 */
package com.pelmevio.iveneration.models.worshiplecture;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A lecture category with its title in three languages.
 */
public class LecutreCategory {
    /**
     * Boxed, so it is null rather than 0 when the reply has no id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("titTw")
    @Expose
    private String titTw;
    @SerializedName("titCn")
    @Expose
    private String titCn;
    @SerializedName("titEn")
    @Expose
    private String titEn;

    public Integer getId() {
        return id;
    }

    public String getTitTw() {
        return titTw;
    }

    public String getTitCn() {
        return titCn;
    }

    public String getTitEn() {
        return titEn;
    }
}
