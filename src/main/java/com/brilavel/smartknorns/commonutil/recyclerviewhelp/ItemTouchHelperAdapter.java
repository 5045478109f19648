package com.brilavel.smartknorns.commonutil.recyclerviewhelp;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items can be dragged to a new place: told of each move, of a swipe, and when
 * a drag starts (select) and ends (clear).
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder holder);

    void onItemSelect(RecyclerView.ViewHolder holder);

    void onItemClear(RecyclerView.ViewHolder holder);
}
