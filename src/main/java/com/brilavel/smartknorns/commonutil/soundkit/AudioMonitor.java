package com.brilavel.smartknorns.commonutil.soundkit;

/**
 * Microphone level monitoring; a listener gets each block of samples read and its peak level.
 */
public class AudioMonitor {

    public interface OnUpdateListener {
        void update(short[] buffer, int bufferReadSize, float peakDb);
    }
}
