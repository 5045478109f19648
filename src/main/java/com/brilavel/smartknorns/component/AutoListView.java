/*
 * Turns two scroll gestures into callbacks. When the list comes to rest with its last row showing,
 * the load listener fires. When a touch drag tries to move the content past the top, the refresh
 * listener fires. The view registers itself as its own scroll listener, so a later
 * setOnScrollListener call from outside would replace it. The refreshRequested flag, cleared on
 * each new finger press, limits refresh to one callback per gesture.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView of the history screens that asks for more rows (OnLoadListener) when scrolled to the
 * end and for a reload (OnRefreshListener) when pulled at the top.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    /**
     * Set once a refresh has been asked for in the current touch gesture, because overScrollBy is
     * called again for every move event past the top.
     */
    private boolean refreshRequested;

    public AutoListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared before the event reaches the list, so each new press may request one refresh
        // again.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshRequested = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An empty list is skipped because getLastVisiblePosition then gives -1, which equals
        // getCount() - 1 = -1 and would wrongly look like the end was reached.
        if (scrollState != SCROLL_STATE_IDLE || getCount() == 0) {
            return;
        }
        if (getLastVisiblePosition() == getCount() - 1 && onLoadListener != null) {
            onLoadListener.onLoad();
        }
    }

    /**
     * A drag down past the top of the list is the pull that asks for a reload.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // deltaY < 0 with scrollY == 0 means the finger pulls the content down while the list is
        // already at its top. isTouchEvent leaves out fling overscroll, so a fling that hits the
        // top does not refresh.
        if (isTouchEvent && deltaY < 0 && scrollY == 0 && onRefreshListener != null && !refreshRequested) {
            refreshRequested = true;
            onRefreshListener.onRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
