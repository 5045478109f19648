/*
 * Animates a two-panel curtain by scaling views horizontally between 1.0 and 0.2. init must be
 * called first to build one ObjectAnimator per view. start(cmd) or start(cmd, start, end) then
 * replaces each animator with one running from the view's current scale to a target chosen by cmd.
 * pause, reverse and release act on all animators together, and currentActionId records, per view,
 * which cmd its animator runs.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.animation.ObjectAnimator;
import android.view.View;

import com.brilavel.smartknorns.activity.hubrc.intereface.IDeviceControlAnimation;

public class OpenCurtainAnimation implements IDeviceControlAnimation {
    private ObjectAnimator[] animators;
    private View[] views;
    private int[] currentActionId;

    @Override
    public void init(View... views) {
        this.views = views;
        animators = new ObjectAnimator[views.length];
        currentActionId = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            // The first view shrinks toward its left edge and the second toward its right edge;
            // the second is measured first because it may not be laid out yet.
            if (i == 0)
                this.views[i].setPivotX(0.0f);

            if (i == 1) {
                this.views[i].measure(0,0);
                this.views[i].setPivotX(views[i].getMeasuredWidth());
            }

            animators[i] = ObjectAnimator.ofFloat(this.views[i], "scaleX", 1.0f, 0.2f);
            animators[i].setDuration(5000);
        }
    }

    @Override
    public void start(int cmd) {
        if (animators != null && animators.length > 0) {
            float scale = getScaleX(cmd, 0);
            for (int i = 0; i < animators.length; i++) {
                // A repeated cmd resumes a paused animator, while a running animator with the same
                // cmd returns from the whole call and leaves later views untouched.
                if (animators[i].isPaused() && currentActionId[i] == cmd) {
                    animators[i].resume();
                } else {
                    if (animators[i].isRunning() && currentActionId[i] == cmd)
                        return;
                    startAnimation(cmd, scale, getDuration(cmd, views[i].getScaleX()), i);
                }
            }
        }
    }

    private void startAnimation(int cmd, float scale, long duration, int i) {
        currentActionId[i] = cmd;
        animators[i].cancel();
        animators[i] = ObjectAnimator.ofFloat(views[i], "scaleX", views[i].getScaleX(), scale);
        animators[i].setDuration(duration);
        animators[i].start();
    }

    @Override
    public void start(int cmd, int start, int end) {
        if (animators != null && animators.length > 0) {
            float scale = getScaleX(cmd, end);
            for (int i = 0; i < animators.length; i++) {
                startAnimation(cmd, scale, getDurationByStartAndEnd(start, end), i);
            }
        }
    }

    private long getDurationByStartAndEnd(int start, int end) {
        // Time scales with the percentage distance, at 5000 ms for a full 100: start 20 and end 50
        // give 1500 ms.
        long duration = 5000 * (Math.abs(start - end)) / 100;
        return duration;
    }

    @Override
    public void pause() {
        if (animators != null && animators.length > 0) {
            for (int i = 0; i < animators.length; i++) {
                animators[i].pause();
            }
        }
    }

    @Override
    public void reverse() {
        if (animators != null && animators.length > 0) {
            for (int i = 0; i < animators.length; i++) {
                animators[i].reverse();
            }
        }
    }

    @Override
    public void release() {
        if (animators != null && animators.length > 0) {
            for (int i = 0; i < animators.length; i++) {
                animators[i].cancel();
            }
        }
    }

    private long getDuration(int cmd, float scaleX) {
        switch (cmd) {
            case 1:
                // Time is proportional to the distance left: cmd 1 at scale 0.6 gives
                // (0.6-0.2)*5000/0.8 = 2500 ms, and cmd 2 measures toward 1.0 the same way. cmd 3
                // is a fixed 1000 ms and any other cmd gets 0.
                return (long) ((scaleX - 0.2f) * 5000 / 0.8f);
            case 2:
                return (long) ((1.0f - scaleX) * 5000 / 0.8f);
            case 3:
                return 1000;
        }
        return 0;
    }

    private float getScaleX(int cmd, int percentage) {
        float scaleX = 1.0f;
        switch (cmd) {
            case 1:
                scaleX = 0.2f;
                break;
            case 3:
                // For cmd 3 the percentage maps linearly onto 1.0 down to 0.2, e.g. 50 gives 0.6.
                // cmd 1 always targets 0.2 and every other cmd 1.0.
                scaleX = 1.0f - 0.8f * percentage / 100.0f;
                break;
        }
        return scaleX;
    }
}
