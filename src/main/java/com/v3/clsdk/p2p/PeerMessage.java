package com.v3.clsdk.p2p;

import com.v2.clsdk.utils.ByteConverter;

import java.io.UnsupportedEncodingException;

/**
 * Messages sent to a camera over a P2P session: a command code, the body length, then the body.
 */
public class PeerMessage {
    /** A PTZ command carrying the XMPP request's JSON. */
    public static class PTZCtrlMessage {
        private final int command;
        private final String body;

        public PTZCtrlMessage(int command, String body) {
            this.command = command;
            this.body = body == null ? "" : body;
        }

        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] text = body.getBytes("UTF-8");
            byte[] out = new byte[8 + text.length];
            System.arraycopy(ByteConverter.intToBytes(command), 0, out, 0, 4);
            System.arraycopy(ByteConverter.intToBytes(text.length), 0, out, 4, 4);
            System.arraycopy(text, 0, out, 8, text.length);
            return out;
        }
    }
}
