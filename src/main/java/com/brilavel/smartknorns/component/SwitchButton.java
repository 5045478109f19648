/*
 * A toggle switch view drawn from three bitmaps: an on background, an off background and a slider
 * knob. Touch events drive its state: a DOWN inside the off background's bounds starts a slide,
 * MOVE tracks the finger in nowX, and UP or any other unmatched action flips nowStatus, snaps nowX
 * to one end and notifies the listener. onDraw reads onSlip, nowX and nowStatus to choose the
 * background and place the knob. setChecked changes the state without notifying.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvato.smartplugcronus.R;

public class SwitchButton extends View implements View.OnTouchListener {
    /**
     * True from an accepted DOWN until the gesture ends; while true, onDraw follows the finger
     * instead of nowStatus.
     */
    private boolean onSlip = false;
    private float downX;
    private float nowX;
    private Bitmap bg_on;
    private Bitmap bg_off;
    private Bitmap slipper_btn;
    private OnChangedListener listener;
    private boolean nowStatus = false;

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }


    public void setChecked(boolean nowStatus) {
        if (nowStatus) {
            // Here nowX becomes bg_off's full width, while onTouch snaps to bg_on width minus knob
            // width; getChecked compares only with zero, so both read as on.
            nowX = bg_off.getWidth();
        } else {
            nowX = 0;
        }
        this.nowStatus = nowStatus;
        this.postInvalidate();
    }

    /**
     * Derived from nowX rather than nowStatus, so mid-drag any finger position other than exactly
     * 0 reports true.
     */
    public boolean getChecked() {
        if (nowX != 0) {
            return true;
        } else {
            return false;
        }
    }

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public void init(){
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg_open);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg);
        slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.switch_open);
        setOnTouchListener(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(bg_on.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bg_on.getHeight(), MeasureSpec.AT_MOST));
        // super.onMeasure measures again with specs capped at bg_on's size, so the view takes at
        // most the background's dimensions.
        super.onMeasure(MeasureSpec.makeMeasureSpec(bg_on.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bg_on.getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x = 0;
        // The background flips at a third of the width with integer division: for a 90-pixel
        // background, nowX below 30 draws the off image.
        if (nowX < (bg_on.getWidth() / 3)) {
            canvas.drawBitmap(bg_off, matrix, paint);
            // The knob bitmap is decoded again on every draw, picking the image that matches the
            // background just drawn.
            slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.switch_open);
        } else {
            canvas.drawBitmap(bg_on, matrix, paint);
            slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.switch_close);
        }

        if (onSlip) {
            if (nowX >= bg_on.getWidth()) {
                x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
            } else {
                // While sliding, the knob is centred on the finger: knob width 40 and nowX 50 give
                // x = 30.
                x = nowX - slipper_btn.getWidth() / 2;
            }
        } else {
            if (nowStatus == false) {
                x = 0;
            } else {
                x = bg_on.getWidth() - slipper_btn.getWidth();
            }
        }

        // Clamps the knob to the range 0 to background width minus knob width, so dragging past
        // either edge never draws it outside.
        if (x < 0) {
            x = 0;
        } else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {
            x = bg_on.getWidth() - slipper_btn.getWidth();
        }
        canvas.drawBitmap(slipper_btn, x,0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                nowX = event.getX();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Touches outside bg_off's bounds return false, so the gesture is not consumed and
                // no slide starts.
                if (event.getX() > bg_off.getWidth() || event.getY() > bg_off.getHeight()) {
                    return false;
                }
                onSlip = true;
                downX = event.getX();
                nowX = downX;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                onSlip = false;
                // Cancel restores nowX to match the unchanged nowStatus, without toggling or
                // notifying.
                nowX = nowStatus ? bg_on.getWidth() - slipper_btn.getWidth() : 0;
                break;
            }
            case MotionEvent.ACTION_UP:

            default: {
                onSlip = false;
                // Any action that is not MOVE, DOWN or CANCEL also lands here and flips nowStatus.
                // That includes UP, which falls through. A tap without movement
                // therefore toggles once per gesture.
                if (nowStatus = !nowStatus) {
                    nowX = bg_on.getWidth() - slipper_btn.getWidth();

                } else {
                    nowX = 0;
                }
                if (listener != null) {
                    // The listener receives the state after the flip.
                    listener.OnChanged(this, nowStatus);
                }
            }

        }
        // Every handled action triggers a redraw, so the knob follows MOVE events.
        invalidate();
        return true;
    }


    /**
     * Called only from touch handling, never from setChecked.
     */
    public interface OnChangedListener {
        void OnChanged(SwitchButton switchButton, boolean open);
    }

}
