/*
 * Records, per ad-type key, when an ad was last rewarded, and decides whether enough time has
 * passed to allow another. Times are stored as epoch milliseconds in the "Ads" preferences file.
 * checkShowAds compares them with CONTAIN.TIMESHOWREWARD and calls exactly one of the listener's
 * two callbacks.
 */
package ixvorio.com.ads.funtion;

import android.content.Context;
import android.content.SharedPreferences;

import ixvorio.com.ads.model.CONTAIN;

/**
 * Singleton. The preferences of the first call's context are kept for the life of the process.
 */
public class SharePreferenceAds {
    private static SharePreferenceAds instance;
    private SharedPreferences pre;
    private SharedPreferences.Editor editor;


    private SharePreferenceAds(Context cxt) {
        pre = cxt.getSharedPreferences("Ads", Context.MODE_MULTI_PROCESS);
        editor = pre.edit();
    }

    public static SharePreferenceAds getInstance(Context cxt) {
        if (instance == null) {
            instance = new SharePreferenceAds(cxt);
        }
        return instance;
    }

    public long getRewardTime(String key) {
        // A key that was never set reads as 0, so its first check passes as soon as TIMESHOWREWARD
        // is below the current time.
        return pre.getLong(key, 0);
    }

    public void setRewardTime(String key) {
        editor.putLong(key, System.currentTimeMillis());
        // commit writes synchronously, so the timestamp is stored before this returns.
        editor.commit();
    }

    public boolean checkStatusAds(String type) {
        // The comparison is strict. With a stored 1,000,000 and TIMESHOWREWARD of 60,000, ads are
        // allowed only once the clock passes 1,060,000.
        return getRewardTime(type) + CONTAIN.TIMESHOWREWARD < System.currentTimeMillis();
    }

    public interface AdCloseRewardListener {
        void onNotShow();

        void onCanShow();
    }

    public void checkShowAds(String type,AdCloseRewardListener mAdCloseRewardListener) {
        if (checkStatusAds(type)) {
            mAdCloseRewardListener.onCanShow();
        } else {
            mAdCloseRewardListener.onNotShow();
        }
    }

}
