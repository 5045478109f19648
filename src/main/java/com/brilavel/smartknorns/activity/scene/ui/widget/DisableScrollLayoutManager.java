/*
 * A LinearLayoutManager that always reports it cannot scroll vertically, so a RecyclerView using
 * it lays out its items but does not scroll them on that axis. Horizontal scrolling is left to the
 * superclass.
 */
package com.brilavel.smartknorns.activity.scene.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * the linearlayout-manager that disable vertically scroll
 */
public class DisableScrollLayoutManager extends LinearLayoutManager {

    public DisableScrollLayoutManager(Context context) {
        super(context);
    }

    public DisableScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument form is the one RecyclerView uses when the layout manager is named in XML
     * attributes.
     */
    public DisableScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * RecyclerView checks this before handling vertical drags and flings, so returning false
     * blocks both.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
