package com.v2.clsdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * Reads the fields of peer messages: big-endian integers and UTF-8 text.
 */
public class ByteConverter {
    public static String bytesToString(byte[] data, int offset, int length) {
        if (data == null) {
            return null;
        }
        int len = Math.max(0, Math.min(length, data.length - offset));
        return new String(data, offset, len, StandardCharsets.UTF_8);
    }

    /** Up to eight bytes, most significant first. */
    public static long bytesToLong(byte[] data) {
        long value = 0;
        if (data != null) {
            for (int i = 0; i < data.length && i < 8; i++) {
                value = (value << 8) | (data[i] & 0xff);
            }
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
