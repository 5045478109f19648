/*
 * Drives one playback. setPlayerDataSource and initRenderView come first. A prepare call then asks
 * the data source for the player type, starts its stream unless the type is HTTP, and fetches the
 * play URL. start hands that URL to the media player, seeking when the start time is positive.
 * Every state change goes through setStatus, which stores it and tells the delegate, and
 * releasePlayer stops the media player and closes the data source stream.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.cmmf.MediaPlayer.CMMFMediaPlayer;

/**
 * The player behind a player view: it keeps the data source and state delegate, has the data
 * source start the stream (its session) and give the play URL, opens that URL in the media player
 * from the start time asked for and reports the play state.
 */
public class CLXPlayer implements CLXPlayerController {
    /**
     * Play states this class sets and passes to the delegate.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_PLAYING = 3;

    private final Context context;
    private CLXPlayerDataSource dataSource;
    private CLXPlayerDelegate delegate;
    private CMMFMediaPlayer mediaPlayer;
    /**
     * Reset to normal by the plain prepare calls and taken from the caller by the playback
     * prepare.
     */
    private CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType = CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL;
    private String url;
    private long startTime;
    private int playStatus = STATE_IDLE;
    private long muxHandle;

    public CLXPlayer(Context context) {
        this.context = context;
    }

    public static String getVersion() {
        return CMMFMediaPlayer.getVersion();
    }

    @Override
    public void setPlayerDataSource(CLXPlayerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void initRenderView(Context context) {
        // Must run before start, or start finds no media player and reports idle.
        mediaPlayer = new CMMFMediaPlayer();
    }

    @Override
    public void setPlayerStateDelegate(CLXPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void preparePlayer() {
        preparePlayer(null);
    }

    @Override
    public void preparePlayer(CLXPlayerParam param) {
        playbackType = CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL;
        // Start time 0, so start does no seek.
        open(null, 0, param);
    }

    @Override
    public void preparePlayer(String server, long[] sections, CLXPlayerControllerInterface.PLAYBACK_TYPE type, CLXPlayerParam param) {
        playbackType = type;
        // The second element is the start time: {x, 1500} gives 1500; null or a single element
        // gives 0.
        open(server, sections != null && sections.length > 1 ? sections[1] : 0, param);
    }

    /**
     * Starts the stream through the data source (a P2P or relay session; none for HTTP playback),
     * then asks it for the play URL of that stream.
     */
    private void open(String server, long start, CLXPlayerParam param) {
        startTime = start;
        // Cleared first, so with no data source the URL stays null and a later start falls back to
        // idle.
        url = null;
        if (dataSource != null) {
            int channel = dataSource.getLiveChannel();
            // With a param, the param overload chooses the player type.
            CLXPlayerControllerInterface.PLAYER_TYPE type = param != null ? dataSource.getPlayerType(start, channel, param)
                    : dataSource.getPlayerType(start, channel);
            if (type != CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP) {
                // P2P passes 1, any other non-HTTP type passes 0.
                dataSource.startStream(start, server, type == CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P ? 1 : 0);
            }
            url = dataSource.getPlayUrl(server, start, playbackType, param);
        }
        // Prepared is reported even when no URL was obtained; start checks for that.
        setStatus(STATE_PREPARED);
    }

    @Override
    public void start() {
        if (mediaPlayer == null || url == null || url.isEmpty()) {
            setStatus(STATE_IDLE);
            return;
        }
        mediaPlayer.setDataSource(url);
        // Zero or less means no seek, as in the plain prepare.
        if (startTime > 0) {
            mediaPlayer.seekTo(startTime);
        }
        mediaPlayer.start();
        setStatus(STATE_PLAYING);
    }

    @Override
    public void releasePlayer() {
        // The media player is stopped before the stream it reads is closed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (dataSource != null) {
            dataSource.closeStream();
        }
        setStatus(STATE_IDLE);
    }

    @Override
    public void resetSurfaceView() {
    }

    @Override
    public void seek(int mode, long[] times) {
        if (mediaPlayer != null && times != null && times.length > 0) {
            // Only the last time is used: {100, 200} seeks to 200.
            mediaPlayer.seekTo(times[times.length - 1]);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            // The same volume goes to the left and right channels.
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void switchVCODEC() {
    }

    @Override
    public Bitmap captureFrame() {
        return mediaPlayer != null ? mediaPlayer.captureFrame() : null;
    }

    @Override
    public long getAudioOutputPointer() {
        return 0;
    }

    @Override
    public void setDistortionParam(String param) {
    }

    @Override
    public void setMP4MuxHandle(long handle) {
        muxHandle = handle;
    }

    @Override
    public CLXPlayerControllerInterface.PLAYBACK_TYPE getPlaybackType() {
        return playbackType;
    }

    @Override
    public void updateFETouchEvent(int oper, PointF p1, PointF p2) {
    }

    @Override
    public void updateFETouchPinch(float scale, PointF center) {
    }

    @Override
    public void updateFETouchMoveVelocity(float velocityX, float velocityY) {
    }

    @Override
    public void setFishEyeMode(int mode) {
    }

    @Override
    public int getPlayStatus() {
        return playStatus;
    }

    @Override
    public long getCurrentTime() {
        // Returns 0 before initRenderView.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void setStatus(int status) {
        playStatus = status;
        if (delegate != null) {
            // The second argument is always 0 here.
            delegate.onPlayStateChanged(status, 0);
        }
    }
}
