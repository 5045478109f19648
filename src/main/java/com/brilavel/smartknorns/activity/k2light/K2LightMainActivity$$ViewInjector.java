/*
 * Binds K2LightMainActivity's views and click handlers to the activity. inject looks up each
 * required view in source, casts it to the field's widget type and stores it on the activity. For
 * views tied to a method, it also attaches a click or long-click listener that calls that method
 * on the same activity. reset nulls each field that inject assigned. inject has to run after the
 * activity's layout is in place, because every lookup is by id in the current view tree.
 */
package com.brilavel.smartknorns.activity.k2light;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.k2light.view.ColorPickerCircleView;
import com.valvato.smartplugcronus.R;

public class K2LightMainActivity$$ViewInjector {
    /**
     * Each findRequiredView call carries a description of the field, and of the method when one is
     * bound. That text goes into the error raised when the id is absent, so a layout missing any
     * of these ids stops injection at that view. A view of a different type fails its cast with
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final K2LightMainActivity target, Object source) {
        // view is reused for each lookup that also needs a listener; plain field bindings cast the
        // lookup result directly.
        View view;
        target.root_view = (RelativeLayout) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        view = finder.findRequiredView(source, R.id.k2_light_mode1_txt, "field 'k2_light_mode1_txt' and method 'doMode1'");
        target.k2_light_mode1_txt = (TextView) view;
        // The anonymous listener captures the final target, so each tap calls doMode1 on the
        // injected activity; the three mode views below follow the same pattern.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doMode1();
            }
        });
        view = finder.findRequiredView(source, R.id.k2_light_mode2_txt, "field 'k2_light_mode2_txt' and method 'doMode2'");
        target.k2_light_mode2_txt = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doMode2();
            }
        });
        view = finder.findRequiredView(source, R.id.k2_light_mode3_txt, "field 'k2_light_mode3_txt' and method 'doMode3'");
        target.k2_light_mode3_txt = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doMode3();
            }
        });
        view = finder.findRequiredView(source, R.id.k2_light_mode4_txt, "field 'k2_light_mode4_txt' and method 'doMode4'");
        target.k2_light_mode4_txt = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doMode4();
            }
        });
        target.k2_light_color_picker = (ColorPickerCircleView) finder.findRequiredView(source, R.id.k2_light_color_picker, "field 'k2_light_color_picker'");
        view = finder.findRequiredView(source, R.id.k2_light_small_icon, "field 'k2_light_small_icon' and method 'setDemoMode'");
        target.k2_light_small_icon = (ImageView) view;
        // This binding uses a long-click listener and returns setDemoMode's result, which tells
        // Android whether the long press was consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.setDemoMode();
            }
        });
        // k2_light_switch_btn is bound to doSwitchOff, and k2_light_open, further down, to
        // doSwitchOn.
        view = finder.findRequiredView(source, R.id.k2_light_switch_btn, "field 'k2_light_switch_btn' and method 'doSwitchOff'");
        target.k2_light_switch_btn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doSwitchOff();
            }
        });
        target.k2_light_color_value1 = (TextView) finder.findRequiredView(source, R.id.k2_light_color_value1, "field 'k2_light_color_value1'");
        target.k2_light_color_value2 = (TextView) finder.findRequiredView(source, R.id.k2_light_color_value2, "field 'k2_light_color_value2'");
        target.k2_light_seek_bar = (SeekBar) finder.findRequiredView(source, R.id.k2_light_seek_bar, "field 'k2_light_seek_bar'");
        target.k2_light_mode_text = (TextView) finder.findRequiredView(source, R.id.k2_light_mode_text, "field 'k2_light_mode_text'");
        target.k2_light_mode_layout = (RelativeLayout) finder.findRequiredView(source, R.id.k2_light_mode_layout, "field 'k2_light_mode_layout'");
        target.k2light_close_layout = (RelativeLayout) finder.findRequiredView(source, R.id.k2light_close_layout, "field 'k2light_close_layout'");
        view = finder.findRequiredView(source, R.id.k2_light_open, "field 'k2_light_open' and method 'doSwitchOn'");
        target.k2_light_open = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doSwitchOn();
            }
        });
        target.k2_light_timer_text = (TextView) finder.findRequiredView(source, R.id.k2_light_timer_text, "field 'k2_light_timer_text'");
        target.k2_light_delay_text = (TextView) finder.findRequiredView(source, R.id.k2_light_delay_text, "field 'k2_light_delay_text'");
        // The back and menu icons of the closed layout call doBack and doShowMenu.
        view = finder.findRequiredView(source, R.id.k2_light_close_back, "field 'k2_light_close_back' and method 'doBack'");
        target.k2_light_close_back = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doBack();
            }
        });
        view = finder.findRequiredView(source, R.id.k2_light_close_right, "field 'k2_light_close_right' and method 'doShowMenu'");
        target.k2_light_close_right = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doShowMenu();
            }
        });
        target.k2_light_close_title = (TextView) finder.findRequiredView(source, R.id.k2_light_close_title, "field 'k2_light_close_title'");
        target.k2light_open_layout = (RelativeLayout) finder.findRequiredView(source, R.id.k2light_open_layout, "field 'k2light_open_layout'");
        target.k2_light_bottom = (LinearLayout) finder.findRequiredView(source, R.id.k2_light_bottom, "field 'k2_light_bottom'");
        // Only the tap listener is set here; the long-click listener on k2_light_custom is added
        // by the activity's own initListener.
        view = finder.findRequiredView(source, R.id.k2_light_custom, "field 'k2_light_custom' and method 'doSaveCustom'");
        target.k2_light_custom = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doSaveCustom();
            }
        });
    }

    /**
     * Nulls the 23 fields that inject assigns, in the same order; it does not detach the listeners
     * already set on the views.
     */
    public static void reset(K2LightMainActivity target) {
        target.root_view = null;
        target.k2_light_mode1_txt = null;
        target.k2_light_mode2_txt = null;
        target.k2_light_mode3_txt = null;
        target.k2_light_mode4_txt = null;
        target.k2_light_color_picker = null;
        target.k2_light_small_icon = null;
        target.k2_light_switch_btn = null;
        target.k2_light_color_value1 = null;
        target.k2_light_color_value2 = null;
        target.k2_light_seek_bar = null;
        target.k2_light_mode_text = null;
        target.k2_light_mode_layout = null;
        target.k2light_close_layout = null;
        target.k2_light_open = null;
        target.k2_light_timer_text = null;
        target.k2_light_delay_text = null;
        target.k2_light_close_back = null;
        target.k2_light_close_right = null;
        target.k2_light_close_title = null;
        target.k2light_open_layout = null;
        target.k2_light_bottom = null;
        target.k2_light_custom = null;
    }
}
