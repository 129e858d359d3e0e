/*
 * Holds the key names handed to SpUtils for one preference file. They cover user info and
 * first-run flags, ad ids for the GDT and TTAD groups, JS code strings with their version,
 * detail-page regular expressions and a charging name. Each value ends in "@evrebex" and gets the
 * SpUtils prefix when it is stored.
 */
package com.evrebex.rekan.utils;

/**
 * Key names for SpUtils, which stores each one as "flutter." + key, for example
 * "flutter.isGuide@evrebex". Changing a value here leaves data written under the old name
 * unreadable through the new key.
 */
public class SpKeys {

    public static final String USER_INFO = "userInfoPrivateKey@evrebex";
    public static final String GDT_APPID = "gdtAppid@evrebex";
    public static final String GDT_SPLASH = "gdtSplash@evrebex";
    public static final String GDT_FEED = "gdtFeed@evrebex";
    public static final String TTAD_APPID = "ttadAppid@evrebex";
    public static final String TTAD_SPLASH = "ttadSplash@evrebex";
    /**
     * TTAdProvider reads this key as the code id for its feed ad slot. A missing or empty value
     * there falls back to a placeholder.
     */
    public static final String TTAD_FEED = "ttadFeed@evrebex";
    public static final String TTAD_STIMULATE = "ttadStimulate@evrebex";
    public static final String IS_GUIDE = "isGuide@evrebex";
    public static final String INIT_DATA = "initData@evrebex";
    public static final String INPUT_PHONE = "inputPhone@evrebex";

    public static final String JS_NEWS = "newsJsCode@evrebex";
    public static final String JS_NEWS_DETAIL = "newsDetailJscode@evrebex";
    public static final String JS_VIDEO = "videoJsCode@evrebex";
    public static final String JS_VIDEO_DETAIL = "videoDetailJscode@evrebex";
    public static final String JS_MOVIE = "movieJscode@evrebex";
    public static final String JS_AD = "adJsCode@evrebex";
    public static final String JS_COMMENT_DETAIL = "commentDetailJscode@evrebex";
    /**
     * Stored separately from the JS_* script strings above.
     */
    public static final String JS_VERSION = "jsversion@evrebex";

    public static final String REGEX_NEWS_DETAIL = "newsDetailRegular@evrebex";
    public static final String REGEX_MOVIE_DETAIL = "movieDetailRegular@evrebex";
    public static final String REGEX_VIDEO_DETAIL = "videoDetailRegular@evrebex";


    public static final String CHARGING_NAME = "chargingName@evrebex";
}
