package com.v3.clsdk.p2p;

import com.v2.clsdk.common.utils.UtilException;
import com.v2.clsdk.utils.ByteConverter;

import java.io.UnsupportedEncodingException;

/**
 * Fixed P2P control messages.
 */
public class MessageDef {
    /** Opens the path to a camera: the hole punch command with an empty body. */
    public static class HolePunchMessage {
        public static final int COMMAND = 0xd100;

        /** Encoding may fail as the other messages' does; the callers catch both. */
        public byte[] getBytes() throws UtilException, UnsupportedEncodingException {
            byte[] out = new byte[8];
            System.arraycopy(ByteConverter.intToBytes(COMMAND), 0, out, 0, 4);
            return out;
        }
    }
}
