package com.v2.clsdk.player;

import android.view.SurfaceView;

/**
 * The player controller's types: the kind of playback and the way the stream arrives, and the
 * callback told when the render surface is made or removed.
 */
public interface CLXPlayerControllerInterface {
    enum PLAYBACK_TYPE {
        TYPE_NORMAL,
        TYPE_FAST,
        TYPE_KEY,
        TYPE_AI,
    }

    enum PLAYER_TYPE {
        PLAYER_P2P,
        PLAYER_RELAY,
        PLAYER_HTTP,
    }

    interface SurfaceViewInitCallback {
        void onSurfaceViewInit(SurfaceView view);

        void onSurfaceViewRemove(SurfaceView view);
    }
}
