/*
 * Gson response model that adds three lists to the fields inherited from CommonResult, each list
 * read from the JSON key named in its @SerializedName.
 */
package com.pelmevio.iveneration.models.worshipevent;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.ancestorsouls.ReligionBg;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateInfoResult extends CommonResult{

    /**
     * Each list starts empty, so a response that omits its key still gives callers an empty list
     * from the getter. A setter given null replaces that list with null.
     */
    @Expose
    @SerializedName("religion")
    private List<ReligionBg> religion = new ArrayList<>();

    @Expose
    @SerializedName("ancestors")
    private List<InviteAncestor> ancestors = new ArrayList<>();

    @Expose
    @SerializedName("friends")
    private List<InviteFriends> friends = new ArrayList<>();

    public List<ReligionBg> getReligion() {
        return religion;
    }

    public void setReligion(List<ReligionBg> religion) {
        this.religion = religion;
    }

    public List<InviteAncestor> getAncestors() {
        return ancestors;
    }

    public void setAncestors(List<InviteAncestor> ancestors) {
        this.ancestors = ancestors;
    }

    public List<InviteFriends> getFriends() {
        return friends;
    }

    public void setFriends(List<InviteFriends> friends) {
        this.friends = friends;
    }
}
