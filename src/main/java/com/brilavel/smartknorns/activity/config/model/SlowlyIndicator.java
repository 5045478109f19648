/*
 * Indicator for a light that flashes slowly: it supplies its fail-tip text, the slow-flash ready
 * text and a duration of 1000, three times RapidlyIndicator's 333, while the handler, image view
 * and alpha bounds go to ConfigIndicatorStrategyA.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.valvato.smartplugcronus.R;

public class  SlowlyIndicator extends ConfigIndicatorStrategyA {

    /**
     * Leaves the base fields unset; the getters here read no state.
     */
    public SlowlyIndicator() {

    }

    public SlowlyIndicator(Handler handler, ImageView indicator, int MaxAlpha, int MiniAlpha) {
        super(handler, indicator, MaxAlpha, MiniAlpha);
    }

    @Override
    public String getIndicatorDescription(Context context) {
        String text = context.getResources().getString(R.string.minius_config_fail_tips_1_1);
        return text;
    }

    @Override
    protected long getDurationTime() {
        return 1000;
    }

    @Override
    public int getPrepareReadyText() {
        return R.string.apconfig_help_light_already_flashes_slowly;
    }
}
