package com.brilavel.smartknorns.widget;

import android.content.Context;

/**
 * Vertical LinearLayoutManager without predictive item animations, which avoids the
 * "inconsistency detected" crash when the list data changes during a layout pass.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
