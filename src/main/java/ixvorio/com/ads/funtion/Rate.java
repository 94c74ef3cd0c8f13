/*
 * Shows a rate-the-app dialog unless the default preference Show_rate is true. Show is meant for
 * leaving the screen: whenever it shows no dialog (no network, Show_rate already set, or an
 * exception), it finishes the activity instead. ShowNoExit only ever shows RateAppNoExit and never
 * finishes anything. Show casts mContext to Activity, so it must be given an Activity.
 */
package ixvorio.com.ads.funtion;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import ixvorio.com.ads.Dialog.RateApp;
import ixvorio.com.ads.Dialog.RateAppNoExit;
import ixvorio.com.ads.R;

public class Rate {

    public static void Show(Context mContext) {
        try {
            if (UtilsCombat.isConnectionAvailable(mContext)) {
                if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false)) {
                    ((Activity) mContext).finish();
                } else {
                    RateApp rateApp = new RateApp(mContext, mContext.getString(R.string.email_feedback), mContext.getString(R.string.Title_email));
                    // The animation style goes on the window attributes before show, so the dialog
                    // opens with DialogTheme's animation.
                    rateApp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    rateApp.show();
                }
            } else {
                ((Activity) mContext).finish();

            }
        }catch (Exception e){
            // A failure while building or showing the dialog still ends with the activity
            // finished.
            e.printStackTrace();
            ((Activity) mContext).finish();
        }

    }
    public static void ShowNoExit(Context mContext) {
        try {
            if (UtilsCombat.isConnectionAvailable(mContext)) {
                if (!PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false)) {
                    RateAppNoExit rateApp = new RateAppNoExit(mContext, mContext.getString(R.string.email_feedback), mContext.getString(R.string.Title_email));
                    rateApp.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    rateApp.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
