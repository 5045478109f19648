/*
 * Builds JSON requests for sending and verifying check codes, sending an activation mail and
 * listing supported countries, and posts each one asynchronously to the cloud server from mDns.
 * Signed bodies start with the configured product_key as client_id, and sig is added last,
 * computed by the inherited signature over the JSON text of every field before it.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.protocol.common.IGateWay;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GateWay extends BaseRequestWrapper implements IGateWay {

	private static final String TAG = "GateWay";
	private final String URL_CLOUD_GET_CHECK_CODE = "/core/v1/checkcode/send";
	private final String URL_CLOUD_VERIFY_CHECK_CODE = "/core/v1/checkcode/verify";
	private final String URL_CLOUD_ACTIVATE_MAIL = "/core/v1/user/activate_mail";
	private final String URL_SUPPORT_MOILE_COUNTRY="/support/mobile/country";

	public GateWay(IDns dns,BaseConfiguration config){
		this.mDns = dns;
		this.mConfig = config;
	}

	@Override
	public <T extends GetCaptchaResult> void getAuthCode(String mobile, int version,int type, CLCallback<T> callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("client_id", mConfig.getValue("product_key"));
			jsonObj.put("mobile", mobile);
			jsonObj.put("type", version);
			jsonObj.put("local", LocaleUtils.getLocale());

			// type, unless -1, is sent as countryCode while version is sent as type; with type 86
			// the body gets "countryCode":86, and with -1 the key is left out.
			if (-1 !=type) {
				jsonObj.put("countryCode", type);
			}

			// sig must be the last put: any field added after it would not be covered by the
			// signed text.
			jsonObj.put("sig", signature(jsonObj.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			CLLog.i(TAG, "getAuthCode error", e);
		}

		requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_CHECK_CODE,
				jsonObj.toString(), callback);
	}

	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		return null;
	}

	@Override
	public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback) {
		// No body is passed, so this request carries no client_id or sig.
		requestAsync(mDns.getCloudServer(), URL_SUPPORT_MOILE_COUNTRY,null, callback);
	}

	@Override
	public <T extends CloudRequestResult> void sendActivateEmail(String emailAddress, CLCallback<T> callback) {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("client_id",mConfig.getValue("product_key"));
			jsonObj.put("email", emailAddress);
			jsonObj.put("locale", LocaleUtils.getLocale());
			jsonObj.put("sig", signature(jsonObj.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			CLLog.i(TAG, "sendActivateEmail error", e);
		}

		requestAsync(mDns.getCloudServer(), URL_CLOUD_ACTIVATE_MAIL,
				jsonObj.toString(), callback);
	}

	@Override
	public boolean setCommonServiceParams(String key, String value) {
		// The lock keeps two first callers from each creating a configuration and losing one
		// caller's key; the method returns true in every case.
		synchronized (this) {
			if (mCommonServiceConfig == null) {
				mCommonServiceConfig = new BaseConfiguration();
			}
			mCommonServiceConfig.setString(key, value);
		}
		return true;
	}

	@Override
	public boolean setConfig(String key, String values) {
    	return setConfigParams(key,values);
	}

	@Override
	public <T extends CloudRequestResult> void verifyAuthCode(String phone, String countryCode, int reg_phone, int type, CLCallback<T> callback) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("client_id", mConfig.getValue("product_key"));
			jsonObj.put("mobile", phone);
			jsonObj.put("type", reg_phone);
			// As the code stands, countryCode is sent as check_code, reg_phone as type, and type,
			// unless -1, as countryCode.
			jsonObj.put("check_code", countryCode);
			if (-1 !=type) {
				jsonObj.put("countryCode", type);
			}
			jsonObj.put("sig", signature(jsonObj.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			CLLog.i(TAG, "verifyAuthCode error", e);
		}
		requestAsync(mDns.getCloudServer(), URL_CLOUD_VERIFY_CHECK_CODE,jsonObj.toString(), callback);
	}



}
