/*
 * Registers and logs in users on the cloud server. Each call builds a JSON body from the
 * configuration's product_key and device_uuid plus the call's arguments, appends a sig computed
 * with signature over the fields so far, and posts it with requestAsync. Both login calls wrap the
 * caller's callback. The raw response is turned into JSON and parsed once as CloudLoginResult, so
 * that processLoginResult can store the token, unified id and account info. It is then parsed
 * again into the callback's own result type, found by resolveResultType. setAccountParams keeps
 * key-value pairs in a lazily created account configuration.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.protocol.account.ISession;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends BaseRequestWrapper implements ISession {

    private static final String TAG = "Session";

    private final String URL_CLOUD_LOGIN_WITH_PASSWORD = "/core/v1/auth/login";

    private final String URL_CLOUD_LOGIN_WITH_TOKEN = "/oauth/accessToken";

    private final String URL_CLOUD_REGISTER = "/core/v1/auth/register";

    public Session(IDns dns, BaseConfiguration baseConfiguration) {
        this.mDns = dns;
        this.mConfig = baseConfiguration;
    }

    @Override
    public <T extends CloudRegisterResult> void register(String registerType, String password, String checkCode, int userType, int countryCode, CLCallback<T> callback) {

        // Starts from an empty object, so registration sends no token.
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", mConfig.getValue("product_key"));
            body.put("device_id", mConfig.getValue("device_uuid"));


            String activate = "1";
            // An empty checkCode selects email registration, with direct_activate "false" and
            // is_send_email "1". A non-empty one selects mobile registration, sending the code,
            // direct_activate "true" and is_send_email "0".
            if (TextUtils.isEmpty(checkCode)) {
                body.put("email", registerType);
                body.put("direct_activate", "false");
                activate = "1";
            } else {
                body.put("mobile", registerType);
                body.put("check_code", checkCode);
                body.put("direct_activate", "true");
                activate = "0";
            }

            body.put("is_send_email", activate);

            // username is the same identifier when its length is 2 to 254, otherwise "Undefined".
            // For example, "a" or null gives "Undefined", while the email or mobile field above
            // keeps the value as given.
            registerType = registerType != null && registerType.length() >= 2
                    && registerType.length() <= 254 ? registerType : "Undefined";
            body.put("username", registerType);
            body.put("password", password);
            body.put("locale", LocaleUtils.getLocale());
            // The userType argument is sent as person_tag.
            body.put("person_tag", userType);

            if (countryCode != -1) {
                body.put("countryCode", countryCode);
            }

            // Signed last so that sig covers every field above, including countryCode when
            // present.
            body.put("sig", signature(body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "registerNotice error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_REGISTER, body.toString(), callback);
    }

    @Override
    public <T extends CloudLoginResult> void login(final String registerType, final String password, final int userType, int countryCode, final CLCallback<T> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", mConfig.getValue("product_key"));
            body.put("device_id", mConfig.getValue("device_uuid"));
            // device_name carries the same device_uuid value as device_id.
            body.put("device_name", mConfig.getValue("device_uuid"));
            body.put("email", registerType);
            body.put("password", password);
            // A negative userType leaves login_type out, just as -1 for countryCode leaves
            // countryCode out.
            if (userType >= 0) {
                body.put("login_type", userType);
            }

            if (countryCode != -1) {
                body.put("countryCode", countryCode);
            }
            body.put("sig", signature(body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "loginWithPassword Param error", e);
        }
        // The inner callback receives the raw response. A null response is passed to the caller as
        // null, and nothing is stored.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_PASSWORD, body.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object res) {
                if (res == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                // Round-tripping through JSON lets one response be parsed twice.
                // processLoginResult gets its CloudLoginResult first, before the caller is told,
                // and the caller then gets its own type.
                String json = GsonUtils.toJson(res);
                CloudLoginResult loginResult = (CloudLoginResult) GsonUtils.gsonToModel(json, CloudLoginResult.class);
                // The account name goes in as the accessToken parameter and the password as
                // source. The token is empty, so the server's token is the one stored.
                processLoginResult(loginResult, registerType, password, "");

                if (callback != null) {
                    // The target type is read from the callback's class hierarchy; when it is not
                    // stated there (for example a lambda), CloudLoginResult is used.
                    T baseResult = (T) GsonUtils.gsonToModel(json, (Class<T>) resolveResultType(callback));
                    callback.onResponse(baseResult);
                }
            }
        });
    }

    /**
     * Walks the callback's class and its superclasses, stopping before Object. For each class, a
     * directly implemented CLCallback<X> with a concrete class X returns X. Otherwise, a concrete
     * type argument of the generic superclass that is CloudLoginResult or a subclass is returned.
     * For example, new CLCallback<MyLoginResult>() {} gives MyLoginResult, while a type-variable
     * argument is skipped. Nothing found gives CloudLoginResult.
     */
    private static Class<?> resolveResultType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CLCallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) s).getActualTypeArguments()) {
                    if (arg instanceof Class && CloudLoginResult.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return CloudLoginResult.class;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Session builds its bodies without this; it returns null, so a caller must not expect an
        // object.
        return null;
    }

    @Override
    public <T extends CloudLoginResult> void login(final String accessToken, String hemuToken, final CLCallback<T> callback) {
        // Starts from an empty object; the access token goes in its own field rather than through
        // getCommonParams.
        JSONObject body = new JSONObject();

        try {
            body.put("client_id", mConfig.getValue("product_key"));
            body.put("access_token", accessToken);
            body.put("device_id", mConfig.getValue("device_uuid"));
            body.put("loc", LocaleUtils.getLocale());

            // hemu_token is sent only when non-empty.
            if (!TextUtils.isEmpty(hemuToken)) {
                body.put("hemu_token", hemuToken);
            }

            body.put("sig", signature(body.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "loginWithToken error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_TOKEN, body.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object res) {
                if (res == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String json = GsonUtils.toJson(res);
                CloudLoginResult loginResult = (CloudLoginResult) GsonUtils.gsonToModel(json, CloudLoginResult.class);
                // Here the account argument is empty, so processLoginResult takes the mobile from
                // the result. The passed access token is stored as the token in place of the
                // server's.
                processLoginResult(loginResult, "", "", accessToken);

                if (callback != null) {
                    T baseResult = (T) GsonUtils.gsonToModel(json, (Class<T>) resolveResultType(callback));
                    callback.onResponse(baseResult);
                }
            }
        });
    }

    /**
     * Stores the token and account info after a successful login.
     */
    private void processLoginResult(CloudLoginResult result, String accessToken, String source, String token) {
        // A null result is ignored, and a non-zero code only reaches the log below; nothing is
        // stored in either case.
        if (result == null) {
            return;
        }
        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]"
                , accessToken, result.getCode(), result.getError()));

        if (result.getCode() == 0) {
            // A non-empty token argument wins over result.getToken(); a password login passes "",
            // so the server's token is kept. Both values go to this object's configuration through
            // setConfig.
            setConfig("token", TextUtils.isEmpty(token) ? result.getToken() : token);
            setConfig("unified_id", result.getUnifiedId());
            CloudManager.getInstance().logoutCloud();


            // The AccountInfo from CloudManager is updated in place after logoutCloud. Its account
            // is the accessToken argument, or the result's mobile when that argument is empty.
            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();

            accountInfo.parse(result, TextUtils.isEmpty(accessToken) ? result.getMobile() : accessToken, source);
            if (!TextUtils.isEmpty(token)) {
                accountInfo.setToken(token);
            }
        }
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public boolean setAccountParams(String key, String value) {
        // Locking on this stops two first calls from each creating a configuration, which would
        // lose one call's value.
        synchronized (this) {
            if (mAccountConfig == null) {
                mAccountConfig = new BaseConfiguration();
            }

            mAccountConfig.setString(key, value);
        }

        // Returns true for every call once the value is stored.
        return true;
    }
}
