package com.clplayer.videoview;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the native player library's render view com.clplayer.videoview.CommonVideoView (a
 * renderer-side .so that cannot be had here); a plain SurfaceView that keeps the display options.
 */
public class CommonVideoView extends SurfaceView {
    public CommonVideoView(Context context) {
        super(context);
    }

    public void setDisplay(int width, int height) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setScaleMode(int mode) {
    }

    public void setVideoDegree(int degree) {
    }
}
