/*
 * Presents a short list of labels as an endless vertical wheel. The adapter reports labels.size()
 * * REPEAT rows, and each row shows the label at its position modulo the label count. Every
 * selection goes through select, whether it comes from setSelection in code or from the scroll
 * listener when scrolling stops. select jumps to the matching copy in the middle block and
 * notifies both listeners only when the label index changes. The height measured from the first
 * bound row fixes the view's height at wheelSize rows.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless vertical wheel of labels: the list repeats the labels many times and starts in the
 * middle, wheelSize rows are visible, and the row that stops in the centre is the selection.
 */
public class CycleWheelView extends ListView {

    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    /**
     * Told of each new selection, and whether the user scrolled to it (false: set by code).
     */
    public interface OnWheelItemSelectoedChangedListener {
        void onItemSelectoedChanged(int position, boolean isScroll);
    }

    /**
     * Number of copies of the label list in the adapter. Each select returns to copy REPEAT / 2,
     * which leaves about 500 copies of room in each direction.
     */
    private static final int REPEAT = 1000;

    private List<String> labels = new ArrayList<>();
    private int wheelSize = 5;
    private int itemLayout;
    private int labelViewId;
    private int itemHeight;
    /**
     * Stays -1 until the first selection, so the first select notifies the listeners even when it
     * picks index 0.
     */
    private int currentPosition = -1;
    private WheelItemSelectedListener listener;
    private OnWheelItemSelectoedChangedListener changedListener;
    private final WheelAdapter adapter = new WheelAdapter();

    public CycleWheelView(Context context) {
        super(context);
        init();
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setDividerHeight(0);
        setAdapter(adapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the first visible row counts as the top only if more than
                // half of it still shows. For example, with top -30 and height 50, 30 > 25, so the
                // next row is the top instead. The centre row is wheelSize / 2 rows below the top.
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    View first = getChildAt(0);
                    int top = first.getTop();
                    int position = getFirstVisiblePosition();
                    if (-top > first.getHeight() / 2) {
                        position++;
                    }
                    // select snaps the list so the chosen copy sits exactly in the centre, which
                    // straightens a row left half scrolled.
                    select(labelIndex(position + wheelSize / 2), true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private int labelIndex(int listPosition) {
        // Maps any list row to its label index. It returns 0 for an empty list, where no rows
        // exist anyway.
        return labels.isEmpty() ? 0 : listPosition % labels.size();
    }

    public void setLabels(List<String> labels) {
        // A null list becomes an empty one, so the adapter count becomes 0 and select does
        // nothing.
        this.labels = labels == null ? new ArrayList<String>() : labels;
        adapter.notifyDataSetChanged();
        // Goes through select with isScroll false, which centres label 0 and tells the listeners
        // if the selection changed.
        setSelection(0);
    }

    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        // Only odd sizes of 3 or more have a single centre row, so 4 or 1 throws.
        if (wheelSize < 3 || wheelSize % 2 != 1) {
            throw new CycleWheelViewException("Wheel Size Error , Must Be 3,5,7,9...");
        }
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelItemLayout(int itemLayout, int labelViewId, int imageViewId) {
        this.itemLayout = itemLayout;
        this.labelViewId = labelViewId;
        adapter.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnWheelItemSelectoedChangedListener(OnWheelItemSelectoedChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    /**
     * Scrolls so the label at this index sits in the centre, and reports it as selected.
     */
    @Override
    public void setSelection(int position) {
        select(position, false);
    }

    private void select(int position, boolean isScroll) {
        if (labels.isEmpty()) {
            return;
        }
        // Normalises any int, negative ones too, into 0..size-1. With 10 labels, -3 gives ((-3 %
        // 10) + 10) % 10 = 7.
        final int index = ((position % labels.size()) + labels.size()) % labels.size();
        // Takes the label's copy in the middle block and puts the row wheelSize / 2 above it at
        // the top. With 10 labels, wheelSize 5 and index 7, this gives 10 * 500 + 7 - 2 = 5005, so
        // rows 5005..5009 show and 5007 is in the centre.
        int listPosition = labels.size() * (REPEAT / 2) + index - wheelSize / 2;
        super.setSelectionFromTop(listPosition, 0);
        // Listeners hear only of changes; choosing the current label again just re-centres the
        // list.
        if (index != currentPosition) {
            currentPosition = index;
            if (listener != null) {
                listener.onItemSelected(index, labels.get(index));
            }
            if (changedListener != null) {
                changedListener.onItemSelectoedChanged(index, isScroll);
            }
        }
    }

    public int getSelection() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While itemHeight is still 0, the parent's spec is used. After a row has been measured,
        // the height is fixed, for example 5 rows of 40 px give 200 px.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class WheelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labels.size() * REPEAT;
        }

        @Override
        public Object getItem(int position) {
            return labels.get(labelIndex(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view is reused only if it still holds labelViewId. After
            // setWheelItemLayout changes the layout, an older row is replaced by a fresh
            // inflation.
            if (view == null || (itemLayout != 0 && view.findViewById(labelViewId) == null)) {
                if (itemLayout != 0) {
                    view = LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
                } else {
                    view = new TextView(getContext());
                }
            }
            // Without an item layout, the row itself is the TextView.
            TextView label = itemLayout != 0 ? (TextView) view.findViewById(labelViewId) : (TextView) view;
            label.setText(labels.get(labelIndex(position)));
            // The first row with a non-zero measured height sets itemHeight once, and
            // requestLayout lets onMeasure apply it.
            if (itemHeight == 0) {
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                if (view.getMeasuredHeight() > 0) {
                    itemHeight = view.getMeasuredHeight();
                    requestLayout();
                }
            }
            return view;
        }
    }
}
