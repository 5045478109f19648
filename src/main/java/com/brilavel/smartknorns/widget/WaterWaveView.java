/*
 * Draws expanding, fading circles. A repeating Runnable adds one creation time every mSpeed ms
 * while the view is running. onDraw turns each time's age into a radius and an alpha, and drops
 * circles older than mDuration. While any circle remains, drawing keeps itself going with a 10 ms
 * delayed invalidate. Setters take effect on the next created circle or the next frame.
 */
package com.brilavel.smartknorns.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that spread out from the centre and fade: a new circle every `speed` ms, each growing
 * to maxRadius over `duration` ms, shaped by the interpolator.
 */
public class WaterWaveView extends View {
    private long mDuration = 2000;
    private int mSpeed = 500;
    private float mMaxRadius;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Creation times in ms from System.currentTimeMillis, oldest first, one per live circle.
     */
    private final List<Long> mCircles = new ArrayList<>();
    private boolean mIsRunning;
    private long mLastCreateTime;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            // This check lets a callback that is already posted end the loop once mIsRunning is
            // false.
            if (mIsRunning) {
                newCircle();
                postDelayed(mCreateCircle, mSpeed);
            }
        }
    };

    public WaterWaveView(Context context) {
        super(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // The first circle is created at once on the calling thread; later ones follow through
            // postDelayed.
            mCreateCircle.run();
        }
    }

    public void stopImmediately() {
        mIsRunning = false;
        // Clearing the list and invalidating empties the next frame at once, instead of letting
        // the circles fade out.
        removeCallbacks(mCreateCircle);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = System.currentTimeMillis();
        // Keeps circles at least mSpeed apart. Example: a stop followed by start 200 ms after the
        // last circle, with speed 500, adds no circle now; the next one comes 500 ms later.
        if (now - mLastCreateTime < mSpeed) {
            return;
        }
        mCircles.add(now);
        mLastCreateTime = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // A maxRadius of 0 or less means half the smaller side, e.g. a 300x200 view gives 100.
        float maxRadius = mMaxRadius > 0 ? mMaxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int alpha = mPaint.getAlpha();
        Iterator<Long> iterator = mCircles.iterator();
        while (iterator.hasNext()) {
            long created = iterator.next();
            // Example: duration 2000 and a circle 500 ms old give percent 0.25. With the linear
            // interpolator that is a radius of 25% of the maximum and 75% of the paint's alpha.
            float percent = (now - created) * 1f / mDuration;
            if (percent >= 1f) {
                iterator.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(percent);
            // The paint's alpha is restored after each circle, so the fades do not compound.
            mPaint.setAlpha((int) (alpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * value, mPaint);
            mPaint.setAlpha(alpha);
        }
        // Redraws about every 10 ms while circles remain. Once the list empties, drawing stops
        // until newCircle invalidates again.
        if (!mCircles.isEmpty()) {
            postInvalidateDelayed(10);
        }
    }
}
