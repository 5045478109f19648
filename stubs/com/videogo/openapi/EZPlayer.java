package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Ys/EZ open camera SDK (com.videogo.openapi, a vendor SDK with native players that
 * cannot be had here): no cloud, no devices, no stream; calls answer with empty results.
 */
public class EZPlayer {
    public void setHandler(Handler handler) { }
    public void setSurfaceHold(SurfaceHolder holder) { }
    public void setPlayVerifyCode(String code) { }
    public boolean startRealPlay() { return false; }
    public boolean stopRealPlay() { return false; }
    public void release() { }
    public int capturePicture(String path) { return -1; }
    public Bitmap capturePicture() { return null; }
    public boolean startLocalRecordWithFile(String path) { return false; }
    public boolean stopLocalRecord() { return false; }
    public void setVoiceTalkStatus(boolean on) { }
    public boolean startVoiceTalk() { return false; }
    public boolean stopVoiceTalk() { return false; }
    public boolean closeSound() { return false; }
}
