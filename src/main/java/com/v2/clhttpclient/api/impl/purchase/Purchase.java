/*
 * Sends purchase-related requests to the purchase server: price and service checks, payment notice
 * after an Android purchase, trial eligibility, service and purchase listings, and the current
 * service of a device. Each request method starts from the body built by getCommonParams, adds its
 * own keys and turns the body into text. It passes that text, the host from
 * mDns.getPurchaseServer() and one fixed path to performWithEncryptText, which reports the outcome
 * through the caller's callback. The token in the body comes from mConfig, unless
 * setPurchaseParams has stored a non-empty token, which then takes its place.
 */
package com.v2.clhttpclient.api.impl.purchase;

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
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clsdk.common.CLLog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields mDns, mConfig and mPurchaseConfig used below are not declared in this class; they
 * come from BaseRequestWrapper.
 */
public class Purchase extends BaseRequestWrapper implements IPurchase {
    private static final String TAG = "Purchase";

    /**
     * Each path is paired with the host from mDns.getPurchaseServer() in exactly one request
     * method below.
     */
    private static final String URL_PRICE_CHECK = "/lecam/service/price/priceCheck"; // 购买前获取商品价格
    private static final String URL_SERVICE_CHECK = "/lecam/service/check/serviceCheck";// 购买成功前检验
    private static final String URL_APPPAY_CHECK_ANDROID = "/lecam/service/payment/appPaymentInfo"; // Android平台支付成功后通知
    private static final String URL_GET_SERVICE_LIST = "/lecam/service/service/serviceList"; // 商品服务列表查询
    private static final String URL_GET_PURCHASEINFO_LIST = "/lecam/service/serviceInfo/serviceListInfo"; // 用户购买信息查询
    private static final String URL_CURRENT_SERVICE = "/lecam/service/purchase/currentService"; //平台设备的当前有效服务查询


    private static final String URL_CHECK_TRIAL_ALLOW = "/lecam/component/purchase/trial/allow"; // 设备列表是否可设置为试用

    /**
     * Private, so instances come only from createRequest; both arguments are stored as given with
     * no null check, and every request method dereferences mDns, so a null dns fails there.
     */
    private Purchase(IDns mDns, BaseConfiguration config) {
        this.mDns = mDns;
        this.mConfig = config;
    }

    /**
     * Returns a new Purchase on every call.
     */
    public static IPurchase createRequest(IDns dns, BaseConfiguration config) {
        return new Purchase(dns, config);
    }

    // Android平台支付需要调用的接口，通知下支付成功
    @Override
    public <T extends EsdRequestResult> void checkPayment(String mUserEmail, String mPurchaseToken, String mProductId,
            String mPrice, int mServiceItem, String mDeviceId, CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        // Keys are filled in argument order: the first argument goes under did, the second under
        // useremail, then appresult, billingamount, serviceid and orderitem. A JSONException is
        // only printed, and the request is still sent with whatever keys were added before it.
        try {
            body.put("did", mUserEmail);
            body.put("useremail", mPurchaseToken);
            body.put("appresult", mProductId);
            body.put("billingamount", mPrice);
            body.put("serviceid", mServiceItem); // Int类型
            body.put("orderitem", mDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_APPPAY_CHECK_ANDROID, body.toString(), callback);
    }

    /**
     * 购买前获取商品价格
     */

    @Override
    public <T extends EsdRequestResult> void checkPrice(String mUserEmail, String mDeviceId, double price,
            String coupon1, String coupon2, int mServiceItem, CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        // put(String, double) rejects NaN and infinite values, so a NaN price throws there. Price,
        // coupon1 and coupon2 are then all left out, the error is printed and the request still
        // goes out. On Android a null coupon removes that key instead of storing null.
        try {
            body.put("did", mUserEmail);
            body.put("useremail", mDeviceId);
            body.put("serviceid", mServiceItem); // Int类型
            body.put("price", price); // double类型
            body.put("coupon1", coupon1);
            body.put("coupon2", coupon2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_PRICE_CHECK, body.toString(), callback);
    }

    // 购买成功前检验
    @Override
    public <T extends EsdRequestResult> void checkService(String mUserEmail, String mDeviceId, int mServiceItem,
            CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        try {
            body.put("did", mUserEmail);
            body.put("useremail", mDeviceId);
            body.put("serviceid", mServiceItem); // Int类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_SERVICE_CHECK, body.toString(), callback);
    }

    /**
     * 检查设备列表是否可试用
     * 
     */
    @Override
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] deviceList,
            CLCallback<T> callback) {

        JSONObject body = getCommonParams(mConfig);
        // A null deviceList makes Arrays.asList throw before any request is sent; an empty array
        // sends deviceIds as an empty JSON array.
        JSONArray array = new JSONArray(Arrays.asList(deviceList));
        try {

            body.put("deviceIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_CHECK_TRIAL_ALLOW, body.toString(), callback);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // A new object per call lets each request add its own keys without touching another
        // request's body. With a null config the result is empty, and mPurchaseConfig is not
        // consulted either.
        JSONObject baseObject = new JSONObject();
        if (config != null) {
            try {
                // The configured token is written first, and a non-empty purchase token then
                // overwrites the same key. For example, config token A with purchase token B sends
                // B, while a null or empty purchase token keeps A.
                baseObject.put("token", config.getValue("token"));
                if (mPurchaseConfig != null) {
                    String token = (String) mPurchaseConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        baseObject.put("token", token);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return baseObject;
    }

    @Override
    public <T extends CurrentServiceResult> void getCurrentDeviceService(String deviceId, int serviceId, CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        try {
            body.put("deviceid", deviceId);
            body.put("serviceid", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the other request methods, a failure here is also logged through CLLog.
            CLLog.i(TAG, "getCurrentDeviceService error", e);
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_CURRENT_SERVICE, body.toString(), callback);
    }

    /**
     * 查询用户购买信息
     */
    @Override
    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String mUserEmail, String mDeviceId,
            CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        try {
            body.put("did", mUserEmail);
            body.put("useremail", mDeviceId);
            body.put("actionflag", "user_service_purchase_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PURCHASEINFO_LIST, body.toString(), callback);
    }

    @Override
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int serviceId, CLCallback<T> callback) {
        JSONObject body = getCommonParams(mConfig);
        try {
            body.put("serviceid", serviceId); // Int类型
            body.put("actionflag", "user_service_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_SERVICE_LIST, body.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Delegates to setConfigParams and returns its result unchanged.
        return setConfigParams(key, value);
    }

    @Override
    public boolean setPurchaseParams(String key, String value) {
        // The lock makes the creation of mPurchaseConfig and the write one step, so two first
        // calls cannot each create a store and lose one entry.
        synchronized (this) {
            if (mPurchaseConfig == null) {
                mPurchaseConfig = new BaseConfiguration();
            }
            mPurchaseConfig.setString(key, value);
        }
        // Returns true whatever the key or value.
        return true;
    }

}
