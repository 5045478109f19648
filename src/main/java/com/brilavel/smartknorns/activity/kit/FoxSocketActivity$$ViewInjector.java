/*
 * Binds nine view fields on a FoxSocketActivity to the views with matching ids that the
 * ButterKnife Finder locates in source, and makes four of those views call an activity method when
 * clicked. reset sets the same nine fields back to null. Because findRequiredView reports an error
 * for an absent id, inject needs a source whose layout already holds every id used here.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class FoxSocketActivity$$ViewInjector {
    /**
     * Each lookup passes a description naming the field, and the handler if there is one, which
     * the Finder uses when it reports a missing view.
     */
    public static void inject(ButterKnife.Finder finder, final FoxSocketActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.kit_socket_switch_btn, "field 'kit_socket_switch_btn' and method 'switchButton'");
        target.kit_socket_switch_btn = (ImageButton) view;
        // The listener captures the final target, so a click always reaches the activity passed to
        // this inject call.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.switchButton();
            }
        });
        // Views with no click handler are cast and stored in one step, without going through the
        // shared local.
        target.fox_socket_text = (TextView) finder.findRequiredView(source, R.id.fox_socket_text, "field 'fox_socket_text'");
        view = finder.findRequiredView(source, R.id.fox_socket_img, "field 'fox_socket_img'");
        target.fox_socket_img = (ImageView) view;

        view = finder.findRequiredView(source, R.id.plug_timing_setting, "field 'plug_timing_setting' and method 'doTiming'");
        target.plug_timing_setting = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doTiming();
            }
        });

        view = finder.findRequiredView(source, R.id.plug_delay_setting, "field 'plug_delay_setting' and method 'doDelay'");
        target.plug_delay_setting = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doDelay();
            }
        });

        view = finder.findRequiredView(source, R.id.plug_battery_stats, "field 'plug_battery_stats' and method 'doStats'");
        target.plug_battery_stats = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.doStats();
            }
        });

        target.img_timer_set = (ImageView) finder.findRequiredView(source, R.id.img_timer_set, "field 'img_timer_set'");
        view = finder.findRequiredView(source, R.id.img_delay_set, "field 'img_delay_set'");
        target.img_delay_set = (ImageView) view;

        view = finder.findRequiredView(source, R.id.txt_timer_set, "field 'txt_timer_set'");
        target.txt_timer_set = (TextView) view;
    }

    /**
     * Clears exactly the fields inject assigns; the click listeners attached to those views are
     * not removed here.
     */
    public static void reset(FoxSocketActivity target) {
        target.kit_socket_switch_btn = null;
        target.fox_socket_text = null;
        target.fox_socket_img = null;
        target.plug_timing_setting = null;
        target.plug_delay_setting = null;
        target.plug_battery_stats = null;
        target.img_timer_set = null;
        target.img_delay_set = null;
        target.txt_timer_set = null;
    }

}
