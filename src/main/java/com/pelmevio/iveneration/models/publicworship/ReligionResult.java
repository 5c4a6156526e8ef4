/*
 * Holds one response made of a success flag, a list of worship entries and a list of religions,
 * with each field bound by Gson to the JSON key named in its @SerializedName.
 * getFirstReligionWorship gives callers one worship entry without making them check the list
 * first.
 */
package com.pelmevio.iveneration.models.publicworship;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReligionResult {
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("worship")
    @Expose
    private List<ReligionWorship> religionWorships = new ArrayList<>();

    @SerializedName("religions")
    @Expose
    private List<Religions> religionses = new ArrayList<>();

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setReligionWorships(List<ReligionWorship> religionWorships) {
        this.religionWorships = religionWorships;
    }

    public List<ReligionWorship> getReligionWorships() {
        return religionWorships;
    }

    /**
     * Requires religionWorships to be non-null. For an empty list it returns a fresh
     * ReligionWorship rather than null, with null strings and religion id 0.
     */
    public ReligionWorship getFirstReligionWorship() {
        return religionWorships.size() > 0 ? religionWorships.get(0) : new ReligionWorship();
    }

    public void setReligions(List<Religions> religionses) {
        this.religionses = religionses;
    }

    public List<Religions> getReligions() {
        return religionses;
    }
}
