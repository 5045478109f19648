package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native relay library's SD card record (com.arcsoft.fullrelayjni, a .so that
 * cannot be had here): the usage figures an SD card query fills.
 */
public class SDCardInfo {
    public static class SDCardUsage {
        public long totalsize;
        public long freesize;
        public boolean iswriting;
    }
}
