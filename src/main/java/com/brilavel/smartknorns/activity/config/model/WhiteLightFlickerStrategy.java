/*
 * Strategy on ConfigIndicatorStrategyB that overrides only the description, returning the
 * white-light blinking text.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;

import com.valvato.smartplugcronus.R;

/**
 * 白灯闪烁
 */
public class WhiteLightFlickerStrategy extends ConfigIndicatorStrategyB {

    @Override
    public String getIndicatorDescription(Context context) {
        return context.getResources().getString(R.string.config_intro_white_light_blinking);
    }
}
