/*
 * Declares the request operations the HTTP client's request groups build on: common parameters
 * from a configuration, DES encryption of text, several kinds of signature, and requests. A
 * request is either synchronous, returning a raw CLResponse or taking a target class and a
 * CLCallback, or asynchronous through an InnerCallback. Each request form has two overloads, one
 * with an explicit domain and one without.
 */
package com.v2.clhttpclient.api;

import android.text.TextUtils;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.XmlUtils;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface IBaseRequest {
    JSONObject getCommonParams(BaseConfiguration config);
    String encryptWithDES(String text);
    CLResponse request(String uri, String jsonBody);
    CLResponse request(String domain, String uri, String jsonBody);
    <T> T request(String uri, String jsonBody, Class<T> clazz, CLCallback<T> callback);
    <T> T request(String domain, String uri, String jsonBody, Class<T> clazz, CLCallback<T> callback);
    /**
     * The asynchronous forms return nothing; their outcome arrives only through the InnerCallback.
     */
    void requestAsync(String uri, String jsonBody, InnerCallback callback);
    void requestAsync(String domain, String uri, String jsonBody, InnerCallback callback);
    String signature(String encryptText);
    String signatureWithMD5(String encryptText);
    String signatureWithMD5V1(String encryptText);
    String signatureWithRSA(String md5Text);
}
