// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which Maven Central does not serve:
// what onSeeking reports, the bar and its new progress.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
