/*
 * Declares camera binding requests. bindWiredCameraInfo sends a token, device id, app key, user
 * name and locale, and getCheckId fetches a check id for an account, bundle id and time zone; both
 * answer through CLCallback.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

public interface IBinder extends IBaseConfig {
    /**
     * Restates the inherited IBaseConfig setter.
     */
    boolean setConfig(String key, String value);
    <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String token, String deviceId, String appNameShortKey, String username, String locale, final CLCallback<T> callback);
    <T extends GetCheckIdResultInfo> void getCheckId(String account, String bundleId, String timeZone, CLCallback<T> callback);
}
