package com.v2.clsdk.fullrelay;

public interface Mp4MuxProxy {
    interface IRecordListener {
    }
    void uninit();
    void startRecord(com.brilavel.smartknorns.activity.kcloselicamera.KCameraLivePreviewActivity.RecordListener arg0);
    void stopRecord();
    void init();
    void prepareForRecord(int arg0, String arg1);
}
