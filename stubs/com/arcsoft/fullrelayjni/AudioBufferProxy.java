package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.AudioBufferProxy (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class AudioBufferProxy {
    public static class AM_Audio_Buffer_Get_Version {
    }
    public long AM_Audio_Buffer_Init(String configFilePath, int sampleRate, long arg2, long aesKey) { return 0; }
    public void SetAudioBufferCB(com.arcsoft.fullrelayjni.AudioBufferCallback callback) {  }
    public void AM_Audio_Buffer_Add_Recorder_Callback(long handle, boolean enable) {  }
    public int AM_Audio_Buffer_Start(long handle, Object arg1) { return 0; }
    public void AM_Audio_Buffer_Stop(long handle) {  }
    public long AM_Audio_Buffer_Get_Recorder_Audio_Decibel(long handle) { return 0; }
    public void AM_Audio_Buffer_Uninit(long handle) {  }
    public long AM_Audio_Buffer_Get_Recorder_Audio_Sessionid(long handle) { return 0; }
    public static String AM_Audio_Buffer_Get_Version() { return null; }
}
