package com.brilavel.smartknorns.activity.k2light.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour temperature ring of the K2 bulb. The colour value runs from 0 (cool white) to 100 (warm
 * white) along the ring; touching the ring picks a value, and the listener gets the value with the
 * RGB colour drawn at that point, and the final value when the finger lifts. The ring is drawn once into a bitmap, freed by recycleBitMap.
 */
public class ColorPickerCircleView extends View {

    public interface OnSelectColorListener {
        void onSelectColor(int[] colors, float colorValue, boolean isFromUser);

        /**
         * The finger left the ring; the value is the one to send.
         */
        void onSelectColorFinish(float colorValue);
    }

    private static final int COOL = Color.rgb(214, 233, 255);
    private static final int WARM = Color.rgb(255, 180, 107);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mRingBitmap;
    private float mColorValue = 50f;
    private OnSelectColorListener mListener;

    public ColorPickerCircleView(Context context) {
        super(context);
    }

    public ColorPickerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectColorListener(OnSelectColorListener listener) {
        mListener = listener;
    }

    public float getColorValue() {
        return mColorValue;
    }

    public void setColorValue(float colorValue) {
        mColorValue = Math.max(0f, Math.min(100f, colorValue));
        if (mListener != null) mListener.onSelectColor(getRgb(), mColorValue, false);
    }

    /**
     * The RGB parts of the colour at the current value, blended from cool to warm white.
     */
    public int[] getRgb() {
        float f = mColorValue / 100f;
        return new int[]{
                (int) (Color.red(COOL) + (Color.red(WARM) - Color.red(COOL)) * f),
                (int) (Color.green(COOL) + (Color.green(WARM) - Color.green(COOL)) * f),
                (int) (Color.blue(COOL) + (Color.blue(WARM) - Color.blue(COOL)) * f)};
    }

    public void recycleBitMap() {
        if (mRingBitmap != null && !mRingBitmap.isRecycled()) {
            mRingBitmap.recycle();
        }
        mRingBitmap = null;
    }

    private float ringWidth() {
        return Math.min(getWidth(), getHeight()) / 8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f - ringWidth();
        if (mRingBitmap == null) {
            mRingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(ringWidth());
            ring.setShader(new SweepGradient(cx, cy, new int[]{COOL, WARM, COOL}, null));
            new Canvas(mRingBitmap).drawCircle(cx, cy, radius, ring);
        }
        canvas.drawBitmap(mRingBitmap, 0, 0, null);
        // The value is half the ring, mirrored: 0 and 100 meet the gradient's cool and warm ends.
        double angle = Math.toRadians(mColorValue * 180f / 100f);
        float tx = cx + (float) (radius * Math.cos(angle));
        float ty = cy + (float) (radius * Math.sin(angle));
        int[] rgb = getRgb();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        canvas.drawCircle(tx, ty, ringWidth() * 0.7f, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(tx, ty, ringWidth() * 0.7f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                mColorValue = (float) (Math.abs(degrees) * 100 / 180);
                invalidate();
                if (mListener != null) {
                    mListener.onSelectColor(getRgb(), mColorValue, true);
                    if (event.getAction() == MotionEvent.ACTION_UP) mListener.onSelectColorFinish(mColorValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recycleBitMap();
    }
}
