package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Player type and status codes share one int space, so a status value such as 3 (Prepared) equals
 * Player_Photo; compare a value only against constants of the kind the call returns.
 */
public interface IVideoPlayer {
    /** this player for play photo **/
    int Player_Photo = 3;

    /** this player for play video **/
    int Player_Video = 2;

    /** this player for play music **/
    int Player_Music = 1;

    /** this player for unknown play **/
    int Player_Unknown = 0;

    /** this player status is idle **/
    int Player_status_Idle = 8;

    /** this player status is prepared **/
    int Player_status_Prepared = 3;

    /** this player status is opening **/
    int Player_Status_Opening = 2;

    /** this player status is playering **/
    int Player_Status_Playing = 4;

    /** this player status is stopped **/
    int Player_Status_Stopped = 1;

    /** this player status is paused **/
    int Player_Status_Paused = 7;

    /** this player status is closing **/
    int Player_Status_Closing = 6;

    /** this player status is rendering **/
    int Player_Status_Rendering = 5;

    /** this player status is error **/
    int Player_Status_Error = 0;

    /** Magic zoom off **/
    int Message_MagicZoomOff = 0x00000000;

    /** Magic zoom on **/
    int Message_MagicZoomOn = 0x00000001;

    /** Magic zoom status changed message **/
    public int Message_MagicZoomStatusChanged = 0x0500006B;

    /** buffering start message **/
    public static final int Message_BufferStart = -23;

    /** buffering end message **/
    public static final int Message_BufferEnd = -24;

    /** server reached its max connection count **/
    public static final int Message_ReachServerMaxConnection = -22;

    /** can not connect via stub **/
    public static final int Message_CanNotConnectViaStub = -29;

    /**
     * Unlike the negative buffer and connection messages above, these connection failure codes are
     * positive; any check that treats only negative values as failures will miss them.
     */
    public static final int Message_ReachMaxClientConnection = 12897;

    /**
     * Sits one above Message_ReachMaxClientConnection; keep the two distinct if either is
     * renumbered.
     */
    public static final int Message_CanNotConnectViaFullRelay = 12898;

    /** p2p start **/
    public static final int Message_P2PBufferStart = 32780;

    /** p2p end **/
    public static final int Message_P2PBufferEnd = 32781;

    /** cmd id use for get audio output device pointer **/
    int MV2_CFG_GET_AUDIO_OUTPUT = 0x00800010;

    /**
     * MV2_CFG_GET_AUDIO_OUTPUT lies in this range: base 0x00800000 plus 0x10 gives 0x00800010.
     */
    int MV2_CFG_COMMON_BASE_EX = 0x00800000;

    /**
     * Display config ids are offsets from this base, so MV2_CFG_DISPLAY_OPENGLES_SUPPORT is
     * 0x09000000 + 0x22 = 0x09000022; changing the base moves every derived id.
     */
    int MV2_CFG_DISPLAY_BASE = 0x09000000;

    /** use for whether open opengl display module **/
    int MV2_CFG_DISPLAY_OPENGLES_SUPPORT = MV2_CFG_DISPLAY_BASE + 0x00000022;

    /**
     * player callback
     * 
     */
    public interface IPlaybackCallback {
        /**
         * this methor will be call when app buffering
         * 
         * @param player
         *            the media player
         * @param isBuffering
         *            if player is in buffering
         */
        void onPlayerBuffering(IVideoPlayer player, boolean isBuffering);

        /**
         * this methor will be call when player is prepared
         * 
         * @param player
         *            the media player
         */
        void onPlayerPrepared(IVideoPlayer player);

        /**
         * this methor will be call when player play finished
         * 
         * @param player
         *            the media player
         */
        void onPlayerTrackEnd(IVideoPlayer player);

        /**
         * this methor will be call when player playing video
         * 
         * @param player
         *            the media player
         * @param width
         *            the video width
         * @param height
         *            the video height
         */
        void onPlayerVideoSizeChanged(IVideoPlayer player, int width, int height);

        /**
         * this methor will be call when player status changed
         * 
         * @param player
         *            the media player
         * @param status
         *            the player now status
         */
        void onPlayerStatusChanged(IVideoPlayer player, int status);

        /**
         * this methor will be call when player rendered first frame
         * 
         * @param player
         *            the media player
         * @param rendering
         *            if player is rendering
         */
        void onPlayerRendering(IVideoPlayer player, boolean rendering);

        /**
         * this methor will be call when player status changed
         * 
         * @param player
         *            the media player
         * @param status
         *            the player now status
         * @param subStatus
         *            the player now substatus
         */
        void onPlayerStatusChanged(IVideoPlayer player, int status, int subStatus);

        /**
         * this methor will be call when magic zoom status changed
         * 
         * @param isOn
         *            if value is true, it means start magic zoom play, otherwise it means close magic zoom play.
         */
        void onPlayerMagicZoomStatusChanged(boolean isOn);
    }

    /**
     * this methor use for call back get player
     * 
     */
    public interface IVideoPlayerCallback {
        /**
         * get media player
         * 
         * @param player
         *            the player
         */
        void onGetPlayerInstance(IVideoPlayer player);
    }

    /**
     * this methor use for reset now time line
     * 
     * @param context
     *            system context
     * @param url
     *            the url for load
     * @param szBuffer
     *            the timeline values
     */
    void setTimeline(Context context, String url, long[] szBuffer);

    /**
     * this methor use for set url
     * 
     * @param context
     *            system context
     * @param url
     *            the url for load
     */
    void setUrl(Context context, String url);

    /**
     * 
     * @return true success, false:fail
     */
    boolean start();

    /**
     * close the player
     */
    void close();

    /**
     * pause the player
     */
    void pause();

    /**
     * get current play position
     * 
     * @return current position
     */
    int getCurrentPosition();

    /**
     * get duration
     * 
     * @return duration
     */
    int getDuration();

    /**
     * get resolution height
     * 
     * @return resolution height in pixels
     */
    int getResolutionHeight();

    /**
     * get resolution width
     * 
     * @return resolution width in pixels
     */
    int getResolutionWidth();

    /**
     * set player callback
     * 
     * @param callback
     *            of player
     */
    void addCallback(IPlaybackCallback callback);

    /**
     * remove player callback
     * 
     * @param callback
     *            of player
     */
    void removeCallback(IPlaybackCallback callback);

    /**
     * get the player status
     * 
     * @return player status in int
     */
    int getStatus();

    /**
     * 
     * @param startPercent
     */
    void seekTo(int startPercent);

    /**
     * set Surface
     * 
     * @param holder
     *            surfaceHolder
     */
    void setSurface(SurfaceHolder holder);

    /**
     * get is rendering
     * 
     * @return true or false
     */
    boolean isRendering();

    /**
     * get left volume
     * 
     * @return left volume
     */
    float getLeftVolume();

    /**
     * get right volume
     * 
     * @return right volume
     */
    float getRightVolume();

    /**
     * set volume value, left and right channel set different separately
     * 
     * @param left
     * @param right
     */
    void setVolume(float left, float right);

    /**
     * init the player
     */
    void init();

    /**
     * Takes edges, not a width and height, so a 640x480 rect at the origin is (0, 0, 640, 480).
     */
    void setDisplayRect(int left, int top, int right, int bottom);

    /**
     * capture pic
     * 
     */
    Bitmap captureFrame();

    /**
     * 
     * @return AspectRatio value
     */
    int[] getAspectRatio();

    /**
     * 
     * @return get AudioOutput pointer
     */
    long getAudioOutputPointer();

    /**
     * set external data
     * 
     * @param buffer
     *            :external data buffer
     * @param length
     *            :external data length
     */
    void setExternalData(byte[] buffer, int length);

    /**
     * set yuv buffer from outside
     * 
     * @param buffer
     * @param length
     */
    void setYUVBuffer(ByteBuffer buffer, int length);

}
