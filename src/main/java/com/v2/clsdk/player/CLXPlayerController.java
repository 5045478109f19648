package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Controls one player: its data source and render view, preparing for live or a playback
 * section, playing, seeking, volume, capture and the fish-eye touch gestures.
 */
public interface CLXPlayerController extends CLXPlayerInterface {
    void setPlayerDataSource(CLXPlayerDataSource dataSource);

    void initRenderView(Context context);

    void setPlayerStateDelegate(CLXPlayerDelegate delegate);

    void preparePlayer();

    void preparePlayer(CLXPlayerParam param);

    void preparePlayer(String server, long[] sections, CLXPlayerControllerInterface.PLAYBACK_TYPE type, CLXPlayerParam param);

    void start();

    void releasePlayer();

    void resetSurfaceView();

    void seek(int mode, long[] times);

    void setVolume(float volume);

    void switchVCODEC();

    Bitmap captureFrame();

    long getAudioOutputPointer();

    void setDistortionParam(String param);

    void setMP4MuxHandle(long handle);

    CLXPlayerControllerInterface.PLAYBACK_TYPE getPlaybackType();

    void updateFETouchEvent(int oper, PointF p1, PointF p2);

    void updateFETouchPinch(float scale, PointF center);

    void updateFETouchMoveVelocity(float velocityX, float velocityY);

    void setFishEyeMode(int mode);
}
