/*
 * Declares push-notification requests: registering a device token with its OS, app, locale, zone
 * and model details, listing subscriptions, counting messages, subscribing to everything,
 * switching alarm status, and adding or removing a notification email. Each request reports
 * through a CLCallback bounded by an Upns result model, and the register and email calls share
 * UpnsRegisterResult. getPushNoticeList and setSwitchAlarmStatus are keyed by a registerID,
 * whereas the email and message-count calls take a device unique id.
 */
package com.v2.clhttpclient.api.protocol.notification;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

public interface INotification extends IBaseConfig {
    <T extends UpnsRegisterResult> void addNotificationEmail( String deviceuniqueId, CLCallback<T> callback);
    <T extends UpnsMessageCountResult> void getMessageCount(String deviceuniqueId, CLCallback<T> callback);
    <T extends UpnsSubscriptionListResult> void getPushNoticeList(String registerID, CLCallback<T> callback);
    <T extends UpnsRegisterResult> void registerNotice(String token, int osType, String osVersion, String deviceUnique, String bundleID, boolean useBundle, String deviceName, int subscribeType, String remark, String local, String zoneID, String appVersion, String deviceModel, String other, CLCallback<T> callback);
    <T extends UpnsRegisterResult> void removeNotificationEmail(String deviceuniqueId, CLCallback<T> callback);
    /**
     * Two boolean key/value setters with no fixed key names at this level.
     */
    boolean setConfig(String key, String value);
    boolean setNotificationParams(String key, String value);
    <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String registerID, int deviceTtpe, int osType, CLCallback<T> callback);
    <T extends UpnsRequestResult> void subscribeAll(String deviceUnique, int subscribeType, String bundleId, boolean useBundle, CLCallback<T> callback);
}
