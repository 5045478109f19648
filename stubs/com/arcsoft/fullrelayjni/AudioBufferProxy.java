package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.AudioBufferProxy (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class AudioBufferProxy {
    public static class AM_Audio_Buffer_Get_Version {
    }
    public long AM_Audio_Buffer_Init(String arg0, int arg1, long arg2, long arg3) { return 0; }
    public void SetAudioBufferCB(com.arcsoft.fullrelayjni.AudioBufferCallback arg0) {  }
    public void AM_Audio_Buffer_Add_Recorder_Callback(long arg0, boolean arg1) {  }
    public int AM_Audio_Buffer_Start(long arg0, Object arg1) { return 0; }
    public void AM_Audio_Buffer_Stop(long arg0) {  }
    public long AM_Audio_Buffer_Get_Recorder_Audio_Decibel(long arg0) { return 0; }
    public void AM_Audio_Buffer_Uninit(long arg0) {  }
    public long AM_Audio_Buffer_Get_Recorder_Audio_Sessionid(long arg0) { return 0; }
    public static String AM_Audio_Buffer_Get_Version() { return null; }
}
