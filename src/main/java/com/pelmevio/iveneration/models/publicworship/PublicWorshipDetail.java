/*
 * Holds the settings of one public worship screen as plain mutable state: a success flag, ids,
 * image and music paths in per-language variants, display flags, a nested GodInfo record and three
 * lists of oblation models from the ancestorsouls package. Nothing here checks or derives values.
 * Each accessor reads or writes exactly one field, so callers choose which language variant to use
 * and how to parse numbers kept as strings. Fields are package-private, so classes in the same
 * package can skip the accessors. The lists start empty and non-null, while every String and the
 * god reference start null until set.
 */
package com.pelmevio.iveneration.models.publicworship;

import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;

import java.util.ArrayList;
import java.util.List;

public class PublicWorshipDetail {
    /**
     * Stays false until setSuccess runs, because the class never sets it itself, so a fresh
     * instance reads as not successful.
     */
    boolean success;
    String background;
    int religionId;
    /**
     * Kept as a String, unlike the int religionId and worshipEventId, so a caller that needs a
     * number must parse it.
     */
    String incenseID;
    /**
     * Price text is stored unparsed, and no format is checked here.
     */
    String incensePrice;
    String message_box_before_image;
    /**
     * Each image below has a base field plus _cn and _en variants. The base field is read through
     * the unsuffixed getter, and no variant falls back to another when it is null.
     */
    String message_box_before_image_cn;
    String message_box_before_image_en;
    String message_box_after_image;
    String message_box_after_image_cn;
    String message_box_after_image_en;
    String culture_button_image;
    String culture_button_image_cn;
    String culture_button_image_en;
    String incense_button_image;
    String incense_button_image_cn;
    String incense_button_image_en;
    String incense_hands_image;
    /**
     * Held as a String although it names a time, and its unit is not defined in this class, so
     * getIncenseHandsAnimationTime hands it back exactly as stored.
     */
    String incense_hands_image_animation_time;
    String background_music_path;
    /**
     * The links use en, zh and cn variants, unlike the image fields, which use a base field plus
     * _cn and _en.
     */
    String introduction_link_en;
    String introduction_link_zh;
    String introduction_link_cn;
    /**
     * Both flags read false until their setters run.
     */
    boolean showIncenseButton;
    boolean showIncenseHands;
    /**
     * showCouplet has no getter or setter, so only same-package code can reach it, and otherwise
     * it stays false.
     */
    boolean showCouplet;
    /**
     * Static nested class, so a GodInfo needs no enclosing PublicWorshipDetail and can be built on
     * its own. Its names and descriptions in en, tw and cn and its four media strings are all null
     * until set.
     */
    public static class GodInfo {
        String name_en;
        String name_tw;
        String name_cn;
        String desc_en;
        String desc_tw;
        String desc_cn;
        String image;
        String thumb;
        String thumb2;
        String video;

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getName_tw() {
            return name_tw;
        }

        public void setName_tw(String name_tw) {
            this.name_tw = name_tw;
        }

        public String getName_cn() {
            return name_cn;
        }

        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }

        public String getDesc_en() {
            return desc_en;
        }

        public void setDesc_en(String desc_en) {
            this.desc_en = desc_en;
        }

        public String getDesc_tw() {
            return desc_tw;
        }

        public void setDesc_tw(String desc_tw) {
            this.desc_tw = desc_tw;
        }

        public String getDesc_cn() {
            return desc_cn;
        }

        public void setDesc_cn(String desc_cn) {
            this.desc_cn = desc_cn;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb2() {
            return thumb2;
        }

        public void setThumb2(String thumb2) {
            this.thumb2 = thumb2;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }

    /**
     * These name fields sit after GodInfo but belong to the outer class, and they use en, tw and
     * cn like GodInfo.
     */
    String name_en;
    String name_tw;
    String name_cn;
    /**
     * No default instance, so getGod returns null until setGod is called, and callers must check
     * before reading its names.
     */
    GodInfo god;
    /**
     * The three lists start as empty ArrayLists, so their getters return null only after a setter
     * has been passed null.
     */
    List<SoulsOblation> oblations = new ArrayList<>();
    List<SoulsOblation> oblationHistory = new ArrayList<>();
    List<OblationSource> oblationSource = new ArrayList<>();
    /**
     * Defaults to 0 until setWorshipEventId runs.
     */
    int worshipEventId;

    public String getIncenseID() {
        return incenseID;
    }

    public void setIncenseID(String incenseID) {
        this.incenseID = incenseID;
    }

    public String getIncensePrice() {
        return incensePrice;
    }

    public void setIncensePrice(String incensePrice) {
        this.incensePrice = incensePrice;
    }

    /**
     * Accessor names from here on differ from the field names (camel case, EN/CN suffixes, some
     * parts dropped), so a search by field name will not find them.
     */
    public String getIncenseHandsAnimationTime() {
        return incense_hands_image_animation_time;
    }

    public void setIncenseHandsAnimationTime(String incense_hands_image_animation_time) {
        this.incense_hands_image_animation_time = incense_hands_image_animation_time;
    }

    public String getBackgroundMusicPath() {
        return background_music_path;
    }

    public void setBackgroundMusicPath(String background_music_path) {
        this.background_music_path = background_music_path;
    }

    public String getIncenseButtonImage() {
        return incense_button_image;
    }

    public void setIncenseButtonImage(String incense_button_image) {
        this.incense_button_image = incense_button_image;
    }

    public String getIncenseButtonImageEN() {
        return incense_button_image_en;
    }

    public void setIncenseButtonImageEN(String incense_button_image_en) {
        this.incense_button_image_en = incense_button_image_en;
    }

    public String getIncenseButtonImageCN() {
        return incense_button_image_cn;
    }

    public void setIncenseButtonImageCN(String incense_button_image_cn) {
        this.incense_button_image_cn = incense_button_image_cn;
    }

    public String getIncenseHandsImage() {
        return incense_hands_image;
    }

    public void setIncenseHandsImage(String incense_hands_image) {
        this.incense_hands_image = incense_hands_image;
    }

    public String getCultureButtonImage() {
        return culture_button_image;
    }

    public void setCultureButtonImage(String culture_button_image) {
        this.culture_button_image = culture_button_image;
    }

    public String getCultureButtonImageEN() {
        return culture_button_image_en;
    }

    public void setCultureButtonImageEN(String culture_button_image_en) {
        this.culture_button_image_en = culture_button_image_en;
    }

    public String getCultureButtonImageCN() {
        return culture_button_image_cn;
    }

    public void setCultureButtonImageCN(String culture_button_image_cn) {
        this.culture_button_image_cn = culture_button_image_cn;
    }

    public String getMessageBeforePath() {
        return message_box_before_image;
    }

    public void setMessageBeforePath(String message_box_before_image) {
        this.message_box_before_image = message_box_before_image;
    }

    public String getMessageBeforePathEN() {
        return message_box_before_image_en;
    }

    /**
     * The parameter is named after the base field, but the value goes into the _en field. The CN
     * setter and the after-image setters follow the same pattern.
     */
    public void setMessageBeforePathEN(String message_box_before_image) {
        this.message_box_before_image_en = message_box_before_image;
    }

    public String getMessageBeforePathCN() {
        return message_box_before_image_cn;
    }

    public void setMessageBeforePathCN(String message_box_before_image) {
        this.message_box_before_image_cn = message_box_before_image;
    }

    public String getMessageAfterPath() {
        return message_box_after_image;
    }

    public void setMessageAfterPath(String message_box_after_image) {
        this.message_box_after_image = message_box_after_image;
    }

    public String getMessageAfterPathEN() {
        return message_box_after_image_en;
    }

    public void setMessageAfterPathEN(String message_box_after_image) {
        this.message_box_after_image_en = message_box_after_image;
    }

    public String getMessageAfterPathCN() {
        return message_box_after_image_cn;
    }

    public void setMessageAfterPathCN(String message_box_after_image) {
        this.message_box_after_image_cn = message_box_after_image;
    }

    /**
     * This getter has no is/get prefix, so JavaBeans-style tools that look for isShowIncenseButton
     * will not treat it as a property getter. The same holds for showIncenseHands.
     */
    public boolean showIncenseButton() {
        return showIncenseButton;
    }

    public void setShowIncenseButton(boolean showIncenseButton) {
        this.showIncenseButton = showIncenseButton;
    }

    public boolean showIncenseHands() {
        return showIncenseHands;
    }

    public void setShowIncenseHands(boolean showIncenseHands) {
        this.showIncenseHands = showIncenseHands;
    }

    /**
     * The explicit no-arg constructor leaves every field at its default, and all state comes from
     * setters or direct field access.
     */
    public PublicWorshipDetail() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_tw() {
        return name_tw;
    }

    public void setName_tw(String name_tw) {
        this.name_tw = name_tw;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public int getWorshipEventId() {
        return worshipEventId;
    }

    public void setWorshipEventId(int worshipEventId) {
        this.worshipEventId = worshipEventId;
    }

    public int getReligionId() {
        return religionId;
    }

    public void setReligionId(int religionId) {
        this.religionId = religionId;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIntroduction_link_en() {
        return introduction_link_en;
    }

    public void setIntroduction_link_en(String introduction_link_en) {
        this.introduction_link_en = introduction_link_en;
    }

    public String getIntroduction_link_zh() {
        return introduction_link_zh;
    }

    public void setIntroduction_link_zh(String introduction_link_zh) {
        this.introduction_link_zh = introduction_link_zh;
    }

    public String getIntroduction_link_cn() {
        return introduction_link_cn;
    }

    public void setIntroduction_link_cn(String introduction_link_cn) {
        this.introduction_link_cn = introduction_link_cn;
    }

    public GodInfo getGod() {
        return god;
    }

    public void setGod(GodInfo god) {
        this.god = god;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this detail.
     */
    public List<SoulsOblation> getOblations() {
        return oblations;
    }

    /**
     * Stores the given reference as it is. Later changes to the caller's list show up here, and
     * passing null makes getOblations return null.
     */
    public void setOblations(List<SoulsOblation> oblations) {
        this.oblations = oblations;
    }

    public List<SoulsOblation> getOblationHistory() {
        return oblationHistory;
    }

    public void setOblationHistory(List<SoulsOblation> oblationHistory) {
        this.oblationHistory = oblationHistory;
    }

    /**
     * Holds OblationSource entries, kept apart from the two SoulsOblation lists. It shares the
     * live-reference behaviour of getOblations.
     */
    public List<OblationSource> getOblationSource() {
        return oblationSource;
    }

    public void setOblationSource(List<OblationSource> oblationSource) {
        this.oblationSource = oblationSource;
    }
}
