/*
 * Sends device registration, subscription, subscription-list and alarm-switch requests as signed
 * POST bodies. Each public call starts from getCommonParams, which supplies product key, unified
 * id, flow info and token from the configuration. It then adds its own fields, signs the JSON text
 * built so far and stores the result as "sig". Finally it posts through request to one of the
 * relative paths and parses the reply into a code and a data string. A JSONException returns a
 * result parsed from null, with code -1.
 */
package com.arcsoft.privarex.closeliapi;

import android.os.Build;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.utils.TimeZoneUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpnsRequestAPI
  extends BaseRequestWrapper
{
  private final String tag = "UpnsRequestAPI";
  /**
   * Paths are relative with no leading slash; request appends them to baseUrl with no separator
   * added.
   */
  private String registerPath = "service/device/register";
  private String subscribeAllPath = "service/device/subscribeAll";
  private String subscribePath = "service/device/subscribe";
  private String subscriptionListPath = "service/subscription/list";
  private String switchAlarmPath = "service/device/switchAlarm";
  
  private UpnsRequestAPI(BaseConfiguration configuration)
  {
    this.configuration = configuration;
  }
  
  public static UpnsRequestAPI createUpnsRequest(BaseConfiguration configuration)
  {
    return new UpnsRequestAPI(configuration);
  }
  
  @Override
  public JSONObject getCommonParams(BaseConfiguration configuration)
  {
    // A null configuration yields an empty object. A null value from the configuration leaves its
    // key out, because org.json's put with a null value removes the key.
    JSONObject jsonObject = new JSONObject();
    if (configuration != null) {
      try
      {
        jsonObject.put("product_key", configuration.getValue("product_key"));
        jsonObject.put("unified_id", configuration.getValue("unified_id"));
        jsonObject.put("flow_info", configuration.getValue("flow_info"));
        jsonObject.put("token", configuration.getValue("token"));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        CLLog.i("UpnsRequestAPI", "getCommonParams error", e);
      }
    }
    return jsonObject;
  }
  
  public Ret_PrivarexAPI getWechatPushNoticeList(String deviceUnique)
  {
    // The object comes fresh from getCommonParams on each call, so fields added here do not carry
    // over to later requests.
    JSONObject jsonObject = getCommonParams(this.configuration);
    try
    {
      jsonObject.put("device_unique", deviceUnique);
      jsonObject.put("os_type", 23);
      // sig covers every field added above but not itself, so any new field must be put before
      // this line to be signed; the other methods follow the same order.
      jsonObject.put("sig", signature(jsonObject.toString()));
      return Ret_PrivarexAPI.parse(request(this.subscriptionListPath, jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  /**
   * Every argument is sent as given; zone_type is always the literal "zone_id", and the payload
   * posts to the register path.
   */
  public Ret_PrivarexAPI registerDevice(String deviceToken, int deviceType, int osType, String osVersion, String deviceUnique, String bundleId, boolean useBundle, String deviceName, int subscribeType, String remark, String locale, String zoneId, String appVersion, String deviceModel, String other)
  {
    JSONObject jsonObject = getCommonParams(this.configuration);
    try
    {
      jsonObject.put("device_token", deviceToken);
      jsonObject.put("device_type", deviceType);
      jsonObject.put("os_type", osType);
      jsonObject.put("os_version", osVersion);
      jsonObject.put("device_unique", deviceUnique);
      jsonObject.put("bundle_id", bundleId);
      jsonObject.put("use_bundle", useBundle);
      jsonObject.put("device_name", deviceName);
      jsonObject.put("subscribe_type", subscribeType);
      jsonObject.put("remark", remark);
      jsonObject.put("locale", locale);
      jsonObject.put("zone_id", zoneId);
      jsonObject.put("zone_type", "zone_id");
      jsonObject.put("app_version", appVersion);
      jsonObject.put("device_model", deviceModel);
      jsonObject.put("other", other);
      jsonObject.put("sig", signature(jsonObject.toString()));
      return Ret_PrivarexAPI.parse(request(this.registerPath, jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("UpnsRequestAPI", "registerDevice error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI registerWechatPushNotice(String paramString1, String deviceUnique)
  {
    JSONObject jsonObject = getCommonParams(this.configuration);
    try
    {
      jsonObject.put("device_unique", deviceUnique);
      // device_token is filled with the same deviceUnique value as device_unique.
      jsonObject.put("device_token", deviceUnique);
      // device_type 2, os_type 23 and subscribe true are fixed here regardless of the arguments.
      jsonObject.put("device_type", 2);
      jsonObject.put("os_type", 23);
      jsonObject.put("subscribe", true);
      // The zone id is read from TimeZoneUtils' current setting each time this runs.
      String zoneId = TimeZoneUtils.getTimeZoneSetting().strTimeZoneID;
      jsonObject.put("zone_id", zoneId);
      jsonObject.put("zone_type", "zone_id");
      // Produces a string such as "SDK 30" from the Android API level.
      StringBuilder osVersion = new StringBuilder().append("SDK");
      osVersion.append(" ");
      osVersion.append(Build.VERSION.SDK_INT);
      jsonObject.put("os_version", osVersion.toString());
      jsonObject.put("bundle_id", "com.v2.clsdk");
      jsonObject.put("sig", signature(jsonObject.toString()));
      // Shares the register endpoint with registerDevice, with a fixed bundle_id.
      return Ret_PrivarexAPI.parse(request(this.registerPath, jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  @Override
  public String request(String path)
  {
    return null;
  }
  
  @Override
  public String request(String path, String postBody)
  {
    StringBuilder logMessage = new StringBuilder(128).append("request");
    logMessage.append(" paramIn: url = [").append(path);
    logMessage.append("]");
    CLLog.e("UpnsRequestAPI", logMessage.toString());
    PrivarexCoreServiceManager manager = PrivarexCoreServiceManager.getInstance();
    // Only the path is logged, at error level; the body goes through convertToPostData before the
    // post.
    postBody = PrivarexCoreServiceManager.getInstance().convertToPostData(postBody);
    String url = this.baseUrl + path;
    return manager.request(url, postBody, (String)this.configuration.getValue("user_agent"), (String)this.configuration.getValue("flow_info"), (String)this.configuration.getValue("cert_path"), this.timeout);
  }
  
  /**
   * Posts to the subscribe-all path and identifies the device by its numeric id rather than by
   * device_unique.
   */
  public Ret_PrivarexAPI setSubscribeType(int deviceId, int subscribeType, String bundleId, boolean useBundle)
  {
    JSONObject jsonObject = getCommonParams(this.configuration);
    try
    {
      jsonObject.put("device_id", deviceId);
      jsonObject.put("subscribe_type", subscribeType);
      jsonObject.put("bundle_id", bundleId);
      jsonObject.put("use_bundle", useBundle);
      jsonObject.put("sig", signature(jsonObject.toString()));
      return Ret_PrivarexAPI.parse(request(this.subscribeAllPath, jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI setWechatSwitchAlarmStatus(String deviceUnique, int switchType)
  {
    JSONObject jsonObject = getCommonParams(this.configuration);
    try
    {
      jsonObject.put("device_unique", deviceUnique);
      // os_type 23 and use_bundle true are fixed, whatever the caller passes.
      jsonObject.put("os_type", 23);
      jsonObject.put("switch_type", switchType);
      jsonObject.put("use_bundle", true);
      jsonObject.put("sig", signature(jsonObject.toString()));
      return Ret_PrivarexAPI.parse(request(this.switchAlarmPath, jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  @Override
  public String signature(String originalStr)
  {
    // Signs with the V1 routine keyed by product_secret, unlike EsdUpdateRequestAPI, which uses
    // signatureWithMD5.
    return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1((String)this.configuration.getValue("product_secret"), originalStr);
  }
  
  public Ret_PrivarexAPI subscribeWechatPushNotice(String srcDeviceUnique, String destDeviceUnique)
  {
    JSONObject jsonObject = getCommonParams(this.configuration);
    try
    {
      jsonObject.put("src_device_unique", srcDeviceUnique);
      jsonObject.put("dest_device_unique", destDeviceUnique);
      // Both devices are named by device_unique values, marked by use_device_unique true; status 1
      // and subscribe true are fixed.
      jsonObject.put("use_device_unique", true);
      jsonObject.put("status", 1);
      jsonObject.put("subscribe", true);
      jsonObject.put("sig", signature(jsonObject.toString()));
      return Ret_PrivarexAPI.parse(request(this.subscribePath, jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
}
