/*
 * Animates a roll curtain by moving views vertically, with translationY running between 0 and
 * minus the first view's height plus an offset. init must run first. View 1 serves only as a
 * measuring reference for the offset, so its animator slot stays null and every loop skips index
 * 1. start(cmd) retargets the other views from their current position with a duration proportional
 * to the distance left, while start(cmd, start, end) does nothing.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.animation.ObjectAnimator;
import android.view.View;

import com.brilavel.smartknorns.activity.hubrc.intereface.IDeviceControlAnimation;

public class RollCurtainAnimation implements IDeviceControlAnimation {
    private ObjectAnimator[] animators;
    private View[] views;
    private int[] currentActionId;
    /**
     * This is 1.5 times the measured height of view 1. With fewer than two views it keeps its
     * earlier value, which is 0 on a fresh instance.
     */
    private float offset;

    @Override
    public void init(View... views) {
        this.views = views;
        animators = new ObjectAnimator[views.length];
        currentActionId = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            // the view at index 1 only supplies the offset and is never animated
            if (i != 1) {
                if (views.length > 1) {
                    // measure(0, 0) passes unspecified specs, so heights are the views' preferred
                    // sizes rather than their laid-out sizes.
                    views[1].measure(0, 0);
                    offset = views[1].getMeasuredHeight() * 1.5f;
                }
                views[i].measure(0, 0);
                animators[i] = ObjectAnimator.ofFloat(views[i], "translationY", 0.0f, -views[i].getMeasuredHeight() + offset);
                animators[i].setDuration(5000);
            }
        }
    }

    @Override
    public void start(int cmd) {
        if (animators != null && animators.length > 0) {
            float translationY = getTranslationY(cmd);
            for (int i = 0; i < animators.length; i++) {
                if (i == 1) {
                    continue;
                }
                if (animators[i].isPaused() && currentActionId[i] == cmd) {
                    animators[i].resume();
                } else {
                    // As in the curtain scale animation, a running animator with the same cmd
                    // returns from the whole call.
                    if (animators[i].isRunning() && currentActionId[i] == cmd)
                        return;
                    currentActionId[i] = cmd;
                    animators[i].cancel();
                    animators[i] = ObjectAnimator.ofFloat(views[i], "translationY",
                            views[i].getTranslationY(), translationY);
                    // The current upward distance is passed to getDuration as a positive number.
                    animators[i].setDuration(getDuration(cmd, -views[i].getTranslationY()));
                    animators[i].start();
                }
            }
        }
    }

    private long getDuration(int cmd, float translationY) {
        long duration = 0;
        float height = 0;
        if (views != null && views.length > 0) {
            views[0].measure(0, 0);
            height = views[0].getMeasuredHeight() - offset;
        }
        switch (cmd) {
            case 1:
                // Travel is the first view's height minus offset. With travel 400 and the view 100
                // up, cmd 1 takes (400-100)*5000/400 = 3750 ms and cmd 2 takes 1250 ms; other cmds
                // get 0 and finish at once.
                duration = (long) ((height - translationY) * 5000 / height);
                break;
            case 2:
                duration = (long) (translationY * 5000 / height);
                break;
        }
        return duration;
    }

    @Override
    public void start(int cmd, int start, int end) {

    }

    private float getTranslationY(int cmd) {
        float translationY = 0.0f;
        switch (cmd) {
            case 1:
                if (views != null && views.length > 0) {
                    views[0].measure(0, 0);
                    // Only cmd 1 targets the upper position; every other cmd returns to 0.
                    translationY = -views[0].getMeasuredHeight() + offset;
                }
                break;
        }
        return translationY;
    }

    @Override
    public void pause() {
        if (animators != null && animators.length > 0) {
            for (int i = 0; i < animators.length; i++) {
                if (i == 1) {
                    continue;
                }
                animators[i].pause();
            }
        }
    }

    @Override
    public void reverse() {
        if (animators != null && animators.length > 0) {
            for (int i = 0; i < animators.length; i++) {
                if (i == 1) {
                    continue;
                }
                animators[i].reverse();
            }
        }
    }

    @Override
    public void release() {
        if (animators != null && animators.length > 0) {
            for (int i = 0; i < animators.length; i++) {
                if (i == 1) {
                    continue;
                }
                animators[i].cancel();
            }
        }
    }
}
