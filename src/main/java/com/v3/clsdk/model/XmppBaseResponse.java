package com.v3.clsdk.model;

import org.json.JSONObject;

/**
 * The common part of an answer a camera sends over XMPP: the camera it came from, and the
 * sequence and channel its JSON body carries; each kind reads its own msgContent.
 */
public abstract class XmppBaseResponse extends XmppResponse {
    private String srcId;
    private int sequence;
    private String channelNo;

    public XmppBaseResponse(String srcId, String bodyJsonStr) {
        super(0, bodyJsonStr);
        this.srcId = srcId;
        try {
            JSONObject body = new JSONObject(bodyJsonStr);
            sequence = body.optInt("sequence");
            channelNo = body.optString("channelNo", null);
        } catch (Exception e) {
            // no body fields
        }
    }

    public String getSrcId() {
        return srcId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getChannelNo() {
        return channelNo;
    }
}
