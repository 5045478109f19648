package com.v3.clsdk.protocol;

/**
 * A request sent to a camera over XMPP (or the relay that carries it).
 */
public interface IXmppRequest {
    int getRequest();

    int getSubrequest();

    /** Milliseconds to wait for the answer; 0 waits not at all. */
    long getTimeout();

    String toJsonString();

    int getSession();

    boolean needResponse();

    String getReqId();

    int getChannelType();
}
