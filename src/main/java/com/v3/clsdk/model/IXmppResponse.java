package com.v3.clsdk.model;

/**
 * A camera's answer to an XMPP request: the result code, the request it answers and its session.
 */
public interface IXmppResponse {
    int getResponse();

    int getResponseRequest();

    int getResponseSubrequest();

    int getSession();
}
