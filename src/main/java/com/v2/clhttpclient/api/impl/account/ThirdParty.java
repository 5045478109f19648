/*
 * Sends a third-party login to the CAS server: loginWithFBT builds a JSON body from the open id,
 * the token and the configured device_uuid, and posts it through the inherited requestAsync, which
 * reports to the callback. The constructor must store the DNS and configuration objects that
 * supply the server address and the device id.
 */
package com.v2.clhttpclient.api.impl.account;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.protocol.account.IThirdParty;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdParty extends BaseRequestWrapper implements IThirdParty {


	private static final String TAG = "Session";

	// path for third party services
	private static final String CAS_FB_LOGIN_PATH = "/oauth/v2/auth/fbmqLogin";


	public ThirdParty(IDns dns,BaseConfiguration config){
		this.mDns = dns;
		this.mConfig =config;
	}
	


	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		return null;
	}
	@Override
	public <T extends CloudLoginResult> void loginWithFBT(String openId, String token, CLCallback<T> callback) {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("open_id", openId);
			jsonObj.put("token", token);
			jsonObj.put("device_id", mConfig.getValue("device_uuid"));
		} catch (JSONException e) {
			e.printStackTrace();
			CLLog.i(TAG, "loginWithPassword param error", e);
		}

		requestAsync(mDns.getCasServer(), CAS_FB_LOGIN_PATH, jsonObj.toString(), callback);
	}

	@Override
	public boolean setConfig(String key, String values) {
		return setConfigParams(key,values);
	}
}
