/*
 * Holds static values shared across the app: a cache folder on external storage, a process-wide
 * map of religions by id, three media type codes, one map coordinate pair and many layout ratios.
 * APP_CACHE_PATH is built once, when the class first loads, from the external storage directory
 * plus a fixed subpath that ends in a slash. Every field is static final, but only the
 * RELIGION_INFO reference is fixed: its contents can be cleared or refilled by any class, and
 * every reader sees the same map.
 */
package com.pelmevio.iveneration;

import android.os.Environment;

import com.pelmevio.iveneration.models.basic.ReligionList;

import java.util.HashMap;
import java.util.Map;

/** App-wide constants: media types, the office location, layout ratios and the religion cache. */
public class AppConstants {

    /** Where compressed uploads and temporary media are written. */
    public static final String APP_CACHE_PATH =
            Environment.getExternalStorageDirectory() + "/OnlineWorship/cache/";

    /** The religions from api/basic/getReligionList, by id; MainActivity refills it at start. */
    public static final Map<String, ReligionList> RELIGION_INFO = new HashMap<>();

    /** Values of the "type" extra of the media detail screen. */
    public static final int TYPE_VIDEO = 0;
    /**
     * The three codes are 0, 1 and 2 and must stay distinct, because the detail screen tells the
     * media kinds apart only by this int; a new kind needs a number not yet used.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    /** The office shown on the contact page's map. */
    public static final double Latitude_APP = 22.2783;
    /**
     * Decimal degrees, read as a pair with Latitude_APP; positive latitude is north and positive
     * longitude is east.
     */
    public static final double Longitude_APP = 114.1747;

    /**
     * Fractions of the screen width, not percentages out of 100; for example, on a 1080-pixel-wide
     * screen 0.8 gives 864 pixels and the _TABLET value 0.4 gives 432.
     */
    public static final double HOME_MENU_PERCENTAGE_SCREEN_WIDTH = 0.8;
    public static final double HOME_MENU_PERCENTAGE_SCREEN_WIDTH_TABLET = 0.4;

    /**
     * The _IPAD and _EN variants below are separate constants rather than values derived from the
     * base ones, so changing a base ratio such as HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO (0.6) leaves
     * its _EN twin (0.65) unchanged.
     */
    public static final double HOME_BOTTOM_MENU_BACKGROUND_IMAGE_RATIO_BIG = 0.5;
    public static final double HOME_BOTTOM_MENU_BACKGROUND_IMAGE_RATIO_IPAD = 0.4;
    public static final double HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT_RATIO_IPAD = 0.25;
    public static final double HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO = 0.3;
    public static final double HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_EN = 0.25;
    public static final double HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_IPAD = 0.3;
    public static final double HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_IPAD_EN = 0.25;
    public static final double HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO = 0.6;
    public static final double HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_EN = 0.65;
    public static final double HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_IPAD = 0.6;
    public static final double HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_IPAD_EN = 0.65;

    /**
     * Most side menu values are fractions below 1, but SIDE_MENU_LOGO_IMAGE_RATIO (2.0) and
     * SIDE_MENU_LOGIN_BUTTON_RATIO (3.0) and their _IPAD twins are above 1, so they are not shares
     * of a whole; several _IPAD twins hold the same number as their base value.
     */
    public static final double SIDE_MENU_ITEM_APP_ICON_RATIO = 0.6;
    public static final double SIDE_MENU_ICON_IMAGE_MARGIN_WIDTH_RATIO = 0.05;
    public static final double SIDE_MENU_TITLE_LEFT_MARGIN_WIDTH_RATIO = 0.04;
    public static final double SIDE_MENU_ARROW_IMAGE_WIDTH_DRAWER_RATIO = 0.05;
    public static final double SIDE_MENU_ARROW_IMAGE_RIGHT_MARGIN_RATIO = 0.04;
    public static final double SIDE_MENU_ARROW_IMAGE_WIDTH_HEIGHT_RATIO = 0.6;
    public static final double SIDE_MENU_LOGIN_BUTTON_FONT_RATIO = 0.04;
    public static final double SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_EN = 0.035;
    public static final double SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_IPAD = 0.03;
    public static final double SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_IPAD_EN = 0.025;
    public static final double SIDE_MENU_LOGO_IMAGE_HEIGHT_RATIO = 0.15;
    public static final double SIDE_MENU_LOGO_IMAGE_HEIGHT_RATIO_IPAD = 0.15;
    public static final double SIDE_MENU_ROW_HEIGHT_TO_LOGO_RATIO = 0.5;
    public static final double SIDE_MENU_ROW_HEIGHT_TO_LOGO_RATIO_IPAD = 0.5;
    public static final double SIDE_MENU_LOGO_IMAGE_WIDTH_RATIO = 0.6;
    public static final double SIDE_MENU_LOGO_IMAGE_WIDTH_RATIO_IPAD = 0.6;
    public static final double SIDE_MENU_LOGO_IMAGE_RATIO = 2.0;
    public static final double SIDE_MENU_LOGO_IMAGE_RATIO_IPAD = 2.0;
    public static final double SIDE_MENU_LOGIN_BUTTON_WIDTH_RATIO = 0.4;
    public static final double SIDE_MENU_LOGIN_BUTTON_WIDTH_RATIO_IPAD = 0.4;
    public static final double SIDE_MENU_LOGIN_BUTTON_RATIO = 3.0;
    public static final double SIDE_MENU_LOGIN_BUTTON_RATIO_IPAD = 3.0;
}
