package com.v2.clsdk.utils;

/**
 * Which XMPP subrequests are sent with relay boost beyond the ones the sender checks itself; this
 * protocol version adds none.
 */
public class XmppRelayUtils {
    public static boolean isRelayBoostSubrequest(int subrequest) {
        return false;
    }
}
