package com.brilavel.smartknorns.activity.config.interfaces;

import android.content.Context;

/**
 * How a device's indicator light is shown and described while it is being configured.
 */
public interface IConfigIndicatorStrategy {

    void startAnimation();

    String getIndicatorDescription(Context context);
}
