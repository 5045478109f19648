/*
 * Declares requests to the Hemu service: two versions of logging on with an andID token and pass
 * ID, both yielding a CloudLoginResult subtype, and postToHemu, which sends a message type with a
 * data string. Results come back through a CLCallback, and two boolean key/value setters configure
 * the client.
 */
package com.v2.clhttpclient.api.protocol.hemu;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import org.json.JSONException;
import org.json.JSONObject;

public interface IHemuApi extends IBaseConfig {
    <T extends CloudLoginResult> void andIdLogOnByHemuV1(String andIDToken, String passID, CLCallback<T> callback);
    <T extends CloudLoginResult> void andIdLogOnByHemuV2(String andIDToken, String passID, CLCallback<T> callback);
    <T extends PostToHemuResult> void postToHemu(String msgType, String data, CLCallback<T> callback);
    /**
     * Neither setter fixes key names at this level.
     */
    boolean setConfig(String name, String value);
    boolean setHemuApiParams(String name, String value);
}
