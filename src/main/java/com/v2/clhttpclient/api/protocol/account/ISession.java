/*
 * Declares the session requests: registration, and two login overloads. One login takes account
 * credentials with a user type and country code; the other takes an access token plus a second
 * token. Results arrive asynchronously through CLCallback.
 */
package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;
import java.lang.reflect.ParameterizedType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The final modifiers on login parameters bind no implementation, since Java ignores them in
 * interface signatures.
 */
public interface ISession extends IBaseConfig {
    <T extends CloudRegisterResult> void register(String registerType, String password, String checkCode, int userType, int countryCode, CLCallback<T> callback);
    <T extends CloudLoginResult> void login(final String registerType, final String password, final int userType, int countryCode, final CLCallback<T> callback);
    <T extends CloudLoginResult> void login(final String accessToken, String hemuToken, final CLCallback<T> callback);
    /**
     * Restates IBaseConfig.setConfig; one implementation serves both declarations.
     */
    boolean setConfig(String key, String value);
    /**
     * A separate key/value setter for account parameters; the keys it accepts are up to the
     * implementation.
     */
    boolean setAccountParams(String key, String value);
}
