package com.v3.clsdk.p2p;

import com.v2.clsdk.utils.ByteConverter;

/**
 * Values a camera pushes over a P2P session after a command code.
 */
public class ConfigMessage {
    /** The camera's stub status (4 bytes). */
    public static class PushStubStatus {
        private long status;

        public void parse(byte[] data) {
            status = ByteConverter.bytesToLong(data);
        }

        public long getStatus() {
            return status;
        }
    }

    /** The camera's clock (8 bytes, milliseconds). */
    public static class PushCameraTime {
        private long timestamp;

        public void parse(byte[] data) {
            timestamp = ByteConverter.bytesToLong(data);
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
