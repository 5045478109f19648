package com.brilavel.smartknorns.activity.config.model;

import com.brilavel.smartknorns.activity.config.interfaces.IConfigIndicatorStrategy;

/**
 * Indicator strategies that only describe the light (the bulb's colour flicker); they run no
 * animation of their own.
 */
public abstract class ConfigIndicatorStrategyB implements IConfigIndicatorStrategy {

    @Override
    public void startAnimation() {
    }
}
