/*
 * Binds the FrameLayout with id mainview into RCUniversalActivity.mainview on inject, throwing if
 * the layout lacks it, and clears that field on reset.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class RCUniversalActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, RCUniversalActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mainview, "field 'mainview'");
        target.mainview = (FrameLayout) view;
    }

    public static void reset(RCUniversalActivity target) {
        target.mainview = null;
    }
}
