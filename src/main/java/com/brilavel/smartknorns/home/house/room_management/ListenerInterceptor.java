package com.brilavel.smartknorns.home.house.room_management;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Wraps a list's ItemTouchHelper with a switch saying whether dragging items is allowed now.
 */
public class ListenerInterceptor {
    private final ItemTouchHelper itemTouchHelper;
    private boolean doDrag;

    public ListenerInterceptor(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setDoDrag(boolean doDrag) {
        this.doDrag = doDrag;
    }
}
