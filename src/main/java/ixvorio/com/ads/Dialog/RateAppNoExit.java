package ixvorio.com.ads.Dialog;

import android.content.Context;

/**
 * The rate dialog for use inside the app: its other button only closes it.
 */
public class RateAppNoExit extends RateApp {

    public RateAppNoExit(Context context, String email, String title) {
        super(context, email, title);
    }

    /**
     * Only closes the dialog; the Activity keeps running.
     */
    @Override
    void onLater() {
        dismiss();
    }
}
