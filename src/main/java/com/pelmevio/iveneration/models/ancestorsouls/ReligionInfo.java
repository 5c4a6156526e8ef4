/*
 * Wraps the reply that lists religions, pairing a success value with the ReligionBg entries found
 * under the JSON key religion.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReligionInfo {
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("religion")
    @Expose
    private List<ReligionBg> religion = new ArrayList<ReligionBg>();

    /**
     *
     * @return
     * The success
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     *
     * @param success
     * The success
     */
    public void setSuccess(Boolean success) {
        // Unboxes into the primitive field, so passing null throws NullPointerException.
        this.success = success;
    }


    /**
     * Named after the element type rather than after the JSON key religion.
     */
    public List<ReligionBg> getReligionBg() {

        return religion;
    }


    public void setReligionBg(List<ReligionBg> religion) {

        this.religion = religion;
    }
}
