package com.v3.clsdk.p2p;

import com.v2.clsdk.utils.ByteConverter;

/**
 * Fixed P2P control messages.
 */
public class MessageDef {
    /** Opens the path to a camera: the hole punch command with an empty body. */
    public static class HolePunchMessage {
        public static final int COMMAND = 0xd100;

        public byte[] getBytes() {
            byte[] out = new byte[8];
            System.arraycopy(ByteConverter.intToBytes(COMMAND), 0, out, 0, 4);
            return out;
        }
    }
}
