/*
 * Binds the ten view fields of ZigBeeSmartPlugActivity to their views by resource id and clears
 * them again. inject looks up each id under source through the finder and casts it to the field's
 * type, and reset sets the same fields back to null. The field names, types and ids here must stay
 * in step with the annotations in the activity.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class ZigBeeSmartPlugActivity$$ViewInjector {
    /**
     * findRequiredView fails with the quoted field description when a view is missing from the
     * layout, so every listed id must exist in activity_zig_bee_smart_plug.
     */
    public static void inject(ButterKnife.Finder finder, ZigBeeSmartPlugActivity target, Object source) {
        target.btn_zigbee_switch = (ImageButton) finder.findRequiredView(source, R.id.btn_zigbee_switch, "field 'btn_zigbee_switch'");
        target.btn_zigbee_timing_setting = (RelativeLayout) finder.findRequiredView(source, R.id.btn_zigbee_timing_setting, "field 'btn_zigbee_timing_setting'");
        target.btn_zigbee_delay_setting = (RelativeLayout) finder.findRequiredView(source, R.id.btn_zigbee_delay_setting, "field 'btn_zigbee_delay_setting'");
        target.plug_charge_pro = (RelativeLayout) finder.findRequiredView(source, R.id.plug_charge_pro, "field 'plug_charge_pro'");
        target.img_timer_set = (ImageView) finder.findRequiredView(source, R.id.img_timer_set, "field 'img_timer_set'");
        target.img_delay_set = (ImageView) finder.findRequiredView(source, R.id.img_delay_set, "field 'img_delay_set'");
        target.img_protect_set = (ImageView) finder.findRequiredView(source, R.id.img_protect_set, "field 'img_protect_set'");
        target.txt_timer_set = (TextView) finder.findRequiredView(source, R.id.txt_timer_set, "field 'txt_timer_set'");
        target.txt_delay_set = (TextView) finder.findRequiredView(source, R.id.txt_delay_set, "field 'txt_delay_set'");
        target.txt_protect_set = (TextView) finder.findRequiredView(source, R.id.txt_protect_set, "field 'txt_protect_set'");
    }

    /**
     * Releases the same ten views so the activity no longer holds references to them.
     */
    public static void reset(ZigBeeSmartPlugActivity target) {
        target.btn_zigbee_switch = null;
        target.btn_zigbee_timing_setting = null;
        target.btn_zigbee_delay_setting = null;
        target.plug_charge_pro = null;
        target.img_timer_set = null;
        target.img_delay_set = null;
        target.img_protect_set = null;
        target.txt_timer_set = null;
        target.txt_delay_set = null;
        target.txt_protect_set = null;
    }
}
