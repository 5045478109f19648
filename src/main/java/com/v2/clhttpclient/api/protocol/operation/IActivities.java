/*
 * Declares operation-activity requests: the activity list for one device and the H5 activity list,
 * each answered through a typed CLCallback, plus two boolean key/value setters.
 */
package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import org.json.JSONException;
import org.json.JSONObject;

public interface IActivities extends IBaseConfig {
    <T extends GetActivityListResult> void getDeviceActivityList(String deviceId, CLCallback<T> cb);
    <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> cb);
    boolean setConfig(String key, String value);
    boolean setOperationParams(String key, String value);
}
