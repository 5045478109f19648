/*
 * Indicator for a light that flashes rapidly: it supplies its fail-tip text, the rapid-flash ready
 * text and a duration of 333, a third of SlowlyIndicator's 1000, while the handler, image view and
 * alpha bounds go to ConfigIndicatorStrategyA.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.valvato.smartplugcronus.R;

public class RapidlyIndicator extends ConfigIndicatorStrategyA {

    /**
     * Leaves the base fields unset; the three getters here read no state.
     */
    public RapidlyIndicator (){

    }

    public RapidlyIndicator (Handler handler, ImageView indicator, int MaxAlpha, int MiniAlpha) {
        super(handler, indicator, MaxAlpha, MiniAlpha);
    }

    @Override
    public String getIndicatorDescription(Context context) {
        return context.getString(R.string.minius_config_fail_tips_1_2);
    }

    @Override
    protected long getDurationTime() {
        return 333;
    }

    @Override
    public int getPrepareReadyText() {
        return R.string.apconfig_help_light_already_flashes_rapidly;
    }
}
