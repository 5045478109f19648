// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which Maven Central does not serve:
// the listener the app sets on IndicatorSeekBar.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
