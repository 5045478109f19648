/*
 * Declares purchase and service requests: verifying a payment token, pricing with up to two
 * coupons, checking a device's service, checking trial eligibility for a list of devices, and
 * reading the current service, purchase history and service catalogue. Results arrive through a
 * CLCallback bounded by result models, and the three check calls that return EsdRequestResult
 * share that type. Two boolean key/value setters configure the client.
 */
package com.v2.clhttpclient.api.protocol.purchase;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import android.text.TextUtils;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clsdk.common.CLLog;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * checkPrice takes the price as a double, while checkPayment takes it as a String, so callers have
 * to supply it in two different forms.
 */
public interface IPurchase extends IBaseConfig {
    <T extends EsdRequestResult> void checkPayment(String mUserEmail, String mPurchaseToken, String mProductId, String mPrice, int mServiceItem, String mDeviceId, CLCallback<T> callback);
    <T extends EsdRequestResult> void checkPrice(String mUserEmail, String mDeviceId, double price, String coupon1, String coupon2, int mServiceItem, CLCallback<T> callback);
    <T extends EsdRequestResult> void checkService(String mUserEmail, String mDeviceId, int mServiceItem, CLCallback<T> callback);
    <T extends CheckTrialAllowResult> void checkTrialAllow(String[] deviceList, CLCallback<T> callback);
    <T extends CurrentServiceResult> void getCurrentDeviceService(String deviceId, int serviceId, CLCallback<T> callback);
    <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String mUserEmail, String mDeviceId, CLCallback<T> callback);
    <T extends GetServiceInfoListResult> void getServiceInfoList(int serviceId, CLCallback<T> callback);
    boolean setConfig(String key, String value);
    boolean setPurchaseParams(String key, String value);
}
