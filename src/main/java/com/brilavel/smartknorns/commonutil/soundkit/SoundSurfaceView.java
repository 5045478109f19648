/*
 * Draws a waveform on a transparent surface that sits above other views. The surface callbacks set
 * and clear mSurfaceReady. setData, called once per sample block, locks the canvas, clears it,
 * draws a polyline and posts it. Samples map to heights around the vertical middle, and x spreads
 * them evenly across the width.
 */
package com.brilavel.smartknorns.commonutil.soundkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws the last block of microphone samples as a wave across the view.
 */
public class SoundSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setData draws nothing between surfaceDestroyed and the next surfaceCreated.
     */
    private boolean mSurfaceReady;

    public SoundSurfaceView(Context context) {
        this(context, null);
    }

    public SoundSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2f);
        setZOrderOnTop(true);
        // The transparent format and top z-order let the wave show over the views beneath it.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
    }

    /** Draws size samples of buffer; peakDb is the block's loudest level. */
    public void setData(short[] buffer, int size, float peakDb) {
        // At least two samples are needed, since step divides by count - 1.
        if (!mSurfaceReady || buffer == null || size <= 1) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // CLEAR mode wipes the previous wave to full transparency, which a plain transparent
            // fill would not do.
            canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            int width = getWidth();
            float mid = getHeight() / 2f;
            // For a 200-pixel-high view, mid is 100, so a sample of 16383 lands about 50 pixels
            // above the middle and -32768 lands just past the bottom edge.
            float scale = mid / Short.MAX_VALUE;
            int count = Math.min(size, buffer.length);
            // For example, a width of 300 with 4 samples gives a step of 100 and points at x 0,
            // 100, 200 and 300.
            float step = (float) width / (count - 1);
            for (int i = 1; i < count; i++) {
                canvas.drawLine((i - 1) * step, mid - buffer[i - 1] * scale, i * step, mid - buffer[i] * scale, mPaint);
            }
        } finally {
            // Inside finally, so the locked canvas is posted and released even if drawing throws.
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
