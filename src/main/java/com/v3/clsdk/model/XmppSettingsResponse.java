/*
 * Builds a settings reply from the msgContent object inside the extraInfo JSON. It reads the
 * response code, request and subrequest, then fills either a Wi-Fi scan list or a Base64-decoded
 * message, depending on those codes. Any exception while parsing is logged in the constructor, and
 * every value not yet set keeps its default: unknown response, -1 request codes, and a null
 * message and list.
 */
package com.v3.clsdk.model;

import android.text.TextUtils;
import android.util.Base64;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.WifiAccountInfo;
import com.v2.clsdk.xmpp.XmppDef;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmppSettingsResponse extends XmppBaseResponse {
    private static final String TAG = "XMPPSETTINGSRESPONSE";

    /**
     * The defaults below remain whenever msgContent or a key is missing.
     */
    private int response = XmppDef.Response_Unknown;
    private int responseRequest = -1;
    private int responseSubrequest = -1;
    private String message;
    /**
     * Null unless the Wi-Fi branch ran with a responseParams array; an empty array gives an empty
     * list.
     */
    private List<WifiAccountInfo> wifiList;

    public XmppSettingsResponse(String xmppInfo, String extraInfo) {
        super(xmppInfo, extraInfo);

        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            JSONObject msgContentInfo = jsonObject.optJSONObject("msgContent");
            // optJSONObject returns null when msgContent is absent, and parseFromJson then returns
            // early.
            parseFromJson(msgContentInfo);
        } catch (Exception e) {
            CLLog.info(TAG, e,"XmppSettingsResponse error");
        }
    }

    private void parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }


        response = jsonObject.optInt("response", XmppDef.Response_Unknown);
        responseRequest = jsonObject.optInt("responseRequest", -1);
        // The JSON key capitalizes Request ("responseSubRequest"), unlike the field name.
        responseSubrequest = jsonObject.optInt("responseSubRequest", -1);

        CLLog.d(TAG, String.format("%s, %s", response, responseRequest));

        // Either condition picks the list branch, so a Get response with any subrequest parses
        // responseParams as an array; the customized branch runs only when neither matches.
        if (responseRequest == XmppDef.Request_Get || responseSubrequest == XmppDef.Subrequest_WifiList) {
            // scan wifi list
            JSONArray paramArray = jsonObject.optJSONArray("responseParams");
            parseWifiListFromJsonArray(paramArray);
        } else if (responseRequest == XmppDef.Request_Customized) {
            JSONObject jsonResponseParams = jsonObject.optJSONObject("responseParams");
            parseJsonParam(jsonResponseParams);
        }
    }

    private void parseJsonParam(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string when the key is absent, which skips decoding.
        String message = jsonObject.optString("value");


        if (!TextUtils.isEmpty(message)) {
            try {
                // Base64.decode throws IllegalArgumentException on bad input; it is not caught
                // here and reaches the constructor's catch, leaving message null.
                String valueRet = new String(Base64.decode(message, Base64.NO_WRAP), "UTF-8");
                this.message = valueRet;
            } catch (UnsupportedEncodingException e) {
                CLLog.info(TAG, e, "ResponseParams parseFromJsonn() error");
            }
        }

    }


    private void parseWifiListFromJsonArray(JSONArray arrays) {

        if (arrays == null) {
            return;
        }

        wifiList = new ArrayList<>();
        for (int i = 0; i < arrays.length(); i++) {
            JSONObject jsonObject = arrays.optJSONObject(i);
            // Entries that are not objects are skipped; missing signal or bConnected default to 0
            // through optInt.
            if (jsonObject != null) {
                String bssid = jsonObject.optString("bssid");
                String ssid = jsonObject.optString("ssid");
                int signal = jsonObject.optInt("signal");
                String encryption = jsonObject.optString("encryption");
                int bconnected = jsonObject.optInt("bConnected");
                WifiAccountInfo wifiAccountInfo = new WifiAccountInfo(bssid, ssid, signal, encryption, bconnected);
                wifiList.add(wifiAccountInfo);
            }
        }

    }


    public String getMessage() {
        return message;
    }

    @Override
    public int getResponse() {
        return response;
    }

    @Override
    public int getResponseRequest() {
        return responseRequest;
    }

    @Override
    public int getResponseSubrequest() {
        return responseSubrequest;
    }

    public List<WifiAccountInfo> getWifiList() {
        return wifiList;
    }
}
