/*
 * Wraps three support calls: a bundle-id lookup signed with signatureWithMD5V1 and sent
 * asynchronously to the cloud server, a product-key lookup sent through performWithEncryptText to
 * the purchase server, and a UTC-time request that returns its CLResponse directly. Credentials
 * come from the product_key and product_secret configuration values.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.protocol.common.IInfo;
import com.v2.clsdk.common.CLLog;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends BaseRequestWrapper implements IInfo {


	private static final String TAG = "Info";
	private static final String URL_GET_PRODUCTKEY_INFO = "/lecam/service/support/getProductkeyInfo";
	private static final String URL_GET_UTC_TIME = "/lecam/service/support/getUtcTime";
	private static final String URL_GET_BUNDLE_ID_INFO = "/productKey/getBundleIdInfo";

	public Info(IDns dns,BaseConfiguration config){
		this.mDns = dns;
		this.mConfig = config;
	}

	@Override
	public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String model, CLCallback<T> callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("client_id", this.mConfig.getValue("product_key"));
			jsonObj.put("bundle_id", model);
			// The signature covers only client_id and bundle_id, and is computed with a different
			// helper than the one GateWay uses.
			jsonObj.put("sig", signatureWithMD5V1(jsonObj.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(this.mDns.getCloudServer(),URL_GET_BUNDLE_ID_INFO,jsonObj.toString(),callback);
	}

	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		return null;
	}

	@Override
	public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String productKey, CLCallback<T> callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			// The configured product key goes in productkey, while the productKey argument is sent
			// as modelid; this body carries no sig.
			jsonObj.put("productkey", this.mConfig.getValue("product_key"));
			jsonObj.put("secret",this.mConfig.getValue("product_secret"));
			jsonObj.put("modelid", productKey);
			CLLog.vv(TAG, "getProductKeyInfo: request is: " + jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.performWithEncryptText(this.mDns.getPurchaseServer(), URL_GET_PRODUCTKEY_INFO,jsonObj.toString(), callback);
	}

	@Override
	public CLResponse getUTCTimeSync(String deviceId) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("deviceid", deviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.request(this.mDns.getPurchaseServer(), URL_GET_UTC_TIME, jsonObj.toString());

	}
	@Override
	public boolean setConfig(String key, String value) {
		return setConfigParams(key,value);
	}

}
