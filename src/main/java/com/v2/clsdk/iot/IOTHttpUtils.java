/*
 * Carries out the transport for IOTDeviceManager: signRequest derives the "sig" value from the
 * product secret and the JSON body. sendIotRequest converts the body into request parameters,
 * sends it through CLHttpClientManager and parses the reply's code, msg and data into an
 * IOTHttpResponse.
 */
package com.v2.clsdk.iot;

import android.text.TextUtils;

import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.iot.model.IOTHttpResponse;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IOTHttpUtils {

    /**
     * An empty body or malformed JSON yields a response with nothing set; optString returns "" for
     * a missing field, so a reply without "code" never matches "0".
     */
    private static IOTHttpResponse parseResponse(String response) {
        IOTHttpResponse result = new IOTHttpResponse();
        if (TextUtils.isEmpty(response)) {
            return result;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("msg");
            // data is kept as a raw JSON string that callers parse with GsonUtils.
            String data = jsonObject.optString("data");
            result.setCode(code);
            result.setMsg(message);
            result.setData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static CLResponse sendRequest(String httpDomain, String url,
                                             JSONObject object) {
        // The signed JSON is turned into a string map that becomes the request parameters.
        HashMap<String, String> params = GsonUtils.convertToHashMap(object.toString());
        CLRequest request = new CLRequest(httpDomain, url, "",
                FlowUtils.mUserAgent, FlowUtils.mFlowInfo, params, "", null);
        CLResponse httpResponse = CLHttpClientManager.getInstance().perform(request);
        return httpResponse;
    }

    // MD5 signature of the request body, keyed with the product secret
    public static String signRequest(JSONObject object) {
        // The signature input is object.toString(), taken before "sig" is present.
        String prodSec = CLSDK.getProductSecret();
        CoreServiceManager pairCoreApi = CoreServiceManager.getInstance();
        return pairCoreApi.signatureWithMD5V1(prodSec, object.toString());
    }

    public static IOTHttpResponse sendIotRequest(String httpDomain, String url,
                                                 JSONObject object) {
        IOTHttpResponse acResult = null;
        CLResponse httpResponse = sendRequest(httpDomain, url, object);
        CLLog.d("CoreServiceBaseApi", "User-Agent = " + FlowUtils.mUserAgent);
        CLLog.d("CoreServiceBaseApi", String.format("the IOTSDKResult" +
                        ".sdkCode=%s, sdkData=%s", Integer.valueOf(httpResponse.getCode()),
                httpResponse.getMessage()));
        // Only the message text of the transport response is parsed; the transport code serves
        // only the log line above.
        acResult = parseResponse(httpResponse.getMessage());
        return acResult;
    }
}
