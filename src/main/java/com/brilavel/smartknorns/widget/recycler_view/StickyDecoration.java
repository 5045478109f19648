/*
 * Reserves groupHeight above each row that starts a group and divideHeight above the other grouped
 * rows, then draws the headers over the rows in onDrawOver. Group names come from the
 * GroupListener per adapter position; a null name means the row gets no header and no offset. The
 * first visible grouped child also gets a header, pinned at the top and pushed up when the next
 * row is in another group. Instances come only from Builder, whose setters change the same object
 * that build returns.
 */
package com.brilavel.smartknorns.widget.recycler_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.widget.recycler_view.listener.GroupListener;

/**
 * Item decoration that puts a group header above the first row of each group (as named by a
 * GroupListener) and keeps the current group's header stuck at the top of the list.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener listener;
    private int groupHeight = 80;
    private int groupBackground = Color.LTGRAY;
    private int groupTextColor = Color.BLACK;
    private int textSideMargin = 40;
    private int divideHeight = 0;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener listener) {
        this.listener = listener;
    }

    private String name(int position) {
        // Negative positions, such as NO_POSITION for a view being removed, have no group.
        return position < 0 ? null : listener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String n = name(position);
        if (n == null) {
            return false;
        }
        // A row starts a group when it is the first row or its name differs from the row above.
        // Example: names A, A, B give headers above positions 0 and 2.
        return position == 0 || !n.equals(name(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        } else if (name(position) != null) {
            outRect.top = divideHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        bgPaint.setColor(groupBackground);
        textPaint.setColor(groupTextColor);
        // The text is 40% of the header height, e.g. an 80 px header gives 32 px text.
        textPaint.setTextSize(groupHeight * 0.4f);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String n = name(position);
            // Besides group starts, child 0 is drawn too, so the current group's header stays
            // stuck while its rows scroll.
            if (n == null || (i != 0 && !isFirstInGroup(position))) {
                continue;
            }
            // The header's bottom is the child's top but never less than groupHeight, so a header
            // whose row has scrolled up stays pinned at the top of the list.
            int bottom = Math.max(groupHeight, child.getTop());
            String next = name(position + 1);
            // Push-up: when the top child is the last row of its group and its bottom is above
            // groupHeight, the header follows that bottom. Example: groupHeight 80 and a child
            // bottom of 50 draw the header from -30 to 50.
            if (i == 0 && next != null && !n.equals(next) && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            c.drawRect(left, bottom - groupHeight, right, bottom, bgPaint);
            // Centres the text vertically in the header. Example: bottom 80, groupHeight 80 and
            // text size 32 put the baseline at 80 - 24 - descent.
            float y = bottom - (groupHeight - textPaint.getTextSize()) / 2 - textPaint.descent();
            c.drawText(n, left + textSideMargin, y, textPaint);
        }
    }

    /**
     * Each Builder holds one decoration. build returns that same object every time, and setters
     * called after build still change it.
     */
    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int color) {
            decoration.groupBackground = color;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.groupTextColor = color;
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        /**
         * Writes the same textSideMargin as setTextSideMargin, so whichever is called last wins.
         */
        public Builder setTextAndIconSide(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        /**
         * Sets the gap above grouped rows that do not start a group; the default is 0.
         */
        public Builder setDevLineWidth(int height) {
            decoration.divideHeight = height;
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
