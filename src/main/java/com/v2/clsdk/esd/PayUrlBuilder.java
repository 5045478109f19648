/*
 * Builds pay-page URLs for a device. Each builder puts the current cloud token, the device id and
 * the SDK product key into a JSON object, DES-encrypts the JSON text with DESEncryptUtil, and
 * appends the result as the json_object query value to the pay server address from CLDNS. Both
 * builders return null when there is no token or no device id, and also when building or
 * encryption throws, so callers must check for null.
 */
package com.v2.clsdk.esd;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.utils.DESEncryptUtil;
import com.v2.clsdk.dns.CLDNS;

import org.json.JSONObject;

public class PayUrlBuilder {
    /**
     * 构建app支付地址
     */
    public static String buildAppPayUrl(String deviceId) {
        // The check runs before any JSON or encryption work, so a missing login or an empty device
        // id returns null straight away.
        if (TextUtils.isEmpty(CloudManager.getInstance().getToken()) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        String appPayUrlFormat = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("token", CloudManager.getInstance().getToken());
            jsonObject.putOpt("deviceid", deviceId);
            jsonObject.putOpt("productKey", CLSDK.getProductKey());
            // The app-pay request always sends plat and payType as "1"; the PayPal request sends
            // plat only.
            jsonObject.putOpt("plat", "1");
            jsonObject.putOpt("payType", "1");
            String encyptInfo = DESEncryptUtil.encrypt(jsonObject.toString());
            // The result has the form <pay server>/appPay?json_object=<encrypted JSON text>.
            appPayUrlFormat = String.format(CLDNS.getPayServer() + "/appPay?json_object=%s", encyptInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appPayUrlFormat;

    }

    /**
     * 构建paypal支付地址
     */
    public static String buildPaypalPayUrl(String deviceId, String langCode) {
        if (TextUtils.isEmpty(CloudManager.getInstance().getToken()) || TextUtils.isEmpty(deviceId)) {
            return null;
        }
        String paypalUrlFormat = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("token", CloudManager.getInstance().getToken());
            jsonObject.putOpt("deviceid", deviceId);
            jsonObject.putOpt("productKey", CLSDK.getProductKey());
            // A null or empty langCode falls back to "en", so the server always receives a
            // langcode.
            if (!TextUtils.isEmpty(langCode)) {
                jsonObject.putOpt("langcode", langCode);
            } else {
                jsonObject.putOpt("langcode", "en");
            }
            jsonObject.putOpt("plat", "1");
            String encyptInfo = DESEncryptUtil.encrypt(jsonObject.toString());
            // The result has the form <pay server>/paypalPayment?json_object=<encrypted JSON
            // text>.
            paypalUrlFormat = String.format(CLDNS.getPayServer() + "/paypalPayment?json_object=%s", encyptInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return paypalUrlFormat;
    }
}
