/*
 * Declares operation requests: a start page for a user and bundle with extra JSON, the H5 and
 * device activity lists, one active entry chosen by type, bundle and id, and device ads through
 * two methods. The two ad methods bound their callback by CLResponse instead of a model class.
 */
package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v3.httpclient.http.CLResponse;
import org.json.JSONObject;

/**
 * This interface does not extend IBaseConfig, unlike the sibling protocol interfaces, so its
 * configuration members are just the two setters below.
 */
public interface IOperation {
    <T extends GetBootStrapAdvertResult> void getStartPage(String userEmail, String bundleID, JSONObject extra, CLCallback<T> cb);
    <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> cb);
    <T extends GetActiveResultInfo> void getActive(String type, String bundleID, long id, CLCallback<T> callback);
    <T extends GetActivityListResult> void getDeviceActivityList(String deviceID, CLCallback<T> cb);
    <T extends CLResponse> void getDeviceAdsV1(String deviceID, String function, CLCallback<T> cb);
    <T extends CLResponse> void getAds(String deviceID, String function, CLCallback<T> cb);
    boolean setConfig(String key, String value);
    boolean setOperationParams(String key, String value);
}
