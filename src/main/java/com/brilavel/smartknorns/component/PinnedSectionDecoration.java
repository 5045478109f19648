/*
 * Asks the callback for each position's group id and title. getItemOffsets opens a headerHeight
 * gap above the row that starts a group. onDrawOver paints each group's header into that gap after
 * the items are drawn, so headers cover items. With pinning on, the first child's header is drawn
 * at least headerHeight down from the top. It is pushed up by that item's bottom when the next row
 * belongs to another group, so one header slides out as the next arrives. Under a
 * GridLayoutManager, rowStart makes whole rows move together.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Section headers for a RecyclerView: each first item of a group (by the callback's group id, -1
 * for none) gets a header line with the group's title above it, and the header of the group at
 * the top stays pinned there while its items scroll.
 */
public class PinnedSectionDecoration extends RecyclerView.ItemDecoration {

    public interface DecorationCallback {
        long getGroupId(int position);

        String getGroupFirstLine(int position);
    }

    private final DecorationCallback callback;
    private final int headerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    /**
     * False only through the package-private constructor. Then each header is drawn just above the
     * first item of its group and scrolls away with it.
     */
    private final boolean pinned;

    public PinnedSectionDecoration(Context context, DecorationCallback callback) {
        this(context, callback, true);
    }

    PinnedSectionDecoration(Context context, DecorationCallback callback, boolean pinned) {
        this.callback = callback;
        this.pinned = pinned;
        // Converts 32 dp and 14 sp to pixels for this display, so headerHeight is 96 px at density
        // 3.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        bgPaint.setColor(Color.rgb(0xf2, 0xf2, 0xf2));
    }

    private boolean isFirstInGroup(int position) {
        long id = callback.getGroupId(position);
        // A negative id means no group, so such items never get a header. Position 0 in a group
        // always starts one.
        return id >= 0 && (position == 0 || callback.getGroupId(position - 1) != id);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The gap depends on the first position of the row, so every cell of a row that opens a
        // group gets the same top offset and the row stays level.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(rowStart(parent, position))) {
            outRect.top = headerHeight;
        }
    }

    /** The first position of the row that holds the position: in a grid the header spans the row, so the whole row drops below it. */
    private static int rowStart(RecyclerView parent, int position) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
            // Walks back while the previous position has the same span group index. With 3 columns
            // of span 1, position 7 is in row 2 and walks back to 6.
            int row = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
            while (position > 0 && grid.getSpanSizeLookup().getSpanGroupIndex(position - 1, grid.getSpanCount()) == row) {
                position--;
            }
        }
        return position;
    }

    private void drawHeader(Canvas c, RecyclerView parent, int bottom, String title) {
        c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, bgPaint);
        // Ascent is negative, so subtracting half of descent + ascent lowers the baseline from the
        // middle by half the text height, which centres the text vertically.
        float y = bottom - headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(title == null ? "" : title, parent.getPaddingLeft() + headerHeight / 2f, y, textPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Items outside any group get no header, and views being removed can report
            // NO_POSITION.
            if (position == RecyclerView.NO_POSITION || callback.getGroupId(position) < 0) {
                continue;
            }
            // Only the first child gets the pinned header, even when it is not the first item of
            // its group.
            if (i == 0 && pinned) {
                // The bottom never rises above headerHeight, so the pinned header stays fully
                // visible. When the child's top is lower, the header sits in the gap above a
                // group's first row.
                int bottom = Math.max(headerHeight, child.getTop());
                // Skips the rest of this row to reach the first position of the next row; in a
                // plain list this is position + 1.
                int nextRow = position + 1;
                while (rowStart(parent, nextRow) <= position) {
                    nextRow++;
                }
                long next = callback.getGroupId(nextRow);
                // If the next row is in another group and this child's bottom is already above the
                // pinned line, the header follows that bottom up. With headerHeight 96 and a child
                // bottom of 60, the header is drawn from -36 to 60.
                if (next != callback.getGroupId(position) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(c, parent, bottom, callback.getGroupFirstLine(position));
            } else if (isFirstInGroup(position)) {
                // Other children get a header only if they open a group, drawn in the gap
                // getItemOffsets left above them.
                drawHeader(c, parent, child.getTop(), callback.getGroupFirstLine(position));
            }
        }
    }
}
