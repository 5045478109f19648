/*
 * Signs in to the CAS server with an AndID token in two request variants, and posts messages to
 * HeMu through the purchase server. Login bodies take client_id and device_id from the main
 * configuration and carry a sig computed over the JSON text. The response is parsed once as
 * CloudLoginResult so processLoginResult can store the token and unified_id in the configuration
 * and fill the shared AccountInfo from CloudManager. It is then parsed again into the type named
 * by the caller's callback. postToHemu uses getCommonParams, whose token can be replaced by a
 * non-empty one set earlier through setHemuApiParams.
 */
package com.v2.clhttpclient.api.impl.hemu;

import android.os.Build;
import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.PostToHemuResult;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class HemuApi extends BaseRequestWrapper implements IHemuApi {
    private static final String TAG = "HemuApi";
    private static final String URL_POST_TO_HEMU = "/lecam/sigV3/andmu/postToHemu";

    private static final String CAS_ANDIDLOGON_HEMU_V1_PATH  = "/oauth/v2/auth/andIdLogOnByHeMu";
    private static final String CAS_ANDIDLOGON_HEMU_V2_PATH  = "/oauth/v2/auth/andIdLogOnByHeMuV2";

    public static IHemuApi createRequest(IDns iDns, BaseConfiguration config) {
        return new HemuApi(iDns, config);
    }

    private HemuApi(IDns iDns, BaseConfiguration config) {
        mDns = iDns;
        mConfig = config;
    }

    /**
     * Only a code of 0 changes state. The login paths pass empty strings, so the stored token is
     * result.getToken(), the account id falls back to result.getMobile(), and the explicit
     * setToken step is skipped; a caller passing token "t" would store "t" instead of the
     * server's.
     */
    private void processLoginResult(CloudLoginResult result, String accountId, String password, String token) {
        if (result == null) {
            return;
        }
        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]",
                accountId, result.getCode(), result.getError()));
        if (result.getCode() == 0) {
            setConfig("token", TextUtils.isEmpty(token) ? result.getToken() : token);
            setConfig("unified_id", result.getUnifiedId()); // 更新unifiedId的值

            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();
            String finalAccountId = TextUtils.isEmpty(accountId) ? result.getMobile() : accountId;
            accountInfo.parse(result, finalAccountId, password);

            // 优先使用指定的token值
            if (!TextUtils.isEmpty(token)) {
                // Runs after parse so that a given token is the last one written to the account
                // info.
                accountInfo.setToken(token);
            }
        }
    }

    @Override
    public <T extends CloudLoginResult> void andIdLogOnByHemuV1(String andIDToken, String passID, CLCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            // A missing product_key or device_uuid leaves that key out, since org.json drops null
            // values.
            json.put("client_id", mConfig.getValue("product_key"));
            json.put("device_id", mConfig.getValue("device_uuid"));
            // putOpt skips null values, so a null token or pass id is omitted, but an empty string
            // is sent as "".
            json.putOpt("and_id_token", andIDToken);
            json.putOpt("pass_id", passID);
            json.putOpt("login_type", "5");
            json.putOpt("mobile", Build.MODEL);
            // sig covers the JSON text of every field put before it, so it must be put last; a
            // field added afterwards would be sent unsigned.
            json.put("sig",signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.e(TAG, "andIdLogonByHemuV2 param error", e);
        }
        requestAsync(mDns.getCasServer(), CAS_ANDIDLOGON_HEMU_V1_PATH, json.toString(),
                new CLCallback<Object>() {
                    @Override
                    public void onResponse(Object responseObj) {
                        // A null response is passed on as null without touching login state.
                        if (responseObj == null) {
                            if (callback != null) {
                                callback.onResponse(null);
                            }
                            return;
                        }

                        // The response object is turned back into JSON text so it can be parsed
                        // twice: as CloudLoginResult for the stored state and as the caller's
                        // type.
                        String jsonStr = GsonUtils.toJson(responseObj);
                        CloudLoginResult result = GsonUtils.gsonToModel(jsonStr, CloudLoginResult.class);
                        processLoginResult(result, "", "", "");
                        if (callback == null) {
                            return;
                        }
                        // the result type is taken from the callback's generic type argument, else CloudLoginResult
                        Type[] interfaces = callback.getClass().getGenericInterfaces();
                        Type superClass = interfaces.length > 0 ? interfaces[0] : null;
                        Type argType = superClass instanceof ParameterizedType
                                ? ((ParameterizedType) superClass).getActualTypeArguments()[0] : null;
                        Class<T> entityClass = (Class<T>) (argType instanceof Class ? argType : CloudLoginResult.class);
                        T cloudLoginResult = GsonUtils.gsonToModel(jsonStr, entityClass);
                        if (callback != null) {
                            callback.onResponse(cloudLoginResult);
                        }
                    }
                });
    }

    @Override
    public <T extends CloudLoginResult> void andIdLogOnByHemuV2(String andIDToken, String passID, CLCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("client_id", mConfig.getValue("product_key"));
            json.put("device_id", mConfig.getValue("device_uuid"));
            json.putOpt("and_id_token", andIDToken); //String id_token
            // Unlike V1, an empty pass id is left out rather than sent as "", and no device model
            // field is added.
            if(!TextUtils.isEmpty(passID)) {
                json.putOpt("pass_id", passID); //String accountid
            }
            json.putOpt("login_type", "5"); // String  登录类型 AndID登录
            json.put("sig",signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.e(TAG, "andIdLogonByHemuV2 param error", e);
        }
        requestAsync(mDns.getCasServer(), CAS_ANDIDLOGON_HEMU_V2_PATH, json.toString(),
                new CLCallback<Object>() {
                    @Override
                    public void onResponse(Object responseObj) {
                        if (responseObj == null) {
                            if (callback != null) {
                                callback.onResponse(null);
                            }
                            return;
                        }

                        String jsonStr = GsonUtils.toJson(responseObj);
                        CloudLoginResult result = GsonUtils.gsonToModel(jsonStr, CloudLoginResult.class);
                        processLoginResult(result, "", "", "");
                        // Kept on CloudManager for V2 only, and set for any non-null response
                        // whatever its code.
                        CloudManager.getInstance().mLoginAndPassportResult = result;
                        if (callback == null) {
                            return;
                        }
                        // the result type is taken from the callback's generic type argument, else CloudLoginResult
                        Type[] interfaces = callback.getClass().getGenericInterfaces();
                        Type superClass = interfaces.length > 0 ? interfaces[0] : null;
                        Type argType = superClass instanceof ParameterizedType
                                ? ((ParameterizedType) superClass).getActualTypeArguments()[0] : null;
                        Class<T> entityClass = (Class<T>) (argType instanceof Class ? argType : CloudLoginResult.class);
                        T cloudLoginResult = GsonUtils.gsonToModel(jsonStr, entityClass);
                        if (callback != null) {
                            callback.onResponse(cloudLoginResult);
                        }
                    }
                });
    }

    /**
     * accessKey carries product_key. The token is the main one unless the HemuApi configuration
     * holds a non-empty token, so main "a" with HemuApi "b" gives "b". A null config gives an
     * empty object.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject json = new JSONObject();
        if (config != null) {
            try {
                json.put("accessKey", config.getValue("product_key"));
                json.put("token", config.getValue("token"));
                // second config
                if (mHemuApiConfig != null) {
                    String token = (String) mHemuApiConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        json.put("token", token); // use different token
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return json;
    }

    @Override
    public <T extends PostToHemuResult> void postToHemu(String msgType, String data, CLCallback<T> callback) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("msgType", msgType);
            json.put("data", data);
            // signatureWithMD5 is computed over accessKey, token, msgType and data as put so far,
            // so it must stay the last field.
            json.put("signature", signatureWithMD5(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback receives the result straight from requestAsync; unlike the login calls,
        // nothing is stored in configuration or account info.
        requestAsync(mDns.getPurchaseServer(), URL_POST_TO_HEMU, json.toString(), callback);
    }

    @Override
    public boolean setConfig(String name, String value) {
        return setConfigParams(name, value);
    }

    @Override
    public boolean setHemuApiParams(String name, String value) {
        // Created on first use under this instance's lock, so concurrent first calls share one
        // configuration.
        synchronized (this) {
            if (null == mHemuApiConfig) {
                mHemuApiConfig = new BaseConfiguration();
            }
            mHemuApiConfig.setString(name, value);
        }
        // The result is true for any input.
        return true;
    }
}
