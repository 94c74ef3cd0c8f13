/*
 * Static helpers for the ad module: toasts, store, browser, share and e-mail intents, network,
 * package and service checks, and parsing of tagged config strings. The config format is a run of
 * "TAG:value" entries, with each value ending at the next ",,". getTextLanguage and getRating read
 * campaign fields in this format. getInfoApp runs every field getter over one text, so each tag
 * found is written into its matching static CONTAIN field.
 */
package ixvorio.com.ads.funtion;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import ixvorio.com.ads.model.CONTAIN;

public class UtilsCombat {

    public static void ShowToastShort(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public static void ShowToastLong(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public static void OpenMoreApp(Context ct, String publisher_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only a store app handles the market scheme; without one, nothing opens.
        intent.setData(Uri.parse("market://search?q=pub:" + publisher_name));
        try {
            ct.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Any exception while parsing the URL or starting the intent is swallowed, so a bad or
     * unhandled link does nothing.
     */
    public static void OpenBrower(Context context, String url) {
        try {
            Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
            myWebLink.setData(Uri.parse(url));
            context.startActivity(myWebLink);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the enabled flag rather than mere presence, so an installed but disabled package
     * counts as false.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packagename, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void RateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    public static void SendFeedBack(Context c, String email, String suject) {
        String[] TO = {email};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, suject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter your FeedBack");
        try {
            // The chooser offers the apps that handle message/rfc822; if none exist, a toast is
            // shown instead.
            c.startActivity(Intent.createChooser(emailIntent, "Send FeedBack..."));
        } catch (android.content.ActivityNotFoundException ex) {
            ShowToastShort(c, "There is no email client installed.");
        }
    }

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean netState = false;
        if (cm != null) {
            NetworkInfo net = cm.getActiveNetworkInfo();
            // All four checks must pass, so a network that is only connecting counts as offline.
            if (net != null && net.isConnected() && net.isConnectedOrConnecting() && net.isAvailable()) {
                netState = true;
            }

        }
        return netState;
    }

    public static void shareApp(Context mContext) {
        String appPackageName = mContext.getPackageName();
        String appLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // passing link to intent
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "Check out the App at: " + appLink);
        sendIntent.setType("text/plain");
        // ACTION_SEND with text/plain lets the system or the user choose the target app.
        mContext.startActivity(sendIntent);

    }


    public static boolean isMyServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name; Integer.MAX_VALUE asks for every service the
        // system is willing to report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    public static void setLanguageAds(Context mContext) {
        // Runs its body only once: the first call clears Frist_ads and stores lgAds as "vi" only
        // when the device language is "vi". Otherwise lgAds stays unset, and readers get their own
        // default.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Frist_ads", true)) {
            PreferenceManager.getDefaultSharedPreferences(mContext).getString("lgAds", "en");
            SharedPreferences.Editor prefe = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
            prefe.putBoolean("Frist_ads", false);
            String language = Locale.getDefault().getLanguage();
            if (language.equalsIgnoreCase("vi")) {
                prefe.putString("lgAds", "vi");
            }
            prefe.commit();

        }
    }

    // picks the "<language>:" part of the text (falling back to "en:"), ending at ",,"
    public static String getTextLanguage(String text, String language) {
        String languageStart = language + ":";
        // split takes a regex, but these tags hold only letters and a colon. With language "fr"
        // and text "en:Hi,,fr:Salut,,", splitting on "fr:" gives ["en:Hi,,", "Salut,,"], and the
        // part before ",," is "Salut".
        String[] parts = text.split(languageStart);
        if (parts.length == 1) {
            parts = text.split("en:");
        }
        if (parts.length == 1) {
            // A text with neither tag is returned whole, so plain untagged strings pass through
            // unchanged.
            return parts[0];
        }
        String[] values = parts[1].split(",,");
        return values[0];
    }

    /**
     * Returns 4.3 when there is no "rating:" tag or its value is not a float. For example,
     * "rating:4.8,,x" gives 4.8, and "rating:high" gives 4.3.
     */
    public static float getRating(String text) {
        try {
            String key = "rating:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return 4.3f;
            }
            String[] values = parts[1].split(",,");

            return Float.valueOf(values[0]);
        } catch (Exception e) {
            return 4.3f;
        }

    }


    /**
     * Each getter writes only its own CONTAIN field, and a tag missing from text leaves that field
     * unchanged. The exception is contentAds, which is always overwritten.
     */
    public static void getInfoApp(String text) {
        getTimeReload(text);
        getShowMax(text);
        getFlagAdmob(text);
        getAdxBanner(text);
        getID(text);
        getAdxFull(text);
        getAdxReward(text);
        getAdxNative(text);
        getAdxNativeBanner(text);
        getFbBanner(text);
        getFbFull(text);
        getFbNative(text);
        getFbNativeBanner(text);
        getFbReward(text);
        CONTAIN.contentAds = getContentAds(text);
    }

    public static boolean useList(String[] arr, String targetValue) {
        // The match is exact and case-sensitive.
        return Arrays.asList(arr).contains(targetValue);
    }


    public static String[] getContentAds(String text) {
        // No tag returns a one-element array holding the whole text. Otherwise the value up to
        // the next ",," is split on ",", so "CONTENTADS:a,b,,MAXSHOW:2" gives ["a","b"].
        String key = "CONTENTADS:";
        String[] parts = text.split(key);
        try {
            if (parts.length == 1) {
                return parts;
            }
            String[] values = parts[1].split(",,");
            return values[0].split(",");
        } catch (Exception e) {
        }
        return parts;
    }

    /**
     * Any value other than exactly "true", including "True", sets the flag to false; only a
     * missing tag leaves it as it was.
     */
    public static void getFlagAdmob(String text) {
        try {
            String key = "FLAGADMOB:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            // Only the value after the first occurrence of the tag is used; later repeats of the
            // same tag are ignored.
            String[] values = parts[1].split(",,");
            if (values[0].equals("true")) {
                CONTAIN.FLAG_ADMOB = true;
            } else {
                CONTAIN.FLAG_ADMOB = false;
            }
        } catch (Exception e) {
        }
    }

    public static void getID(String text) {
        try {
            String key = "ADXID:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            // The raw text up to ",," is stored without trimming, so surrounding spaces become
            // part of the ID.
            CONTAIN.App_ID_ADMOB = values[0];
        } catch (Exception e) {
        }
    }

    public static void getShowMax(String text) {
        try {
            String key = "MAXSHOW:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            // A non-integer value throws NumberFormatException, which is caught so ShowMax keeps
            // its old value. "MAXSHOW:3,,..." sets 3.
            CONTAIN.ShowMax = Integer.valueOf(values[0]);
        } catch (Exception e) {
        }
    }

    public static void getTimeReload(String text) {
        try {
            String key = "TIMERELOAD:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            // Same rule as MAXSHOW: only a value that parses as an integer replaces TimeReload.
            CONTAIN.TimeReload = Integer.valueOf(values[0]);
        } catch (Exception e) {
        }
    }


    /**
     * The ADX getters follow getID's pattern: the value up to ",," is stored as is in its own
     * CONTAIN field.
     */
    public static void getAdxFull(String text) {
        try {
            String key = "ADXFULL:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.ADX_ID_FULL = values[0];
        } catch (Exception e) {
        }
    }

    public static void getAdxBanner(String text) {
        try {
            String key = "ADXBANNER:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.ADX_ID_BANNER = values[0];
        } catch (Exception e) {
        }
    }

    public static void getAdxReward(String text) {
        try {
            String key = "ADXREWARD:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.ADX_ID_REWARD = values[0];
        } catch (Exception e) {
        }
    }

    public static void getAdxNative(String text) {
        try {
            // Tags match as plain substrings. "ADXNATIVE:" does not hit inside "ADXNATIVEBANNER:"
            // only because the colon must follow "ADXNATIVE" directly; the FB native tags rely on
            // the same thing.
            String key = "ADXNATIVE:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.ADX_ID_NATIVE = values[0];
        } catch (Exception e) {
        }
    }

    public static void getAdxNativeBanner(String text) {
        try {
            String key = "ADXNATIVEBANNER:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.ADX_ID_NATIVE_BANNER = values[0];
        } catch (Exception e) {
        }
    }

    /**
     * The FB getters use the same tag-and-",," pattern as the ADX ones, each writing its own
     * CONTAIN field.
     */
    public static void getFbFull(String text) {
        try {
            String key = "FBFULL:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.FB_ID_FULL = values[0];
        } catch (Exception e) {
        }
    }

    public static void getFbBanner(String text) {
        try {
            String key = "FBBANNER:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.FB_ID_BANNER = values[0];
        } catch (Exception e) {
        }
    }

    public static void getFbReward(String text) {
        try {
            String key = "FBREWARD:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.FB_ID_REWARD = values[0];
        } catch (Exception e) {
        }
    }

    public static void getFbNative(String text) {
        try {
            String key = "FBNATIVE:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.FB_ID_NATIVE = values[0];
        } catch (Exception e) {
        }
    }

    public static void getFbNativeBanner(String text) {
        try {
            String key = "FBNATIVEBANNER:";
            String[] parts = text.split(key);
            if (parts.length == 1) {
                return;
            }
            String[] values = parts[1].split(",,");
            CONTAIN.FB_ID_NATIVE_BANNER = values[0];
        } catch (Exception e) {
        }
    }

    public static int getRandom(int max) {
        Random rand = new Random();
        // Returns a value from 0 to max - 1; a max of zero or less makes nextInt throw
        // IllegalArgumentException.
        return rand.nextInt(max);
    }

}
