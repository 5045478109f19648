package com.v3.clsdk.model;

import com.v2.clsdk.xmpp.XmppDef;

import org.json.JSONObject;

/**
 * Tells a camera to update its firmware from a file on the service, with the credentials to
 * fetch it.
 */
public class XmppUpdateRequest extends XmppRequest {
    private final String remoteFilePath;
    private final int updateType;
    private final String userName;
    private final String password;
    private final String channelNo;

    public XmppUpdateRequest(String remoteFilePath, int updateType, String userName, String password, String channelNo) {
        this.remoteFilePath = remoteFilePath;
        this.updateType = updateType;
        this.userName = userName;
        this.password = password;
        this.channelNo = channelNo;
        // The camera answers an update with its download progress and update notices (responseRequest 0x1001), which
        // XmppMessageTask hands on as DownloadProgress and UpdatingCamera, not as an answer to wait for: the request's
        // result is its sending.
        setNeedResponse(false);
    }

    @Override
    public int getRequest() {
        return XmppDef.Request_AutoUpdate;
    }

    @Override
    public int getSubrequest() {
        return updateType;
    }

    @Override
    public String toJsonString() {
        JSONObject object = toJsonObject();
        try {
            JSONObject params = new JSONObject();
            params.put("filePath", remoteFilePath);
            params.put("userName", userName);
            params.put("password", password);
            if (channelNo != null) {
                params.put("channelNo", channelNo);
            }
            JSONObject content = new JSONObject();
            content.put("request", getRequest());
            content.put("subRequest", updateType);
            content.put("requestParams", params);
            object.put("msgContent", content);
        } catch (Exception e) {
            // plain values
        }
        return object.toString();
    }
}
