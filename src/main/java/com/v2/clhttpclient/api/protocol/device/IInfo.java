/*
 * Declares device information requests: the missed event count of a device, and the relay IP list
 * for a share id, device id, channel name and channel number. Both answer asynchronously through
 * CLCallback.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import org.json.JSONException;
import org.json.JSONObject;

public interface IInfo extends IBaseConfig {
    /**
     * Restates the inherited IBaseConfig setter; one implementation serves both.
     */
    boolean setConfig(String key, String value);
    <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceId, CLCallback<T> callback);
    <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String shareID, String deviceID, String channelName, int channelNo, CLCallback<T> callback);
}
