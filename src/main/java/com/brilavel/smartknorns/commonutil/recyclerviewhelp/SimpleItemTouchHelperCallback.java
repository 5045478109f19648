/*
 * Adapts ItemTouchHelper's callbacks to ItemTouchHelperAdapter. Drags are allowed in all four
 * directions, swipe flags are zero, and long-press dragging follows mEnable. During a drag,
 * onSelectedChanged reports the picked holder, each onMove reports the source and target, and
 * clearView reports the end after the framework resets the view.
 */
package com.brilavel.smartknorns.commonutil.recyclerviewhelp;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the items of a grid be dragged in any direction after a long press, while enabled; no
 * swiping. The adapter hears of every step.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /**
     * isLongPressDragEnabled reads this on each long press, so setEnable takes effect on the next
     * press without rebuilding the helper.
     */
    private boolean mEnable = true;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /** Switches dragging by long press on or off. */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder, target);
        // Returning true tells ItemTouchHelper the move happened, so the adapter has to move the
        // item itself in onItemMove.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With swipe flags 0 and swiping disabled, nothing here starts a swipe.
        mAdapter.onItemDismiss(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends, the state is idle and the holder may be null, so only the start of a
        // drag reaches onItemSelect; clearView reports the end.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            mAdapter.onItemSelect(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mAdapter.onItemClear(viewHolder);
    }
}
