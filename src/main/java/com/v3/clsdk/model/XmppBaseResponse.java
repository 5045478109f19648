package com.v3.clsdk.model;

/**
 * The common part of an answer a camera sends over XMPP: the protocol version it came with and
 * its JSON body; each kind reads its own msgContent.
 */
public abstract class XmppBaseResponse extends XmppResponse {
    private String xmppVer;

    public XmppBaseResponse(String xmppVer, String bodyJsonStr) {
        super(0, bodyJsonStr);
        this.xmppVer = xmppVer;
    }

    public String getXmppVer() {
        return xmppVer;
    }
}
