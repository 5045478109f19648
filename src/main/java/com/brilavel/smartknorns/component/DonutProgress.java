/*
 * Adds no drawing or state of its own, so it draws, clamps and reports progress exactly as
 * RoundProgressBar does.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Donut-shaped progress ring of the configuration screen.
 */
public class DonutProgress extends RoundProgressBar {

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
