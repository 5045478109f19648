/*
 * Declares advertising and activation calls, each reporting through a CLCallback bounded by its
 * reply type; getAds and getDeviceAdsV1 accept any CLResponse.
 */
package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONObject;

/**
 * getStartPage takes a parameter string and a JSONObject together with the ad url. Timestamps are
 * Strings here, except in getActive, which takes a long.
 */
public interface IAds extends IBaseConfig{
    <T extends CLResponse>void getAds(String timestamp, String deviceId, CLCallback<T> callback);
    <T extends CLResponse>void getDeviceAdsV1(String timestamp, String deviceId, CLCallback<T> callback);
    <T extends GetBootStrapAdvertResult>void getStartPage(String adUrl, String parames, JSONObject jsonObject, CLCallback<T> callback);
    <T extends GetActiveResultInfo>void getActive(String serverHost,String deviceId, long timestamp, CLCallback<T> callback);
}
