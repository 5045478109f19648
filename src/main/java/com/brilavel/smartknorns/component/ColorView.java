package com.brilavel.smartknorns.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer over the light's colour ring: dragging around the centre turns the ring, and each
 * new angle (degrees, clockwise from the top) goes to the IMessage listener.
 */
public class ColorView extends View {

    public interface IMessage {
        void areaMSG(float angle);
    }

    private IMessage iMessage;
    private float deta_degree;
    private float lastAngle;

    public ColorView(Context context) {
        super(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiMessage(IMessage iMessage) {
        this.iMessage = iMessage;
    }

    /**
     * Sets the ring's angle from outside (a state read from the device), without telling the
     * listener.
     */
    public void setDeta_degree(float deta_degree) {
        this.deta_degree = deta_degree;
        invalidate();
    }

    static float angleOf(View v, float x, float y) {
        double angle = Math.toDegrees(Math.atan2(x - v.getWidth() / 2f, v.getHeight() / 2f - y));
        return (float) (angle < 0 ? angle + 360 : angle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float angle = angleOf(this, event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastAngle = angle;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                deta_degree = ((deta_degree + angle - lastAngle) % 360 + 360) % 360;
                lastAngle = angle;
                if (iMessage != null) {
                    iMessage.areaMSG(deta_degree);
                }
                return true;
            default:
                return true;
        }
    }
}
