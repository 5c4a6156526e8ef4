/*
 * Holds one parsed celebrity-memorial response: a success flag, the ReligionMemorial entries under
 * the "celebrityMemorial" key and the Religions under "religions". Callers can read the whole list
 * or only its first entry.
 */
package com.pelmevio.iveneration.models.celebritymemorial;

import com.pelmevio.iveneration.models.publicworship.Religions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CelebrityReligionResult {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("celebrityMemorial")
    @Expose
    private List<ReligionMemorial> religionCelebrities = new ArrayList<ReligionMemorial>();
    @SerializedName("religions")
    @Expose
    private List<Religions> religions = new ArrayList<Religions>();

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * 
     * @param religionMemorials
     *     The celebrityMemorial
     */
    public void setReligionMemorials(List<ReligionMemorial> religionMemorials) {
        this.religionCelebrities = religionMemorials;
    }

    public List<ReligionMemorial> getReligionMemorials() {
        return  religionCelebrities;
    }

    public ReligionMemorial getFirstReligionMemorial() {
        // With no entries this returns a new ReligionMemorial whose strings are null and religion
        // id is 0, so callers get an object instead of null.
        return  religionCelebrities.size() > 0 ? religionCelebrities.get(0): new ReligionMemorial();
    }

    public void setReligions(List<Religions> religions) {
        this.religions = religions;
    }

    public List<Religions> getReligions() {
        return  religions;
    }

}
