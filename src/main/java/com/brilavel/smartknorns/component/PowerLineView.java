package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * Line chart of a plug's power over the day, read from the device reply as SuperBarChatView reads
 * its bars, with the present power written at the top. mDraw returns false while the surface is
 * not ready.
 */
public class PowerLineView extends SuperBarChatView {

    public PowerLineView(Context context) {
        super(context);
    }

    public PowerLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean mDraw(Context context, String msg, String type, String nowPower) {
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return false;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawChart(canvas, parse(msg), true);
        if (nowPower != null) {
            canvas.drawText(nowPower, textPaint.getTextSize(), textPaint.getTextSize(), textPaint);
        }
        getHolder().unlockCanvasAndPost(canvas);
        return true;
    }
}
