/*
 * Sizes a SurfaceView to a fixed box in portrait mode and to the parent's offered size otherwise.
 * onMeasure derives height from width with the 4:3 pair, widens the box with the 16:9 pair, caches
 * that box on the first pass and hands exact specs to the superclass.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class ConstantSurfaceView extends SurfaceView {

    private static final String TAG = "=============ConstantSurfaceView";
    private static final float[] Ratio = new float[]{16f, 9f};
    private static final float[] Ratio_1 = new float[]{4f, 3f};
    private boolean mIsProtrait = true;
    private int mOriginalWidth = 0;
    private int mOriginalHeight = 0;

    public ConstantSurfaceView(Context context) {
        super(context);
    }

    public ConstantSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 0 until the first measure pass has run.
     */
    public int getmOriginalWidth() {
        return mOriginalWidth;
    }

    public boolean ismIsProtrait() {
        return mIsProtrait;
    }

    public void setmIsProtrait(boolean mIsProtrait) {
        this.mIsProtrait = mIsProtrait;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 1080 px width spec gives height 810, then width 1440, so the view can end up
        // wider than its parent.
        height = (int) (width * Ratio_1[1] / Ratio_1[0]);
        width = (int) (height * Ratio[0] / Ratio[1]);
        // The size from the first measurement is kept for later passes
        if (mOriginalWidth == 0) {
            mOriginalWidth = width;
            mOriginalHeight = height;
        } else {
            width = mOriginalWidth;
            height = mOriginalHeight;
        }
        // Landscape ignores the cached box but leaves it untouched, so a later return to portrait
        // mode reuses it.
        if (!mIsProtrait) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
