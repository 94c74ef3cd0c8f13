/*
 * Adds nothing to ViewPager; its two constructors pass straight to the parent, so the pager can be
 * built in code or inflated with XML attributes.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The store dialog's pager, inflated from dialog_market_ads_vp.
 */
public class CusViewPager extends ViewPager {

    public CusViewPager(@NonNull Context context) {
        super(context);
    }

    public CusViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
