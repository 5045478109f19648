/*
 * Stores what its setters are given in private fields that no other method reads; the player
 * calls, setConfig and setVolume do nothing, getConfig leaves its array as passed, captureFrame
 * gives null, and the getters give 0 or false because nothing assigns their fields.
 */
package com.arcsoft.MediaPlayer;

/**
 * Stand-in for the native media player library class com.arcsoft.MediaPlayer.CameraPlayer (a
 * renderer-side .so that cannot be had here); it loads no library, plays nothing and answers
 * with defaults.
 */
public class CameraPlayer extends ArcMediaPlayer {
    public void setConfigFile(android.content.Context context, String path) {  }
    private int benchmark;
    public void setBenchmark(int benchmark) { this.benchmark = benchmark; }
    public void setConfig(int configId, int value) {  }
    private com.arcsoft.MediaPlayer.ArcMediaPlayer.OnPlayerMessageListener onPlayerMessageListener;
    public void setOnPlayerMessageListener(com.arcsoft.MediaPlayer.ArcMediaPlayer.OnPlayerMessageListener onPlayerMessageListener) { this.onPlayerMessageListener = onPlayerMessageListener; }
    private String dataSource;
    public void setDataSource(String dataSource) { this.dataSource = dataSource; }
    private android.view.SurfaceHolder display;
    public void setDisplay(android.view.SurfaceHolder display) { this.display = display; }
    private int audioStreamType;
    public void setAudioStreamType(int audioStreamType) { this.audioStreamType = audioStreamType; }
    public void setVolume(float leftVolume, float rightVolume) {  }
    private boolean screenOnWhilePlaying;
    public void setScreenOnWhilePlaying(boolean screenOnWhilePlaying) { this.screenOnWhilePlaying = screenOnWhilePlaying; }
    private boolean hardwareMode;
    public void setHardwareMode(boolean hardwareMode) { this.hardwareMode = hardwareMode; }
    public void setFEDewarpMountType(long arg0, long arg1) {  }
    public void prepareAsync() {  }
    public void setFEYUVBuffer(java.nio.ByteBuffer arg0, int arg1, int arg2) {  }
    private long[] timelineList;
    public void setTimelineList(long[] timelineList) { this.timelineList = timelineList; }
    private int aspectRatio;
    public int getAspectRatio() { return aspectRatio; }
    private int logLevel;
    public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    public void pause() {  }
    public void start() {  }
    public void seekTo(int msec) {  }
    private Object surface;
    public void setSurface(Object surface) { this.surface = surface; }
    public android.graphics.Bitmap captureFrame(int arg0) { return null; }
    private int duration;
    public int getDuration() { return duration; }
    private int currentPosition;
    public int getCurrentPosition() { return currentPosition; }
    public void getConfig(int configId, int[] value) {  }
    public void setExternalData(byte[] data, int len) {  }
    private boolean p2PConnected;
    public boolean isP2PConnected() { return p2PConnected; }
}
