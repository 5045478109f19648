/*
 * Binds DeviceTVActivity's layout views to its fields through ButterKnife and clears them again.
 * inject looks up each view by id in the given source with findRequiredView, casts it to the
 * field's type and stores it. Four of the mode buttons also get click listeners that forward to
 * the activity's show methods. reset nulls exactly the 21 fields that inject assigns, so both
 * methods must be edited together when a field is added or removed.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

/**
 * Has only static methods and no state; the target and the source are passed in on each call.
 */
public class DeviceTVActivity$$ViewInjector {
    /**
     * target is final because the anonymous listeners below capture it. findRequiredView throws if
     * no view has the id, and the quoted text names the field in that error, so a missing view
     * fails here and not later as a null field. Each cast throws ClassCastException if the layout
     * holds a different widget type under that id.
     */
    public static void inject(ButterKnife.Finder finder, final DeviceTVActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main, "field 'main'");
        target.main = (LinearLayout) view;
        // Each id passed here must equal the id of the matching view in the layout that is set
        // before inject runs.
        view = finder.findRequiredView(source, 2131296603, "field 'btn_rc_power_on'");
        target.btn_rc_power_on = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296605, "field 'btn_rc_signal'");
        target.btn_rc_signal = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296567, "field 'btn_rc_menu'");
        target.btn_rc_menu = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296577, "field 'btn_rc_mute'");
        target.btn_rc_mute = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296601, "field 'btn_rc_plus_vol'");
        target.btn_rc_plus_vol = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296571, "field 'btn_rc_minus_vol'");
        target.btn_rc_minus_vol = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296557, "field 'btn_rc_home'");
        target.btn_rc_home = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296548, "field 'btn_rc_back'");
        target.btn_rc_back = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296599, "field 'btn_rc_plus_ch'");
        target.btn_rc_plus_ch = (ImageButton) view;
        view = finder.findRequiredView(source, 2131296569, "field 'btn_rc_minus_ch'");
        target.btn_rc_minus_ch = (ImageButton) view;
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
        view = finder.findRequiredView(source, R.id.btn_rc_num, "field 'btn_rc_num' and method 'showNumberButtons'");
        target.btn_rc_num = (ImageButton) view;
        // The click is forwarded to the activity. The num and media handlers take no view, while
        // the custom and more handlers below pass the clicked view so the activity can test its
        // activated state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.showNumberButtons();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_media, "field 'btn_rc_media' and method 'showMediaButtons'");
        target.btn_rc_media = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.showMediaButtons();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_custom, "field 'btn_rc_custom' and method 'showCustomButtons'");
        target.btn_rc_custom = (ImageButton) view;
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
        // Bound last; the activity's getPanelLayout returns it.
        view = finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
        target.rc_panel = (LinearLayout) view;
    }

    /**
     * Clears every reference that inject set, in the same order, so the activity drops its views;
     * the listeners attached in inject stay on the views.
     */
    public static void reset(DeviceTVActivity target) {
        target.main = null;
        target.btn_rc_power_on = null;
        target.btn_rc_signal = null;
        target.btn_rc_menu = null;
        target.btn_rc_mute = null;
        target.btn_rc_plus_vol = null;
        target.btn_rc_minus_vol = null;
        target.btn_rc_home = null;
        target.btn_rc_back = null;
        target.btn_rc_plus_ch = null;
        target.btn_rc_minus_ch = null;
        target.btn_rc_down = null;
        target.btn_rc_up = null;
        target.btn_rc_left = null;
        target.btn_rc_right = null;
        target.btn_rc_ok = null;
        target.btn_rc_num = null;
        target.btn_rc_media = null;
        target.btn_rc_custom = null;
        target.btn_rc_more = null;
        target.rc_panel = null;
    }
}
