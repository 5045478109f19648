/*
 * Supplies IOperation through createRequest, which returns the proxy that CLInvocationHandler
 * builds on Operation's interfaces rather than an Operation object. That proxy routes calls to the
 * Ads and Activities objects created with it, so the empty request bodies here send nothing.
 * setConfig forwards to the static pair held in CLInvocationHandler.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONObject;

public class Operation extends BaseRequestWrapper implements IOperation {

    private Operation(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    /**
     * Each call creates fresh Ads and Activities objects and rebuilds the shared routes, while
     * earlier proxies keep their own routes.
     */
    public static IOperation createRequest(IDns dns, BaseConfiguration config) {
        return CLInvocationHandler.createInstance(Operation.class, dns, config);
    }



    /**
     * Returns null rather than an object, so no request body is built here.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String userEmail, String bundleID, JSONObject extra, CLCallback<T> cb) {

    }

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> cb) {

    }

    @Override
    public <T extends GetActiveResultInfo> void getActive(String type, String bundleID, long id, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceID, CLCallback<T> cb) {

    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String deviceID, String function, CLCallback<T> cb) {

    }

    @Override
    public <T extends CLResponse> void getAds(String deviceID, String function, CLCallback<T> cb) {

    }

    /**
     * Returns true only if both the Ads and Activities objects accepted the value.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return CLInvocationHandler.setConfig(key,value);
    }

    /**
     * Always returns false and stores nothing.
     */
    @Override
    public boolean setOperationParams(String key, String value) {
        return false;
    }
}
