package com.brilavel.smartknorns.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch ring of the light's sunlight and sleep modes: the angle picks a colour between warm light
 * (at 0 degrees) and cold white (at 180 degrees). Each change reports the colour, the white level,
 * the angle and whether the finger was lifted (1) or is still moving (0).
 */
public class YellowView extends View {

    public interface ColorCallBack {
        void getRGB(int r, int g, int b, int w, float m, int flag);
    }

    public interface IMessage {
        void sendMsg(int r, int g, int b, int w, float k, int up_down);
    }

    /**
     * Cached ring picture shared by the light screens; they recycle it when they close.
     */
    public static Bitmap dstbmp2;

    private ColorCallBack colorCallBack;
    private IMessage iMessage;
    private TextView colorTextView;
    private float deta_degree;
    private float lastAngle;

    public YellowView(Context context) {
        super(context);
    }

    public YellowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiMessage(ColorCallBack colorCallBack) {
        this.colorCallBack = colorCallBack;
    }

    public void setiMessage(IMessage iMessage) {
        this.iMessage = iMessage;
    }

    public void setColorTextView(TextView colorTextView) {
        this.colorTextView = colorTextView;
    }

    public void setDeta_degree(float deta_degree) {
        this.deta_degree = deta_degree;
        showColor(colorAt(deta_degree));
        invalidate();
    }

    private static int colorAt(float angle) {
        float t = (angle > 180 ? 360 - angle : angle) / 180f;
        return Color.rgb(255, (int) (147 + (255 - 147) * t), (int) (41 + (255 - 41) * t));
    }

    private void showColor(int color) {
        if (colorTextView != null) {
            colorTextView.setBackgroundColor(color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float angle = ColorView.angleOf(this, event.getX(), event.getY());
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastAngle = angle;
            return true;
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return true;
        }
        deta_degree = ((deta_degree + angle - lastAngle) % 360 + 360) % 360;
        lastAngle = angle;
        int color = colorAt(deta_degree);
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int w = (int) (255 * (deta_degree > 180 ? 360 - deta_degree : deta_degree) / 180f);
        int up = action == MotionEvent.ACTION_UP ? 1 : 0;
        showColor(color);
        if (colorCallBack != null) {
            colorCallBack.getRGB(r, g, b, w, deta_degree, up);
        }
        if (iMessage != null) {
            iMessage.sendMsg(r, g, b, w, deta_degree, up);
        }
        return true;
    }
}
