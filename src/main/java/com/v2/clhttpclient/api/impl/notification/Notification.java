/*
 * Builds and sends push-notification service requests: device registration, subscriptions, the
 * alarm switch, message counts and notification e-mail addresses. Every request method starts from
 * getCommonParams, adds its own fields, signs the JSON text built so far under "sig", and posts
 * that text with requestAsync to the domain from mDns.getUpnsDomain(), passing the caller's
 * callback through. Common fields come from mConfig. A token set through setNotificationParams is
 * kept in mNotificationConfig and replaces the configured token in every later request. Instances
 * come only from createRequest, since the constructor is private.
 */
package com.v2.clhttpclient.api.impl.notification;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends BaseRequestWrapper implements INotification {

    /**
     * Log tag passed to every CLLog call in this class.
     */
    private String TAG="UpnsRequestAPI";

    // upns
    private String UPNS_REGISTER_URL =  "/service/device/register"; // 注册推送
    private String UPNS_SUBSCRIBETYPE_URL =  "/service/device/subscribeAll"; // 推送订阅
    private String UPNS_WECHAT_SUBSCRIBE_URL =  "/service/device/subscribe"; // 订阅提醒
    private String UPNS_WECHAT_SUBSCRIBELIST_URL =  "/service/subscription/list"; // 获取订阅列表
    private String UPNS_WECHAT_SWITCH_ALARM_URL =  "/service/device/switchAlarm"; // 设置消息开关
    private String UPNS_MESSAGE_COUNT =  "/service/message/count"; // 获取消息数量
    private String UPNS_ADD_EMAIL =  "/service/mail/add"; // 添加邮箱
    private String UPNS_DELETE_EMAIL =  "/service/mail/delete"; // 删除邮箱

    /**
     * Stores the resolver that supplies the UPNS domain and the configuration read by
     * getCommonParams in the inherited mDns and mConfig fields.
     */
    private Notification(IDns dns, BaseConfiguration config){
        mDns = dns;
        mConfig = config;
    }
    
    public static INotification createRequest(IDns dns, BaseConfiguration config){
        return new Notification(dns,config);
    }
    
    @Override
    public <T extends UpnsRegisterResult> void addNotificationEmail(
            String deviceuniqueId, CLCallback<T> callback){
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_unique", deviceuniqueId);
            // The e-mail sent is read from CloudManager at call time, not taken from a parameter.
            object.put("send_mails", CloudManager.getInstance().getEmail());
            // The signature is computed over the JSON text at this point, so it covers every field
            // already put but not itself; a field added after this line would be sent outside the
            // signature.
            String sig = signature(object.toString());
            object.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "addNotificationEmail error", e);
        }
        requestAsync(mDns.getUpnsDomain(),UPNS_ADD_EMAIL, object.toString(),callback);
    }

    /**
     * With a null config the result is an empty object. Otherwise product_key, unified_id,
     * flow_info and token are copied from config, and then a non-empty token from
     * mNotificationConfig replaces the copied token. Example: a config token "a" and a
     * notification token "b" give "b"; a notification token of "" or none keeps "a".
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject jsonObject = new JSONObject();
        if (config != null) {
            try {
                jsonObject.put("product_key", config.getValue("product_key"));
                jsonObject.put("unified_id", config.getValue("unified_id"));
                jsonObject.put("flow_info", config.getValue("flow_info"));
                jsonObject.put("token", config.getValue("token"));

                if (mNotificationConfig != null) {
                    String token = (String) mNotificationConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return jsonObject;
    }

    /**
     * Sends only the common fields and the device id, signed, to the message-count path.
     */
    @Override
    public <T extends UpnsMessageCountResult> void getMessageCount(String deviceuniqueId, CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_unique", deviceuniqueId);
            String sig = signature(object.toString());
            object.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getMessageCount error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_MESSAGE_COUNT, object.toString(), callback);
    }

    @Override
    public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String registerID, CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_unique", registerID);
            // os_type is fixed at 23 here regardless of the caller.
            object.put("os_type", 23);
            String sig = signature(object.toString());
            object.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getPushNoticeList error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_WECHAT_SUBSCRIBELIST_URL, object.toString(),callback);
    }

    /**
     * Each argument goes under its own key, with osType sent as os_type and local as locale. The
     * fixed device_type 2 and zone_type "zone_id" are added as well. The signature is computed
     * after all of them, so it covers every field.
     */
    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String token,
                                            int osType,
                                            String osVersion,
                                            String deviceUnique,
                                            String bundleID,
                                            boolean useBundle,
                                            String deviceName,
                                            int subscribeType,
                                            String remark,
                                            String local,
                                            String zoneID,
                                            String appVersion,
                                            String deviceModel,
                                            String other, CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_token", token);
            object.put("device_type", 2);
            object.put("os_type", osType);
            object.put("os_version", osVersion);
            object.put("device_unique", deviceUnique);
            object.put("bundle_id", bundleID);
            object.put("use_bundle", useBundle);
            object.put("device_name", deviceName);
            object.put("subscribe_type", subscribeType);
            object.put("remark", remark);
            object.put("locale", local);
            object.put("zone_id", zoneID);
            object.put("zone_type","zone_id");
            object.put("app_version", appVersion);
            object.put("device_model", deviceModel);
            object.put("other",other);
            String sig = signature(object.toString());
            object.put("sig", sig);
            // 日志中不输出令牌
            JSONObject logged = new JSONObject(object.toString());
            logged.remove("token");
            logged.remove("device_token");
            CLLog.d(TAG, "registerNotice params is "+logged.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "registerNotice error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_REGISTER_URL, object.toString(), callback);
    }

    /**
     * Builds the same body as addNotificationEmail, including the e-mail from CloudManager, but
     * sends it to the delete path.
     */
    @Override
    public <T extends UpnsRegisterResult> void removeNotificationEmail(String deviceuniqueId, CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_unique", deviceuniqueId);
            object.put("send_mails", CloudManager.getInstance().getEmail());
            String sig = signature(object.toString());
            object.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "removeNotificationEmail error", e);
        }
        requestAsync(mDns.getUpnsDomain(),UPNS_DELETE_EMAIL, object.toString(),callback);
    }

    /**
     * Delegates to the inherited setConfigParams and returns its result.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key,value);
    }

    /**
     * mNotificationConfig is created lazily inside the lock, so two concurrent first calls cannot
     * each make their own. The method always returns true.
     */
    @Override
    public boolean setNotificationParams(String key, String value) {
        synchronized (this){
            if(mNotificationConfig == null){
              mNotificationConfig = new BaseConfiguration();
            }
            mNotificationConfig.setString(key,value);
        }
        return true;
    }

    @Override
    public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String registerID, 
                        int deviceTtpe, int osType, CLCallback<T> callback) {
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_unique", registerID);
            // Zero or a negative osType leaves os_type out of the request entirely.
            if (osType > 0) {
                object.put("os_type", osType);
            }
            // The deviceTtpe argument is sent as switch_type, and use_bundle is always true here
            // whatever the caller wants.
            object.put("switch_type", deviceTtpe);
            object.put("use_bundle", true);
            String sig = signature(object.toString());
            object.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "setSwitchAlarmStatus error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_WECHAT_SWITCH_ALARM_URL, object.toString(), callback);
    }

    @Override
    public <T extends UpnsRequestResult> void subscribeAll(String deviceUnique,
                                                           int subscribeType,
                                                           String bundleId,
                                                           boolean useBundle, CLCallback<T> callback) {
        // The device id, subscription type and bundle settings all go in before the signature is
        // computed, so all are covered by sig.
        JSONObject object = getCommonParams(mConfig);
        try {
            object.put("device_unique", deviceUnique);
            object.put("subscribe_type", subscribeType);
            object.put("bundle_id", bundleId);
            object.put("use_bundle", useBundle);

            String sig = signature(object.toString());
            object.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "subscribeAll error", e);
        }
        requestAsync(mDns.getUpnsDomain(), UPNS_SUBSCRIBETYPE_URL, object.toString(), callback);
    }
}
