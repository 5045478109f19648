package com.brilavel.smartknorns.activity.hubrc.intereface;

import android.view.View;

/**
 * Animation of a device control view (curtain panels): set up on its views, then started,
 * paused, reversed and released by the device.
 */
public interface IDeviceControlAnimation {
    void init(View... views);

    void start(int cmd);

    void start(int cmd, int start, int end);

    void pause();

    void reverse();

    void release();
}
