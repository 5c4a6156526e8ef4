/*
 * Holds the data found under the worship key of SoulsResult: ids for the worship, religion and
 * background, a background file string, and a nested SoulsWorshipBackgroundInfo. It also carries
 * five display Strings and four int values. Gson fills the annotated fields. Under an @Expose-only
 * Gson setup, showExpire and canEditDIY have no annotation and get values only through their
 * setters.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SoulsWorsShip {
    @SerializedName("worshipId")
    @Expose
    private String worshipId;

    @SerializedName("religionId")
    @Expose
    private String religionId;

    @SerializedName("backgroundId")
    @Expose
    private String backgroundId;

    @SerializedName("backgroundFile")
    @Expose
    private String backgroundFile;

    /**
     * A nested object that Gson parses into its own type; it is null when the key is absent.
     */
    @SerializedName("backgroundInfo")
    @Expose
    private SoulsWorshipBackgroundInfo backgroundInfo;

    /**
     * The five display values are Strings, not booleans or ints, so callers compare their text; a
     * missing key leaves null.
     */
    @SerializedName("displayItemDialog")
    @Expose
    private String displayItemDialog;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    @SerializedName("displayAlbum")
    @Expose
    private String displayAlbum;

    @SerializedName("displayTimeNew")
    @Expose
    private String displayTimeNew;

    @SerializedName("displayTimeLunar")
    @Expose
    private String displayTimeLunar;

    /**
     * A primitive int, so an absent key reads as 0.
     */
    @SerializedName("canEdit")
    @Expose
    private int canEdit;

    private int showExpire;

    /**
     * Like showExpire, it is unannotated and defaults to 0, whereas canViewDIY below is read from
     * JSON.
     */
    private int canEditDIY;

    @SerializedName("canViewDIY")
    @Expose
    private int canViewDIY;

    /**
     * Declared ahead of the other accessors but, like them, it only returns the stored int.
     */
    public int getCanEditDIY() {
        return canEditDIY;
    }

    public void setCanEditDIY(int canEditDIY) {
        this.canEditDIY = canEditDIY;
    }

    public void setWorshipId(String worshipId) {
        this.worshipId = worshipId;
    }

    public String getWorshipId() {
        return worshipId;
    }

    public void setReligionId(String religionId) {
        this.religionId = religionId;
    }

    public String getReligionId() {
        return religionId;
    }


    public void setBackgroundId(String backgroundId) {
        this.backgroundId = backgroundId;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundFile(String backgroundFile) {
        this.backgroundFile = backgroundFile;
    }

    public String getBackgroundFile() {
        return backgroundFile;
    }

    public SoulsWorshipBackgroundInfo getBackgroundInfo() {
        return backgroundInfo;
    }

    public void setBackgroundInfo(SoulsWorshipBackgroundInfo backgroundInfo) {
        this.backgroundInfo = backgroundInfo;
    }


    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    public int getCanEdit() {
        return canEdit;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayTimeNew(String displayTimeNew) {
        this.displayTimeNew = displayTimeNew;
    }

    public String getDisplayTimeNew() {
        return displayTimeNew;
    }

    public void setDisplayTimeLunar(String displayTimeLunar) {
        this.displayTimeLunar = displayTimeLunar;
    }

    public String getDisplayTimeLunar() {
        return displayTimeLunar;
    }

    public void setDisplayAlbum(String displayAlbum) {
        this.displayAlbum = displayAlbum;
    }

    public String getDisplayAlbum() {
        return displayAlbum;
    }


    public void setDisplayItemDialog(String displayItemDialog) {
        this.displayItemDialog = displayItemDialog;
    }

    public String getDisplayItemDialog() {
        return displayItemDialog;
    }

    public int getCanViewDIY() {
        return canViewDIY;
    }

    public void setCanViewDIY(int canViewDIY) {
        this.canViewDIY = canViewDIY;
    }

    /**
     * Returns 0 unless setShowExpire has been called, for the reason given at the field.
     */
    public int getShowExpire() {
        return showExpire;
    }

    public void setShowExpire(int showExpire) {
        this.showExpire = showExpire;
    }
}
