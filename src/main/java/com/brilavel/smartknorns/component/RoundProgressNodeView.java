/*
 * Draws a light grey full ring, then a green arc clockwise from 12 o'clock covering progress/max
 * of the circle, with the whole-number percentage centred inside. setMax and setProgress are
 * synchronized and clamp so that 0 <= progress <= max always holds. Each then asks for a redraw
 * with postInvalidate, which may be called off the UI thread. onDraw recomputes all sizes from the
 * current width and height on every frame.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring with the percentage in the middle, counting while kit nodes are added or restored.
 */
public class RoundProgressNodeView extends View {
    /**
     * Stays above zero, because setMax ignores 0 and negative values, so the divisions in onDraw
     * cannot divide by zero.
     */
    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressNodeView(Context context) {
        super(context);
    }

    public RoundProgressNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Lowering max pulls progress down with it, e.g. progress 80 with max set to 50
            // becomes 50.
            if (progress > max) {
                progress = max;
            }
            postInvalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * May be called from any thread; values are kept between 0 and max.
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected: -5 becomes 0, and 150 with max 100
        // becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a twentieth of the shorter side but at least 4 px, and the radius subtracts
        // the whole stroke so the ring stays inside the view; a 200x200 view gives stroke 10 and
        // radius 90.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 20f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x3c, 0xb3, 0x71));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start of -90 degrees is 12 o'clock; progress 25 of 100 sweeps 360*25/100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates, so 2 of 3 shows 66%. Subtracting half of descent+ascent
        // centres the glyphs vertically on cy instead of sitting them on the baseline.
        canvas.drawText(progress * 100 / max + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
