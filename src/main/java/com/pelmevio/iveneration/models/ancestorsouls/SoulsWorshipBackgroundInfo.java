/*
 * Holds one image reference and three float values for a frame, with a getter and setter per field
 * and no validation or computation between them.
 */
package com.pelmevio.iveneration.models.ancestorsouls;

public class SoulsWorshipBackgroundInfo {
    /**
     * Fields are package-private and carry no serialization annotations; float fields that are
     * never set read as 0.0.
     */
    String image;
    float frame_ypos_precent;
    float frame_w_percent;
    float frame_wh_ratio;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public float getFrame_ypos_precent() {
        return frame_ypos_precent;
    }

    public void setFrame_ypos_precent(float frame_ypos_precent) {
        this.frame_ypos_precent = frame_ypos_precent;
    }

    public float getFrame_w_percent() {
        return frame_w_percent;
    }

    public void setFrame_w_percent(float frame_w_percent) {
        this.frame_w_percent = frame_w_percent;
    }

    public float getFrame_wh_ratio() {
        return frame_wh_ratio;
    }

    public void setFrame_wh_ratio(float frame_wh_ratio) {
        this.frame_wh_ratio = frame_wh_ratio;
    }
}
