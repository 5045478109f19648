package com.v3.clsdk.model;

import com.v3.clsdk.protocol.IXmppRequest;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The common part of a request sent to a camera over XMPP: a session number that the answer
 * carries back, a request id, the timeout and the channel.
 */
public abstract class XmppRequest implements IXmppRequest {
    private static final AtomicInteger SESSION = new AtomicInteger(1);

    private final int session = SESSION.getAndIncrement();
    private final String reqId = UUID.randomUUID().toString();
    private long timeout;
    private boolean needResponse = true;
    private int channelType;

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    @Override
    public boolean needResponse() {
        return needResponse;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }

    @Override
    public int getSession() {
        return session;
    }

    @Override
    public String getReqId() {
        return reqId;
    }

    /** The fields every request carries; subclasses add their msgContent. */
    protected JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("session", session);
            object.put("reqId", reqId);
        } catch (Exception e) {
            // keys and values are plain
        }
        return object;
    }

    @Override
    public String toJsonString() {
        return toJsonObject().toString();
    }
}
