/*
 * Describes one purchasable offering item from the catalogue as parsed by Gson, and adds
 * client-side cart state on top of the JSON data. The annotated fields come straight from the
 * response. The amount and isInShoppingCar fields have no annotations and are changed in this
 * class through increaseAmount, decreaseAmount, setAmount, clearAmount and setInShoppingCar.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OblationSourceDetail {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("ft_type")
    @Expose
    private String ft_type;

    @SerializedName("name_tw")
    @Expose
    private String name_tw;

    @SerializedName("name_cn")
    @Expose
    private String name_cn;

    @SerializedName("name_en")
    @Expose
    private String name_en;

    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Read as an int here, whereas SoulsOblation keeps its duration as a String.
     */
    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("dimension")
    @Expose
    private OblationDimension dimension;

    /**
     * Stored as an int, so it stays 0 when the key is missing.
     */
    @SerializedName("isCustom")
    @Expose
    private int isCustom;

    // Cache related data
    private int amount = 1;
    private Boolean isInShoppingCar = false;


    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setFt_type(String ft_type) {
        this.ft_type = ft_type;
    }
    public String getFt_type() {
        return ft_type;
    }

    public void setName_tw(String name_tw) {
        this.name_tw = name_tw;
    }
    public String getName_tw() {
        return name_tw;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }
    public String getName_cn() {
        return name_cn;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }
    public String getName_en() {
        return name_en;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }

    public void setDimension(OblationDimension dimension) {
        this.dimension = dimension;
    }
    public OblationDimension getDimension() {
        return dimension;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }
    public int getIsCustom() {
        return isCustom;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
    public int getDuration() {
        return duration;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public String getImage() {
        return image;
    }

    /**
     * Adds one with no upper limit, unlike the floor at 0 that decreaseAmount keeps.
     */
    public void increaseAmount() {
        this.amount += 1;
    }

    public void decreaseAmount() {
        // Drops by one but never leaves the amount negative: from 1 a call gives 0, and another
        // call gives -1, which the check below resets to 0.
        this.amount -= 1;

        if (this.amount < 0) {
            this.amount = 0;
        }
    }

    public int getAmount() {
        return amount;
    }

    public void clearAmount() {
        // Resets to the starting quantity of 1, not 0, and takes the item out of the cart, which
        // restores both cache fields to their initial values.
        this.amount = 1;
        this.setInShoppingCar(false);
    }

    public void setAmount(int amount) {
        // Assigns the value as given; unlike decreaseAmount, it does not clamp at 0.
        this.amount = amount;
    }

    public void setInShoppingCar(boolean isInShoppingCar) {
        this.isInShoppingCar = isInShoppingCar;
    }

    public boolean isInShoppingCar() {
        return isInShoppingCar;
    }
}
