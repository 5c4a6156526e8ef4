package com.pelmevio.iveneration.models.familytree;

import com.pelmevio.iveneration.models.CommonResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of creating a family tree, with the new tree's id.
 */
public class CreateResult extends CommonResult {
    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
