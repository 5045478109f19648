/*
 * Binds DeviceTVBoxActivity's views to its fields with ButterKnife and clears them again. inject
 * finds 15 views by id, casts them and stores them, and attaches click listeners to the custom and
 * more buttons only. reset nulls the same 15 fields, so the two lists must change together.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceTVBoxActivity$$ViewInjector {
    /**
     * target is final so the listeners can capture it. findRequiredView throws when the id is
     * absent, and the quoted text names the field in that error. Each cast throws if the view is a
     * different widget type.
     */
    public static void inject(ButterKnife.Finder finder, final DeviceTVBoxActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main, "field 'main'");
        target.main = (LinearLayout) view;
        // These key ids have the same values as in the TV injector, so both layouts must use the
        // same ids for these keys.
        view = finder.findRequiredView(source, 2131296603, "field 'btn_rc_power_on'");
        target.btn_rc_power_on = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296567, "field 'btn_rc_menu'");
        target.btn_rc_menu = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296557, "field 'btn_rc_home'");
        target.btn_rc_home = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296553, "field 'btn_rc_down'");
        target.btn_rc_down = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296610, "field 'btn_rc_up'");
        target.btn_rc_up = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296558, "field 'btn_rc_left'");
        target.btn_rc_left = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296604, "field 'btn_rc_right'");
        target.btn_rc_right = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296595, "field 'btn_rc_ok'");
        target.btn_rc_ok = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296601, "field 'btn_rc_plus_vol'");
        target.btn_rc_plus_vol = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296571, "field 'btn_rc_minus_vol'");
        target.btn_rc_minus_vol = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296548, "field 'btn_rc_back'");
        target.btn_rc_back = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
        target.btn_rc_custom = (ImageButton) view;
        // Both listeners hand the clicked view to the activity so it can check the activated state
        // before leaving the screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.showCustomButtons(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_more, "field 'btn_rc_more' and method 'showMoreButtons'");
        target.btn_rc_more = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.showMoreButtons(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
        target.rc_panel = (LinearLayout) view;
    }

    /**
     * Nulls every field that inject set; the click listeners stay attached to the views.
     */
    public static void reset(DeviceTVBoxActivity target) {
        target.main = null;
        target.btn_rc_power_on = null;
        target.btn_rc_menu = null;
        target.btn_rc_home = null;
        target.btn_rc_down = null;
        target.btn_rc_up = null;
        target.btn_rc_left = null;
        target.btn_rc_right = null;
        target.btn_rc_ok = null;
        target.btn_rc_plus_vol = null;
        target.btn_rc_minus_vol = null;
        target.btn_rc_back = null;
        target.btn_rc_custom = null;
        target.btn_rc_more = null;
        target.rc_panel = null;
    }
}
