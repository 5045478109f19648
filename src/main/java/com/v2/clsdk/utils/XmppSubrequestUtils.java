package com.v2.clsdk.utils;

import com.v2.clsdk.xmpp.XmppDef;

/**
 * Which XMPP subrequests move the lens (PTZ) and which ask for the live viewer count.
 */
public class XmppSubrequestUtils {
    public static boolean isPtzRequest(int subrequest) {
        return subrequest == XmppDef.Subrequest_LensPan || subrequest == XmppDef.Subrequest_LensTilt
                || subrequest == XmppDef.Subrequest_LensZoom || subrequest == XmppDef.Subrequest_LensPatrol
                || subrequest == XmppDef.Subrequest_CameraPtz;
    }

    /** No subrequest of this protocol version asks for the live viewer count. */
    public static boolean isLiveCountRequest(int subrequest) {
        return false;
    }
}
