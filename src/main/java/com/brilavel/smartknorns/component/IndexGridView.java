/*
 * While isDragable is false, touches go to GridView as usual. While it is true, the grid handles
 * every touch itself. A press picks the item under the finger and tells a DragGridBaseAdapter to
 * hide it. Each move onto another cell asks that adapter to reorder and hide the item at its new
 * place. Lifting or cancelling unhides it and calls the fragment's stopDrag. startShake and
 * stopShake are a separate pair of calls that animate or clear the cells currently laid out.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brilavel.smartknorns.adapter.DragGridBaseAdapter;
import com.brilavel.smartknorns.fragment.HomeDeviceFragment;

/**
 * The home page's device grid. In drag mode (isDragable) a touched item follows the finger to a
 * new place through the adapter's reorderItems; startShake/stopShake wobble the cells while the
 * grid is in drag or delete mode.
 */
public class IndexGridView extends GridView {

    /**
     * While this is true, GridView's own touch handling is skipped, so item clicks and scrolling
     * do not happen.
     */
    public boolean isDragable;
    /**
     * Only stored and read back here; the touch handling does not look at it.
     */
    private boolean isDeleteable;
    private HomeDeviceFragment indexFragment;
    /**
     * Adapter position of the item being dragged, or INVALID_POSITION when no drag is under way.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;

    public IndexGridView(Context context) {
        super(context);
    }

    public IndexGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexFragment(HomeDeviceFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    public void setDragable(boolean dragable) {
        isDragable = dragable;
    }

    public boolean isDeleteable() {
        return isDeleteable;
    }

    public void setDeleteable(boolean deleteable) {
        isDeleteable = deleteable;
    }

    /**
     * Animates only the children laid out at this moment.
     */
    public void startShake() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rotates each cell about its own centre between -2 and 2 degrees, 100 ms each way,
            // repeating until cleared.
            RotateAnimation shake = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            shake.setDuration(100);
            shake.setRepeatCount(Animation.INFINITE);
            shake.setRepeatMode(Animation.REVERSE);
            child.startAnimation(shake);
        }
    }

    public void stopShake() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragable) {
            return super.onTouchEvent(ev);
        }
        ListAdapter adapter = getAdapter();
        // Adapter position under the finger, or INVALID_POSITION over a gap or outside the items.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                // A press on a gap starts no drag, so the moves that follow do nothing.
                if (dragPosition != AdapterView.INVALID_POSITION && adapter instanceof DragGridBaseAdapter) {
                    ((DragGridBaseAdapter) adapter).setHideItem(dragPosition);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves the dragged item one step at a time. Dragging item 2 onto cell 5 calls
                // reorderItems(2, 5), hides 5 and continues from 5, so the hidden slot follows the
                // finger.
                if (dragPosition != AdapterView.INVALID_POSITION && position != AdapterView.INVALID_POSITION
                        && position != dragPosition && adapter instanceof DragGridBaseAdapter) {
                    ((DragGridBaseAdapter) adapter).reorderItems(dragPosition, position);
                    ((DragGridBaseAdapter) adapter).setHideItem(position);
                    dragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPosition != AdapterView.INVALID_POSITION && adapter instanceof DragGridBaseAdapter) {
                    ((DragGridBaseAdapter) adapter).setHideItem(-1);
                }
                // Reset so the next press starts fresh. stopDrag is called even when no item was
                // dragged.
                dragPosition = AdapterView.INVALID_POSITION;
                if (indexFragment != null) {
                    indexFragment.stopDrag();
                }
                return true;
            default:
                return true;
        }
    }
}
