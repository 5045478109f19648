/*
 * Fires load-more hooks when a RecyclerView is scrolled to its last item while moving toward the
 * end of the list. onScrolled records the direction of the latest movement. onScrollStateChanged
 * reads that flag, calling onBeforeLoadMore when a drag starts at the bottom and onLoadMore when
 * scrolling comes to rest there.
 */
package com.brilavel.smartknorns.activity.kitpro.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = manager.findLastCompletelyVisibleItemPosition();
        int itemCount = manager.getItemCount();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The last item must be fully visible and the latest movement must have been toward
            // the end.
            if (lastPosition == itemCount - 1 && isSlidingUpward) {
                onLoadMore();
            }

        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (lastPosition == itemCount - 1 && isSlidingUpward) {
                onBeforeLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy means the content moved toward the end; each call overwrites the flag, so
        // only the most recent movement counts.
        isSlidingUpward = (dy > 0);
    }

    public abstract void onLoadMore();

    public abstract void onBeforeLoadMore();
}
