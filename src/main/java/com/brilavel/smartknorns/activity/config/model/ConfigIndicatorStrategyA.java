/*
 * Blinks a device indicator image between an on and an off drawable on a Handler, while subclasses
 * give the interval and a prompt text resource. The constructor builds a self-reposting task that
 * toggles the image and schedules itself again after getDurationTime(). That interval is read
 * again on every cycle.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.os.Handler;
import android.widget.ImageView;

import com.brilavel.smartknorns.activity.config.interfaces.IConfigIndicatorStrategy;

public abstract class ConfigIndicatorStrategyA implements IConfigIndicatorStrategy {

    /**
     * Milliseconds per toggle: at 333 the image flips about three times a second, and at 1000 once
     * a second.
     */
    public static final long DURATION_FAST = 333;
    public static final long DURATION_SLOW = 1000;

    private Handler handler;
    private ImageView imageView;
    private int imageDeviceIndicatorOn;
    private int imageDeviceIndicatorOff;

    private boolean isIndicatorOn;
    private Runnable animationTask;

    /**
     * Leaves imageView null, so startAnimation does nothing for instances made this way.
     */
    public ConfigIndicatorStrategyA() {
    }

    public ConfigIndicatorStrategyA(Handler handler, ImageView imageView,
                                    int imageDeviceIndicatorOn, int imageDeviceIndicatorOff) {
        this.handler = handler;
        this.imageView = imageView;
        this.imageDeviceIndicatorOn = imageDeviceIndicatorOn;
        this.imageDeviceIndicatorOff = imageDeviceIndicatorOff;

        animationTask = () -> {
            if (isIndicatorOn) {
                imageView.setImageResource(imageDeviceIndicatorOff);
                isIndicatorOn = false;
            } else {
                imageView.setImageResource(imageDeviceIndicatorOn);
                isIndicatorOn = true;
            }

            handler.postDelayed(animationTask, getDurationTime());
        };
    }

    @Override
    public void startAnimation() {
        if (imageView == null) {
            return;
        }
        // The off image is set here directly; the task's first run finds isIndicatorOn false and
        // switches to the on image, so the blinking starts from off.
        handler.post(animationTask);
        imageView.setImageResource(imageDeviceIndicatorOff);
    }

    /**
     * get the duration, connect to the milli for changeing on/off image
     * @return
     */
    protected abstract long getDurationTime();

    /**
     *  text remind user to hold on
     * @return
     */
    public abstract int getPrepareReadyText();
}
