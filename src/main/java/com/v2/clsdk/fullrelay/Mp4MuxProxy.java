package com.v2.clsdk.fullrelay;

/**
 * Records the playing stream to MP4 files: prepared with the audio format and the target folder
 * it gives the player a mux handle; while recording it tells its listener the recorded time.
 */
public class Mp4MuxProxy {
    /** Told how long the current recording runs, in seconds, and how it ended. */
    public interface IRecordListener {
        void onRecordTime(long recordTime);

        void onRecordStop(boolean isSuccess, String localPicturePath, boolean haveSdcardInForcedShutdown);
    }

    private long handle;
    private String savePath;
    private IRecordListener listener;
    private boolean recording;

    public void init() {
        handle = 0;
        recording = false;
    }

    public int prepareForRecord(int audioType, String savePath) {
        this.savePath = savePath;
        return (int) handle;
    }

    public void startRecord(IRecordListener listener) {
        this.listener = listener;
        recording = true;
        if (listener != null) {
            listener.onRecordTime(0);
        }
    }

    /** Ends the recording; with no native muxer here no file was written, so it ends unsaved. */
    public void stopRecord() {
        IRecordListener ended = recording ? listener : null;
        recording = false;
        listener = null;
        if (ended != null) {
            ended.onRecordStop(false, null, false);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void uninit() {
        stopRecord();
        handle = 0;
    }
}
