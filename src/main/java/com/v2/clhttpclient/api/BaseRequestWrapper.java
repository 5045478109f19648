/*
 * Base for the HTTP API wrappers: turns a JSON body into a CLRequest for CLHttpClientManager and
 * maps the reply onto a model class. Plain requests send the body as a parameter map tagged with
 * requestId. Encrypted requests DES-encrypt the body into a "jsonObject=" form field. XML requests
 * send the body as is and parse the reply with XmlUtils. User agent, flow info and the product
 * secret all come from mConfig, so it must be set before any request or signature call;
 * REQUEST_DOMAIN fills in for overloads that take no domain.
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

public abstract class BaseRequestWrapper implements IBaseRequest {
    private static final String TAG = "BaseRequestWrapper";
    private final static String PRIVATE_KEY = "DES_KEY_PLACEHOLDER";

    public BaseConfiguration mAccountConfig;
    public BaseConfiguration mCommonServiceConfig;
    /**
     * The only one of these configurations read in this class.
     */
    public BaseConfiguration mConfig;
    public BaseConfiguration mDeviceConfig;
    public BaseConfiguration mDeviceDataConfig;
    public IDns mDns;
    public BaseConfiguration mFrConfig;
    public BaseConfiguration mHemuApiConfig;
    public BaseConfiguration mNotificationConfig;
    public BaseConfiguration mOperationConfig;
    public BaseConfiguration mPurchaseConfig;
    public BaseConfiguration mSettingConfig;
    public BaseConfiguration mSmbConfig;
    /**
     * Attached to plain map-parameter requests only; the encrypted and XML paths do not pass it.
     */
    public String requestId;

    public static final String KEY_PRODUCT_KEY = "product_key";
    public static final String KEY_PRODUCT_SECRET = "product_secret";
    public static final String KEY_DEVICE_UUID = "device_uuid";
    public static final String KEY_USER_AGENT = "user_agent";
    public static final String KEY_FLOW_INFO = "flow_info";
    public static final String KEY_CERT_PATH = "cert_path";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_UNIFIED_ID = "unified_id";

    public int REQUEST_TIMEOUT = 60;
    public String REQUEST_DOMAIN = "";
    
    /**
     * Wraps a top-level JSON array so Gson can map it onto a model: "[1,2]" becomes
     * {"array":[1,2]}. Returns null for an empty message or for anything that is not an array, and
     * callers then parse the raw message instead.
     */
    private JSONObject convertToJsonObject(String message) {
    	JSONObject jsonObject = null;
    	if(!TextUtils.isEmpty(message)) {
    		try {
    			JSONArray array = new JSONArray(message);
    			jsonObject = new JSONObject();
    			jsonObject.put("array", array);
			} catch (JSONException e) {
				CLLog.i(TAG, "NOT a array");
			}
    	}
    	return jsonObject;
    }

    /**
     * Unlike the other response handlers, this one parses the raw message with no array wrapping.
     * The callback is not called when the response is null; on a non-zero SDK code or an empty
     * message it gets null.
     */
    private <T> void requestAsync(String domain, String uri, String jsonBody, Class<T> clazz,
                                  final CLCallback<T> callback) {
        InnerCallback innerCallback = new InnerCallback() {

            @Override
            public void onResponse(CLResponse clResponse) {
                if (callback != null && clResponse != null) {
                    T response = null;
                    if (clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                        response = GsonUtils.gsonToModel(clResponse.getMessage(), clazz);
                    }

                    callback.onResponse(response);
                }
            }
        };

        String body = jsonBody == null ? "" : jsonBody.toString();
        requestAsync(domain, uri, body, innerCallback);
    }

    @Override
    public String encryptWithDES(String text) {
        return CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, text);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Blocking variant: returns null on a null response, a non-zero SDK code or an empty message,
     * otherwise the parsed model after array wrapping.
     */
    private <T> T requestSync(String domain, String uri, String jsonBody, Class<T> clazz) {
        CLResponse response = request(domain, uri, jsonBody == null ? "" : jsonBody.toString());
        if (response != null && response.getSdkCode() == 0) {
            if (!TextUtils.isEmpty(response.getMessage())) {
            	JSONObject jsonObject = convertToJsonObject(response.getMessage());
            	return GsonUtils.gsonToModel(jsonObject != null ? jsonObject.toString() : response.getMessage(), clazz);
            }
        }
        return null;
    }

    /**
     * The body goes out as the raw request body, not split into parameters, and no requestId is
     * attached.
     */
    private CLResponse requestXmlSync(String domain, String uri, String jsonBody) {
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        CLRequest clRequest = new CLRequest(domain, uri, jsonBody, userAgent, flowInfo, null, "", null);
        CLResponse response = CLHttpClientManager.getInstance().perform(clRequest);
        return response;
    }

    /**
     * The target class comes from the callback's own class. Its first directly implemented generic
     * interface must be CLCallback with a concrete type argument, as in an anonymous new
     * CLCallback<CloudFileInfo>(){...}; a lambda, or a subclass of another callback class, fails
     * the casts. The callback runs with null on any failed, empty or null response. Nothing is
     * sent when the callback is null.
     */
    protected <T> void performWithEncryptText(String domain, String uri, String jsonBody, final CLCallback<T> callback) {
        if (callback != null) {
            InnerCallback innerCallback = new InnerCallback() {

                @Override
                public void onResponse(CLResponse clResponse) {
                    T response = null;
                    ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                    Class clazz = (Class) parameterizedType.getActualTypeArguments()[0];
                    if (clResponse != null && clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                    	JSONObject jsonObject = convertToJsonObject(clResponse.getMessage());
                    	response = GsonUtils.gsonToModel(jsonObject != null ? jsonObject.toString() : clResponse.getMessage(), clazz);
                    }

                    callback.onResponse(response);
                }
            };

            performWithEncryptTextAsync(domain, uri, jsonBody, innerCallback);
        }
    }

    /**
     * Same flow, but the class is passed in, so any callback implementation works; again nothing
     * is sent without a callback.
     */
    protected <T> void performWithEncryptText(String domain, String uri, String jsonBody,
                                              Class<T> clazz, CLCallback<T> outCallback) {
        if (outCallback != null) {
            InnerCallback innerCallback = new InnerCallback() {

                @Override
                public void onResponse(CLResponse clResponse) {
                    T response = null;
                    if (clResponse != null && clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                    	JSONObject jsonObject = convertToJsonObject(clResponse.getMessage());
                    	response = GsonUtils.gsonToModel(jsonObject != null ? jsonObject.toString() : clResponse.getMessage(), clazz);
                    }

                    outCallback.onResponse(response);
                }
            };

            performWithEncryptTextAsync(domain, uri, jsonBody, innerCallback);
        }
    }

    protected void performWithEncryptTextAsync(String domain, String uri, String jsonBody,
                                               InnerCallback callback) {
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);

        // The cipher text becomes the form body, and the plaintext body is also handed to
        // CLRequest as its sixth argument.
        String encryptText = CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, jsonBody);
        // Logged at verbose level with the top-level token removed.
        CLLog.vv(TAG, String.format("request before encrypt is: %s", withoutToken(jsonBody)));
        CLRequest clRequest = new CLRequest(domain, uri, "jsonObject=" + encryptText, userAgent, flowInfo, jsonBody);
        CLHttpClientManager.getInstance().performAsync(clRequest, callback);
    }

    /** The body for the log: the access token left out. */
    private static String withoutToken(String jsonBody) {
        // Only a top-level "token" key is dropped; a nested one stays. Bodies that are not a JSON
        // object, null included, are logged as an empty string.
        try {
            JSONObject copy = new JSONObject(jsonBody);
            copy.remove(KEY_TOKEN);
            return copy.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public CLResponse request(String uri, String jsonBody) {
        return request(REQUEST_DOMAIN, uri, jsonBody);
    }

    /**
     * The JSON body is converted to a string map and sent as parameters with an empty body string,
     * with requestId attached.
     */
    @Override
    public CLResponse request(String domain, String uri, String jsonBody) {
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        HashMap<String, String> params = GsonUtils.convertToHashMap(jsonBody);

        CLRequest clRequest = new CLRequest(domain, uri, "", userAgent, flowInfo, params, "", null, requestId);
        return CLHttpClientManager.getInstance().perform(clRequest);
    }

    @Override
    public <T> T request(String uri, String jsonBody, Class<T> clazz, CLCallback<T> callback) {
        return request(REQUEST_DOMAIN, uri, jsonBody, clazz, callback);
    }

    /**
     * A non-null callback makes the call asynchronous and the return value null; otherwise the
     * call blocks and returns the model or null.
     */
    @Override
    public <T> T request(String domain, String uri, String jsonBody, Class<T> clazz, CLCallback<T> callback) {
        if (callback != null) {
            requestAsync(domain, uri, jsonBody, clazz, callback);
            return null;
        } else {
            return requestSync(domain, uri, jsonBody, clazz);
        }
    }

    @Override
    public void requestAsync(String uri, String jsonBody, InnerCallback callback) {
        requestAsync(REQUEST_DOMAIN, uri, jsonBody, callback);
    }

    /**
     * Derives the model class from the callback's generic interface, with the same casts as the
     * first performWithEncryptText, then wraps arrays before parsing. Nothing is delivered when
     * the callback or the response is null.
     */
    protected <T> void requestAsync(String domain, String uri, String jsonBody, final CLCallback<T> callback) {
        InnerCallback innerCallback = new InnerCallback() {

            @Override
            public void onResponse(CLResponse clResponse) {
                if (callback != null && clResponse != null) {
                    T response = null;
                    ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                    Class clazz = (Class) parameterizedType.getActualTypeArguments()[0];
                    if (clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                    	JSONObject jsonObject = convertToJsonObject(clResponse.getMessage());
                    	response = GsonUtils.gsonToModel(jsonObject != null ? jsonObject.toString() : clResponse.getMessage(), clazz);
                    }

                    callback.onResponse(response);
                }
            }
        };

        // Only the null check matters here: a null body becomes an empty string before conversion
        // to parameters.
        String body = jsonBody == null ? "" : jsonBody.toString();
        requestAsync(domain, uri, body, innerCallback);
    }

    /**
     * Shared endpoint of the asynchronous plain paths; the body is handled as in the synchronous
     * request.
     */
    @Override
    public void requestAsync(String domain, String uri, String jsonBody, InnerCallback callback) {
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        HashMap<String, String> params = GsonUtils.convertToHashMap(jsonBody);

        CLRequest clRequest = new CLRequest(domain, uri, "", userAgent, flowInfo, params, "", null, requestId);
        CLHttpClientManager.getInstance().performAsync(clRequest, callback);
    }

    /**
     * Returns null on a failed response, an empty message or any deserialization error, whose
     * stack trace is printed.
     */
    public <T> T requestXmlSync(String domain, String uri, String jsonBody, Class<T> clazz) {
        CLResponse clResponse = requestXmlSync(domain, uri, jsonBody);
        if (clResponse != null && clResponse.getSdkCode() == 0) {
            if (!TextUtils.isEmpty(clResponse.getMessage())) {
                try {
                    return XmlUtils.getInstance().deserialize(clazz, clResponse.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns false and stores nothing when mConfig has not been set; the map overload below
     * behaves the same way.
     */
    public boolean setConfigParams(String key, String value) {
        if (mConfig != null) {
            mConfig.setString(key, value);
            return true;
        } else {
            return false;
        }
    }

    public boolean setConfigParams(Map map) {
        if (mConfig != null) {
            mConfig.setString(map);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The domain set here is used by every overload that takes none; the DNS resolver is only
     * stored in this class.
     */
    public void setRequestDomain(String domain, IDns dns) {
        REQUEST_DOMAIN = domain;
        mDns = dns;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestTimeout(int seconds) {
        REQUEST_TIMEOUT = seconds;
    }

    /**
     * Same computation as signatureWithMD5V1. Every signing method reads the product secret, which
     * BaseConfiguration fetches from its data source.
     */
    @Override
    public String signature(String encryptText) {
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return CoreServiceManager.getInstance().signatureWithMD5V1(secret, encryptText);
    }

    @Override
    public String signatureWithMD5(String encryptText) {
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return CoreServiceManager.getInstance().signatureWithMD5(secret, encryptText);
    }

    @Override
    public String signatureWithMD5V1(String encryptText) {
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return CoreServiceManager.getInstance().signatureWithMD5V1(secret, encryptText);
    }

    @Override
    public String signatureWithRSA(String md5Text) {
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return CoreServiceManager.getInstance().signatureWithRSA(secret, md5Text);
    }

}
