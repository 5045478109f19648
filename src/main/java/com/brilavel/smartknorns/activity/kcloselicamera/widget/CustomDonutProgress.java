/*
 * Draws a round progress indicator. setProgress clamps the value and asks for a redraw, and onDraw
 * paints a light grey full track, then a green arc over it whose length is the progress share of a
 * full turn, then the percentage text in the centre. Everything is sized from the smaller side of
 * the view and drawn in the square at its top-left corner.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) and shows the percentage
 * in its middle; the setup screen animates "progress" from 0 to 100.
 */
public class CustomDonutProgress extends View {

    private static final int MAX = 100;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress = 0;

    public CustomDonutProgress(Context context) {
        this(context, null);
    }

    public CustomDonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(8 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18 * density);
        mTextPaint.setColor(Color.DKGRAY);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values outside 0 to MAX are pinned to the nearest end, e.g. 130 becomes 100 and -5
        // becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so pulling the rectangle in by half its width
        // keeps the ring inside the view.
        float inset = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(inset, inset, size - inset, size - inset);
        mRingPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.rgb(0x47, 0xD1, 0xAE));
        // Canvas angle 0 is three o'clock, so starting at -90 begins at the top; the sweep is a
        // float, e.g. progress 37 gives 133.2 degrees.
        canvas.drawArc(mRect, -90, 360f * mProgress / MAX, false, mRingPaint);
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline down until the text's middle sits on the ring's centre.
        float y = size / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgress + "%", size / 2, y, mTextPaint);
    }
}
