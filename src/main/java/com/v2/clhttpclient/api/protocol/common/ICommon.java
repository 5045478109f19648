/*
 * Declares the common service requests: compatibility check, fetching and verifying an
 * authorization code, bundle id and product key lookups, the supported country list, activation
 * email, and server time. All except the time fetch and the two setters answer through CLCallback.
 * getUTCTimeSync instead returns a CLResponse directly, so its caller waits for the result.
 */
package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v3.httpclient.http.CLResponse;

/**
 * Unlike the other groups, does not extend IBaseConfig, yet declares setConfig with the same
 * signature.
 */
public interface ICommon {
    <T extends EsdCheckCompatibilityRet> void checkCompatibility(String productKey, String secr, String[] cv, boolean needAnalysis, String locale, String timeZone , CLCallback<T> cloudCallback);
    <T extends GetCaptchaResult> void getAuthCode(String mobile, int version, int authType, CLCallback<T> cloudCallback);
    <T extends GetBundleIdInfoResult> void getBundleIdInfo(String model, CLCallback<T> cloudCallback);
    <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String model, CLCallback<T> cloudCallback);
    <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> cloudCallback);
    CLResponse getUTCTimeSync(String locale);
    <T extends CloudRequestResult> void sendActivateEmail(String emailAddress, CLCallback<T> callback);
    /**
     * A separate setter for common service parameters; the keys it accepts are up to the
     * implementation.
     */
    boolean setCommonServiceParams(String key, String value);
    boolean setConfig(String key, String value);
    <T extends CloudRequestResult> void verifyAuthCode(String checkCode, String verifyCode, int version, int authType, CLCallback<T> callback);
}
