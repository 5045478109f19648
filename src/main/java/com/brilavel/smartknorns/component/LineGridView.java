/*
 * After the children are drawn, draws a light grey line along the right and bottom edge of each
 * visible cell, leaving out the right line of the last cell in each row.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws thin lines between its cells.
 */
public class LineGridView extends GridView {
    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // getNumColumns can be AUTO_FIT (-1) before layout, and 0 would make the modulo below
        // divide by zero, so no lines are drawn in either case.
        if (columns <= 0) {
            return;
        }
        linePaint.setColor(Color.LTGRAY);
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // Child indexes count from the first visible cell, which starts a row. With 3 columns,
            // children 2, 5 and 8 end a row and get no right line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
