package com.cmmf.Raw2Mp4;

import java.util.Map;

/**
 * Stand-in for the native recorder library class com.cmmf.Raw2Mp4.CMMFRaw2Mp4 (a .so that cannot
 * be had here); it loads no library and records nothing.
 */
public class CMMFRaw2Mp4 {
    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public void create(int logLevel, OnProgressListener listener) {
    }

    public void setMp4Path(String path) {
    }

    public void setMp4BaseFileName(String name) {
    }

    public void start(String url, Map<String, String> headers, long[] timeline) {
    }

    public void stop() {
    }
    public void destroy() {  }
}
