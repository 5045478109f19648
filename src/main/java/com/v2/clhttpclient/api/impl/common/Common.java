/*
 * Serves as the template whose interfaces the proxy implements: createRequest hands Common.class
 * to CLInvocationHandler, and calls on the returned proxy go to the handler's routed objects, not
 * to the empty or default bodies here. Those bodies run only when a Common instance is called
 * directly.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v3.httpclient.http.CLResponse;

public class Common implements ICommon {

	public static ICommon createRequest(IDns dns , BaseConfiguration config){
		// getInterfaces returns only the interfaces Common declares itself, here ICommon, which is
		// the type the result is cast to.
		return CLInvocationHandler.createInstance(Common.class,dns,config);
	}

	@Override
	public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String productKey, String secr,
																		String[] cv, boolean needAnalysis, String locale, String timeZone
			, CLCallback<T> cloudCallback) {
		
	}

	@Override
	public <T extends GetCaptchaResult> void getAuthCode(String mobile, int version, int authType, CLCallback<T> cloudCallback) {
	}

	@Override
	public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String model, CLCallback<T> cloudCallback) {

	}

	@Override
	public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String model, CLCallback<T> cloudCallback) {

	}

	@Override
	public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> cloudCallback) {
		
	}

	@Override
	public CLResponse getUTCTimeSync(String locale) {
		return null;
	}

	@Override
	public <T extends CloudRequestResult> void sendActivateEmail(String emailAddress, CLCallback<T> callback) {

	}

	@Override
	public boolean setCommonServiceParams(String key, String value) {
		return false;
	}

	@Override
	public boolean setConfig(String key, String value) {
		return CLInvocationHandler.setConfig(key,value);
	}

	@Override
	public <T extends CloudRequestResult> void verifyAuthCode(String checkCode, String verifyCode, int version, int authType, CLCallback<T> callback) {

	}


}
