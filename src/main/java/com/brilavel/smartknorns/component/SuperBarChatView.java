/*
 * Parses a '%'-separated device reply into label/value pairs and draws them on a transparent
 * SurfaceView kept above the window. The values are scaled against the largest value, or against 1
 * if none is larger. mDraw locks the surface canvas, clears it, draws bars and posts the result.
 * When the surface has no canvas yet, mDraw returns false without drawing. drawChart can also draw
 * a polyline with dots when passed true. The SurfaceHolder callbacks are empty, so the chart only
 * changes when mDraw is called.
 */
package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of a sensor's history, drawn from a device reply "a%b%c%label&value#label&value#...":
 * one bar per '#' entry of the fourth '%' field, as SuperPowerBarChart reads its data.
 * mDraw returns false while the surface is not ready, so the caller can try again.
 */
public class SuperBarChatView extends SurfaceView implements SurfaceHolder.Callback {
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuperBarChatView(Context context) {
        super(context);
        init();
    }

    public SuperBarChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Top Z order plus a transparent pixel format let the chart overlay the layout beneath it;
        // the CLEAR in mDraw relies on this to show that layout through empty areas.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        barPaint.setColor(Color.rgb(0x3c, 0xb3, 0x71));
        barPaint.setStrokeWidth(4);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(24);
    }

    /**
     * Reads the label and value of every '#' entry of the fourth '%' field; entries that do not
     * parse are skipped.
     */
    protected static List<String[]> parse(String msg) {
        List<String[]> points = new ArrayList<>();
        // A null message yields an empty list instead of throwing.
        String[] fields = msg == null ? new String[0] : msg.split("%");
        if (fields.length < 4) {
            return points;
        }
        // e.g. "x%y%z%Mon&3#Tue&bad#Wed" keeps only ["Mon","3"]: "bad" fails to parse and "Wed"
        // has no '&'; pieces after a second '&' are kept in the array but never read.
        for (String entry : fields[3].split("#")) {
            String[] pair = entry.split("&");
            if (pair.length >= 2) {
                try {
                    Float.parseFloat(pair[1]);
                    points.add(pair);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return points;
    }

    public boolean mDraw(String msg, String type) {
        // lockCanvas gives null while the surface is not created or already destroyed; returning
        // false lets the caller try again later.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) {
            return false;
        }
        // CLEAR mode resets every pixel to fully transparent; drawing TRANSPARENT in the default
        // mode would leave the previous chart visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawChart(canvas, parse(msg), false);
        getHolder().unlockCanvasAndPost(canvas);
        return true;
    }

    protected void drawChart(Canvas canvas, List<String[]> points, boolean line) {
        if (points.isEmpty()) {
            return;
        }
        // Starting at 1 keeps the scale positive, so all-zero or negative data never divides by
        // zero; values below 1 then draw as short bars.
        float max = 1f;
        for (String[] p : points) {
            max = Math.max(max, Float.parseFloat(p[1]));
        }
        // Points sit at step*(i+1), leaving one empty step at each edge; 3 points on 400 px give
        // step 100 and x at 100, 200 and 300.
        float step = getWidth() / (float) (points.size() + 1);
        // Two text heights are reserved above the plot for value labels and two below for category
        // labels.
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        float top = textPaint.getTextSize() * 2;
        // -1 marks that no previous point exists yet, so the first point of a line chart draws no
        // segment.
        float lastX = -1, lastY = -1;
        for (int i = 0; i < points.size(); i++) {
            float value = Float.parseFloat(points.get(i)[1]);
            float x = step * (i + 1);
            // Linear map where max reaches top and 0 lands on bottom; with height 300 and text
            // size 24, bottom is 252 and top 48, so value 5 of max 10 gives y = 150.
            float y = bottom - (bottom - top) * value / max;
            if (line) {
                if (lastX >= 0) {
                    canvas.drawLine(lastX, lastY, x, y, barPaint);
                }
                canvas.drawCircle(x, y, 6, barPaint);
            } else {
                // Each bar is half a step wide, centred on x, and runs from the value down to the
                // baseline.
                canvas.drawRect(x - step / 4, y, x + step / 4, bottom, barPaint);
            }
            canvas.drawText(points.get(i)[1], x - step / 4, y - 8, textPaint);
            canvas.drawText(points.get(i)[0], x - step / 4, bottom + textPaint.getTextSize() * 1.5f, textPaint);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
