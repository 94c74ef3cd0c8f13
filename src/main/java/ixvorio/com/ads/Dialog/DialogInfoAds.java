/*
 * Shows the dialog_info_ads layout in a dialog with no title bar and a transparent window
 * background; pressing btnOk dismisses it.
 */
package ixvorio.com.ads.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import ixvorio.com.ads.R;

/**
 * Tells the user what the ads are; its one button closes it.
 */
public class DialogInfoAds extends Dialog {

    public DialogInfoAds(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_info_ads);
        findViewById(R.id.btnOk).setOnClickListener(v -> dismiss());
    }
}
