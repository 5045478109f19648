/*
 * Draws a marker centred on a stored point: a filled outer circle in color1, a filled circle 4 px
 * smaller in color on top, and a 1 px anti-aliased outline in color2 at the outer radius. The
 * radius is a dimension resource, resolved afresh for each circle on every draw.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valvato.smartplugcronus.R;

class DrawView extends View {
    protected  float x;
    protected  float y;

    public DrawView(Context context) {
        super(context);
    }

    private int getPxFromResource(int resource_id) {
        Resources res = getResources();
        int v = res.getDimensionPixelSize(resource_id);
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == canvas) {
            canvas = new Canvas();
        }

        paint1.setColor(color1);
        paint1.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, getPxFromResource(R.dimen.fox_seekbar_width), paint1);

        paint2.setColor(color);
        paint2.setStyle(Paint.Style.FILL);
        // With a radius resolving to 20 px, the outer disc spans 20 px and this one 16 px, leaving
        // a 4 px band of color1 visible.
        canvas.drawCircle(x, y, getPxFromResource(R.dimen.fox_seekbar_width) - 4, paint2);

        paint3.setColor(color2);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setAntiAlias(true);
        paint3.setStrokeWidth(1f);
        canvas.drawCircle(x, y, getPxFromResource(R.dimen.fox_seekbar_width), paint3);
    }

    @Override
    public float getX() {
        return x;
    }

    /**
     * Unlike View's own setter, this does not move the view; it only changes the centre used by
     * onDraw, which shows after the next redraw.
     */
    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    /**
     * Ints default to 0, a fully transparent color, until the setters are called.
     */
    protected int color1;
    protected int color;
    protected int color2;
    protected Paint paint1 = new Paint();
    protected Paint paint2 = new Paint();
    protected Paint paint3 = new Paint();

}
