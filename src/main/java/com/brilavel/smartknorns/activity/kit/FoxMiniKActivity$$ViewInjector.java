/*
 * Wires the activity's layout views to its fields and routes their clicks to its handler methods,
 * then clears those fields again on reset. The activity calls this through ButterKnife.inject
 * right after setContentView, so the layout must already be inflated. Five of the views get click
 * listeners, and the rest are only assigned. Each lookup is required, and the description string
 * names the field and the method that depend on the view.
 */
package com.brilavel.smartknorns.activity.kit;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class FoxMiniKActivity$$ViewInjector {
    /**
     * Looks up each view in source and casts it to the field's declared widget type, so a layout
     * whose view has a different class fails here with a ClassCastException. The single local view
     * is reused for every lookup, and each listener is attached to the view just found.
     */
    public static void inject(ButterKnife.Finder finder, final FoxMiniKActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.kit_mini_switch_btn, "field 'kit_mini_switch_btn' and method 'doSwitchTask'");
        target.kit_mini_switch_btn = (android.widget.ImageButton) view;
        // The anonymous listener captures the final target, so a click on the power button
        // forwards straight to doSwitchTask with no arguments.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clickedView
                    ) {
                        target.doSwitchTask();
                    }
                });
        // The timing, delay and charge-protection rows each follow the same pattern: assign the
        // field, then forward clicks to the matching handler.
        view = finder.findRequiredView(source, R.id.plug_timing_setting, "field 'plug_timing_setting' and method 'doTimerTask'");
        target.plug_timing_setting = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clickedView
                    ) {
                        target.doTimerTask();
                    }
                });
        view = finder.findRequiredView(source, R.id.plug_delay_setting, "field 'plug_delay_setting' and method 'doDelayTask'");
        target.plug_delay_setting = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clickedView
                    ) {
                        target.doDelayTask();
                    }
                });
        view = finder.findRequiredView(source, R.id.plug_charge_pro, "field 'plug_charge_pro' and method 'doProtectTask'");
        target.plug_charge_pro = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clickedView
                    ) {
                        target.doProtectTask();
                    }
                });
        // These image and text views are only stored so the activity can change their icons and
        // labels, and no listener is attached to them.
        view = finder.findRequiredView(source, R.id.img_timer_set, "field 'img_timer_set'");
        target.img_timer_set = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.img_delay_set, "field 'img_delay_set'");
        target.img_delay_set = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.img_protect_set, "field 'img_protect_set'");
        target.img_protect_set = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.txt_timer_set, "field 'txt_timer_set'");
        target.txt_timer_set = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.txt_delay_set, "field 'txt_delay_set'");
        target.txt_delay_set = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.txt_protect_set, "field 'txt_protect_set'");
        target.txt_protect_set = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.kit_mini_switch_text, "field 'kit_mini_switch_text'");
        target.kit_mini_switch_text = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.bottom_dialog_text, "field 'bottom_dialog_text'");
        target.bottom_dialog_text = (android.widget.TextView) view;
        // The offline banner is both a field and clickable, and clickOffline is invoked from here.
        view = finder.findRequiredView(source, R.id.layout_zigbee_offline, "field 'layout_zigbee_offline' and method 'clickOffline'");
        target.layout_zigbee_offline = (android.widget.RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clickedView
                    ) {
                        target.clickOffline();
                    }
                });
    }

    /**
     * Nulls the same thirteen fields that inject assigns, so the activity no longer holds them.
     * Listeners already set on the views are not removed here.
     */
    public static void reset(FoxMiniKActivity target) {
        target.kit_mini_switch_btn = null;
        target.plug_timing_setting = null;
        target.plug_delay_setting = null;
        target.plug_charge_pro = null;
        target.img_timer_set = null;
        target.img_delay_set = null;
        target.img_protect_set = null;
        target.txt_timer_set = null;
        target.txt_delay_set = null;
        target.txt_protect_set = null;
        target.kit_mini_switch_text = null;
        target.bottom_dialog_text = null;
        target.layout_zigbee_offline = null;
    }
}
