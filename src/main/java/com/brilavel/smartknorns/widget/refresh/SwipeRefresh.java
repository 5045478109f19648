/*
 * Pull-to-refresh layout that adds nothing to SwipeRefreshLayout; both constructors pass straight
 * through, the two-argument one serving inflation from XML.
 */
package com.brilavel.smartknorns.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The home page's pull-to-refresh layout.
 */
public class SwipeRefresh extends SwipeRefreshLayout {

    public SwipeRefresh(Context context) {
        super(context);
    }

    public SwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
