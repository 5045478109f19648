package com.brilavel.smartknorns.adapter;

/**
 * Adapter of a grid whose items can be dragged to a new place (IndexGridView).
 */
public interface DragGridBaseAdapter {

    /**
     * Moves the item at oldPosition to newPosition.
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * Hides the item being dragged; -1 shows all items.
     */
    void setHideItem(int hidePosition);
}
