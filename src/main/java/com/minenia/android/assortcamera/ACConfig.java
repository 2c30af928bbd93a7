/*
 * Holds the app directory and six category folder names that the activity joins into picture
 * paths, plus the interstitial ad unit identifier.
 */
package com.minenia.android.assortcamera;

final public class ACConfig {

    static final String APP_DIR = "com.minenia.AssortCamera";

    static final String A_DIR = "FOOD"; // 食物
    static final String B_DIR = "LOVE";
    static final String C_DIR = "PERSON"; // 人像
    static final String D_DIR = "FAVORITE";
    static final String E_DIR = "SCENE"; // 風景
    static final String F_DIR = "OTHER"; // 其他

    static final String AD_FIN_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

}
