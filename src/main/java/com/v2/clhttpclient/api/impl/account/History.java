/*
 * Sends the two paged login-history requests to the cloud server. Both methods start from
 * getCommonParams, which puts client_id and a token taken from the configuration, or from the
 * account configuration when that holds a non-empty token. They then add the optional page fields,
 * sign the body with signatureWithMD5V1 and post it with requestAsync, which delivers the result
 * to the caller's callback. getDeviceLoginDetails posts to the getDeviceLoginDetails path and
 * getLoginDetails to the getLoginDetails path.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.protocol.account.IHistory;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class History extends BaseRequestWrapper implements IHistory {
    private static final String TAG = "History";

    /**
     * Path used by getLoginDetails.
     */
    private final String URL_CLOUD_GET_LAST_LOGIN = "/user/security/getLoginDetails";

    /**
     * Path used by getDeviceLoginDetails.
     */
    private final String URL_CLOUD_GET_LOGIN_DETAIL = "/user/security/getDeviceLoginDetails";

    public History(IDns dns, BaseConfiguration baseConfiguration) {
        this.mDns = dns;
        this.mConfig = baseConfiguration;
    }

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long pageSize, long pageIndex, CLCallback<T> callback) {


        JSONObject lastLoginBody = getCommonParams(mConfig);
        try {
            // A negative size or index leaves that field out, and values are sent as strings. For
            // example, pageSize 20 with pageIndex -1 sends page_size "20" and no page_num.
            if (pageSize >= 0) {
                lastLoginBody.put("page_size", String.valueOf(pageSize));
            }

            if (pageIndex >= 0) {
                lastLoginBody.put("page_num", String.valueOf(pageIndex));
            }

            // The signature covers every field put so far, so it has to be added last; a field put
            // after it would not be covered.
            lastLoginBody.put("sign", signatureWithMD5V1(lastLoginBody.toString()));


        } catch (JSONException e) {
            // On a JSON error the request below is still sent, carrying whatever fields were added
            // before the failure.
            e.printStackTrace();
            CLLog.i(TAG, "loginDetail error", e);
        }


        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_LOGIN_DETAIL, lastLoginBody.toString(), callback);

    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject params = new JSONObject();

        // A null configuration yields an empty body with neither client_id nor token.
        if (config == null) {
            return params;
        }

        try {
            params.put("client_id", config.getValue("product_key"));
            params.put("token", config.getValue("token"));
            // A non-empty token in the account configuration replaces the one read from the main
            // configuration just above.
            if (mAccountConfig != null) {
                String accountToken = (String) mAccountConfig.getValue("token");
                if (!TextUtils.isEmpty(accountToken)) {
                    params.put("token", accountToken);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return params;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long pageSize, long pageIndex, CLCallback<T> callback) {

        // Builds the same body as getDeviceLoginDetails, with the same page rules and signing;
        // only the request path differs.
        JSONObject lastLoginBody = getCommonParams(mConfig);
        try {
            if (pageSize >= 0) {
                lastLoginBody.put("page_size", String.valueOf(pageSize));
            }

            if (pageIndex >= 0) {
                lastLoginBody.put("page_num", String.valueOf(pageIndex));
            }

            lastLoginBody.put("sign", signatureWithMD5V1(lastLoginBody.toString()));


        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "lastLogin error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_LAST_LOGIN, lastLoginBody.toString(), callback);

    }
}
