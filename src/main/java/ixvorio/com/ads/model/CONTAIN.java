/*
 * Holds shared configuration as public static, non-final fields with default values, so any code
 * can read or overwrite them at runtime. Nothing here validates values or synchronizes writes.
 */
package ixvorio.com.ads.model;

public class CONTAIN {

    public static String App_ID_ADMOB = "";

    public static long TimeReload = 40000;
    //CONFIG FACEBOOK
    public static String FB_ID_BANNER = "";
    public static String FB_ID_NATIVE = "";
    public static String FB_ID_NATIVE_BANNER = "";
    public static String FB_ID_FULL = "";
    public static String FB_ID_REWARD = "";
    //CONFIG ADX
    public static String ADX_ID_BANNER = "";
    public static String ADX_ID_NATIVE = "";
    public static String ADX_ID_FULL = "";
    public static String ADX_ID_REWARD = "";
    public static String ADX_ID_NATIVE_BANNER = "";

    public static long TIMESHOWREWARD = 86400000;
    /**
     * CountCurrent starts at 0 and ShowMax at 2; nothing in this class compares or updates them.
     */
    public static long CountCurrent = 0;
    public static long ShowMax = 2;

    //CONFIG APIS GERT ADS
    public static String apiAds = "http://adserver.example/api/getads/users/YOUR_USER_ID";
    public static int styleAds = 1;
    public static int styleBanner = 1;
    public static String TAG = "KZADSCOMPAT";

    public static String VERSIONADS = "3.1";
    /***
     * ADS IS ADMOB = TRUE
     * ADS IS FACEBOOK = FALSE
     */
    public static boolean FLAG_ADMOB = false;

    /**
     * Left null until assigned elsewhere, so readers must handle null.
     */
    public static String[] contentAds;

    /**
     * Starts false, and nothing in this class sets it.
     */
    public static boolean FlagLoadedData = false;


}
