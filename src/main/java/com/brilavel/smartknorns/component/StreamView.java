/*
 * Spins a drawable about the view centre, advancing the angle by speed times the milliseconds
 * since the previous frame, so the turn rate does not depend on frame rate.
 * setRotatDrawableResource sets the picture, speed and start angle and resets the clock. While the
 * speed is non-zero, onDraw keeps asking for the next animation frame.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture turning round at a given speed (degrees per millisecond), as the light's
 * streaming mode does with its colours.
 */
public class StreamView extends View {
    private Drawable drawable;
    private double speed;
    private float angle;
    private long lastTime;

    public StreamView(Context context) {
        super(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotatDrawableResource(int resId, double speed, int startAngle) {
        drawable = getResources().getDrawable(resId);
        this.speed = speed;
        this.angle = startAngle;
        // Resetting the clock here keeps the first frame from jumping by time that passed before
        // this call.
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // e.g. angle 350, speed 0.09, 200 ms elapsed: 350 + 18 = 368, and % 360 gives 8; a
        // negative speed can leave a negative remainder, which rotate takes as is.
        angle = (float) ((angle + speed * (now - lastTime)) % 360);
        lastTime = now;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        drawable.draw(canvas);
        canvas.restore();
        // At zero speed the picture is drawn once and no further frames are scheduled.
        if (speed != 0) {
            postInvalidateOnAnimation();
        }
    }
}
