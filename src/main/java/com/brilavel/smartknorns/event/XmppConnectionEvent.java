package com.brilavel.smartknorns.event;

/**
 * Carries a message received over the XMPP connection (or a command word such as refresh).
 */
public class XmppConnectionEvent {
    public String msg;
    public XmppConnectionEvent() {
    }
    public XmppConnectionEvent(String msg) {
        this.msg = msg;
    }
}
