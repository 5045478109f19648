/*
 * Reads upgrade progress from the msgContent object inside the extraInfo JSON: the response code,
 * the request code, and the downloaded and total sizes under responseParams. Parse failures are
 * logged in the constructor, and values not yet set keep their defaults.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.xmpp.XmppDef;

import org.json.JSONObject;

/**
 * 用于处理升级时返回的升级进度情况
 */
public class XmppUpdateResponse extends XmppBaseResponse {
    private static final String TAG = "XMPPUPDATERESPONSE";

    private int response = XmppDef.Response_Unknown;
    private int responseRequest = -1;
    /**
     * Both sizes stay 0 unless responseParams is present; optInt also gives 0 for a missing key.
     */
    private int size;
    private int totalSize;

    public XmppUpdateResponse(String xmppInfo, String extraInfo) {
        super(xmppInfo, extraInfo);

        try {
            JSONObject jsonObject = new JSONObject(extraInfo);

            JSONObject msgContentInfo = jsonObject.optJSONObject("msgContent");
            parseFromJson(msgContentInfo);
        } catch (Exception e) {
            CLLog.info(TAG, e,"XmppUpdateResponse error");
        }
    }

    public int getDownloadSize() {
        return size;
    }

    public int getDownloadTotalSize() {
        return totalSize;
    }

    @Override
    public int getResponse() {
        return response;
    }

    @Override
    public int getResponseRequest() {
        return responseRequest;
    }

    /**
     * Public, so it can be called again on new content; response fields are overwritten each time,
     * but the sizes are not reset when responseParams is absent.
     */
    public void parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        response = jsonObject.optInt("response", XmppDef.Response_Unknown);
        responseRequest = jsonObject.optInt("responseRequest", -1);

        CLLog.d(TAG, String.format("%s, %s", response, responseRequest));

        JSONObject responseParams = jsonObject.optJSONObject("responseParams");
        if (responseParams != null) {
            size = responseParams.optInt("size");
            totalSize = responseParams.optInt("totalSize");

            CLLog.d(TAG, String.format("size: %s, totalSize: %s", size, totalSize));
        }
    }
}
