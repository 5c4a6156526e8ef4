/*
 * Maps one points package on sale: an id, its name in three languages, a price and an Android
 * product id. All of them are fixed once Gson has filled them.
 */
package com.pelmevio.iveneration.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A points package on sale (topupList).
 */
public class TopupListItems {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("nameTw")
    @Expose
    private String nameTw;
    @SerializedName("nameCn")
    @Expose
    private String nameCn;
    @SerializedName("nameEn")
    @Expose
    private String nameEn;
    /**
     * This is an int, so a missing price reads as 0, and a fractional price in the reply makes
     * Gson fail to parse it.
     */
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("productId_Android")
    @Expose
    private String productId_Android;

    public String getId() {
        return id;
    }

    public String getNameTw() {
        return nameTw;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId_Android() {
        return productId_Android;
    }
}
