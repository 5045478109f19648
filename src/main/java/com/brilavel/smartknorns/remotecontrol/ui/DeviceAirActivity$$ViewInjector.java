/*
 * Binds the views of the air-conditioner screen's layout to the package-visible fields of
 * DeviceAirActivity, and connects nine image buttons to its click handlers through ButterKnife's
 * Finder. inject runs after setContentView, because the activity calls ButterKnife.inject right
 * after it. It looks each id up in source and casts the result to the field's type. reset later
 * clears the same nineteen fields that inject set.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class DeviceAirActivity$$ViewInjector {
    /**
     * source is the object the views are searched in; the activity calls inject(this), so here it
     * is the activity itself. findRequiredView throws, naming the quoted field, when an id is
     * missing from the layout. Binding therefore stops at the first absent view.
     */
    public static void inject(ButterKnife.Finder finder, final com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity target, Object source) {
        View view;
        target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
        // Each button is looked up once into the shared local view, which is then both stored in
        // the field and given its listener. The cast field and the listener therefore always refer
        // to the same widget.
        view = finder.findRequiredView(source, R.id.btn_rc_mode_auto, "field 'btn_rc_mode_auto' and method 'setModeAuto'");
        target.btn_rc_mode_auto = (ImageButton) view;
        // The listener passes the clicked view on unchanged. Every handler except switchPower
        // tests that view's isActivated first. A deactivated button still receives clicks, but
        // they change nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setModeAuto(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_mode_cold, "field 'btn_rc_mode_cold' and method 'setModeCold'");
        target.btn_rc_mode_cold = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setModeCold(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_mode_heat, "field 'btn_rc_mode_heat' and method 'setModeHeat'");
        target.btn_rc_mode_heat = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setModeHeat(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_plus_temp, "field 'btn_rc_plus_temp' and method 'tempPlus'");
        target.btn_rc_plus_temp = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.tempPlus(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_minus_temp, "field 'btn_rc_minus_temp' and method 'tempMinus'");
        target.btn_rc_minus_temp = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.tempMinus(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_fan_speed, "field 'btn_rc_fan_speed' and method 'switchFanSpeed'");
        target.btn_rc_fan_speed = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.switchFanSpeed(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_power, "field 'btn_rc_power' and method 'switchPower'");
        target.btn_rc_power = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.switchPower(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_wind_direction, "field 'btn_rc_wind_direction' and method 'switchFanDirection'");
        target.btn_rc_wind_direction = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.switchFanDirection(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_rc_mode_dry, "field 'btn_rc_mode_dry' and method 'setModeDry'");
        target.btn_rc_mode_dry = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setModeDry(p0);
            }
        });
        // The remaining views are display-only and get no listeners. They are the panel returned
        // by getPanelLayout, the temperature value and unit, and the mode, fan and swing indicator
        // icons.
        target.rc_panel = (RelativeLayout) finder.findRequiredView(source, R.id.rc_panel, "field 'rc_panel'");
        target.value_temperature = (TextView) finder.findRequiredView(source, R.id.value_temperature, "field 'value_temperature'");
        target.unit_temperature = (TextView) finder.findRequiredView(source, R.id.unit_temperature, "field 'unit_temperature'");
        target.ic_fun_fan = (ImageView) finder.findRequiredView(source, R.id.ic_fun_fan, "field 'ic_fun_fan'");
        target.ic_fun_auto = (ImageView) finder.findRequiredView(source, R.id.ic_fun_auto, "field 'ic_fun_auto'");
        target.ic_fun_cold = (ImageView) finder.findRequiredView(source, R.id.ic_fun_cold, "field 'ic_fun_cold'");
        target.ic_fun_heat = (ImageView) finder.findRequiredView(source, R.id.ic_fun_heat, "field 'ic_fun_heat'");
        target.ic_fun_dry = (ImageView) finder.findRequiredView(source, R.id.ic_fun_dry, "field 'ic_fun_dry'");
        target.ic_fun_wind_auto = (ImageView) finder.findRequiredView(source, R.id.ic_fun_wind_auto, "field 'ic_fun_wind_auto'");
    }

    /**
     * Nulls every field inject set, which drops the references to the layout's views. The
     * activity's handlers dereference these fields without null checks, so they must not run after
     * this.
     */
    public static void reset(com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity target) {
        target.main = null;
        target.btn_rc_mode_auto = null;
        target.btn_rc_mode_cold = null;
        target.btn_rc_mode_heat = null;
        target.btn_rc_plus_temp = null;
        target.btn_rc_minus_temp = null;
        target.btn_rc_fan_speed = null;
        target.btn_rc_power = null;
        target.btn_rc_wind_direction = null;
        target.btn_rc_mode_dry = null;
        target.rc_panel = null;
        target.value_temperature = null;
        target.unit_temperature = null;
        target.ic_fun_fan = null;
        target.ic_fun_auto = null;
        target.ic_fun_cold = null;
        target.ic_fun_heat = null;
        target.ic_fun_dry = null;
        target.ic_fun_wind_auto = null;
    }
}
