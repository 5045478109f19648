/*
 * Slow-flash indicator sharing SlowlyIndicator's duration of 1000 and its ready-text resource, but
 * describing the light with the blue slow-flash string instead of a fail tip. Its constructors
 * only pass the handler, image view and alpha bounds to ConfigIndicatorStrategyA, and the
 * no-argument one leaves them unset.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.valvato.smartplugcronus.R;

public class SlowlyLight extends ConfigIndicatorStrategyA {

    public SlowlyLight(){

    }

    public SlowlyLight(Handler handler, ImageView indicator, int MaxAlpha, int MiniAlpha){
        super(handler, indicator, MaxAlpha, MiniAlpha);
    }

    /**
     * 获取灯描述
     */
    @Override
    public String getIndicatorDescription(Context context) {
        String text = context.getResources().getString(R.string.config_light_blue_flashes_slowly);
        return text;
    }

    /**
     * 获取动画时长
     */
    @Override
    protected long getDurationTime() {
        return 1000;
    }

    /**
     * 获取提示的描述
     */
    @Override
    public int getPrepareReadyText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }
}
