/*
 * Strategy on ConfigIndicatorStrategyB that overrides only the description, returning the
 * yellow-light blinking text.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;

import com.valvato.smartplugcronus.R;

/**
 * 黄灯闪烁算法
 */
public class YellowLightFlickerStrategy extends ConfigIndicatorStrategyB {

    @Override
    public String getIndicatorDescription(Context context) {
        return context.getResources().getString(R.string.config_intro_yellow_light_blinking);
    }

}
