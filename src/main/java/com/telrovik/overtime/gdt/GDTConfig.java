/*
 * Global static ad settings read by the ad classes: on/off switches, the current vacation mode,
 * and the app and placement ids set in the static block.
 */
package com.telrovik.overtime.gdt;

public class GDTConfig {
    public static boolean isShowAd = true;
    public static boolean adDisable = false;
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;
    /**
     * WORKING blocks dialog and video ads; OFF_WORK allows dialog ads only; HOLIDAY allows both.
     */
    public static int vacation = VACATION_WORKING;

    public static String AD_APP_ID;
    public static String SplashCodeId;
    public static String BannerCodeId;
    public static String DialogCodeId;
    public static String VideoCodeId;

    public static String UmengId = "YOUR_UMENG_APP_KEY";

    static {
            AD_APP_ID = "YOUR_GDT_APP_ID";
            SplashCodeId = "YOUR_SPLASH_CODE_ID";
            BannerCodeId = "YOUR_BANNER_CODE_ID";
            DialogCodeId = "YOUR_DIALOG_CODE_ID";
            VideoCodeId = "YOUR_VIDEO_CODE_ID";
    }


}
