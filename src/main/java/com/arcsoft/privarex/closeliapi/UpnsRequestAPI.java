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
  private String registerPath = "service/device/register";
  private String subscribeAllPath = "service/device/subscribeAll";
  private String subscribePath = "service/device/subscribe";
  private String subscriptionListPath = "service/subscription/list";
  private String switchAlarmPath = "service/device/switchAlarm";
  
  private UpnsRequestAPI(BaseConfiguration paramBaseConfiguration)
  {
    this.configuration = paramBaseConfiguration;
  }
  
  public static UpnsRequestAPI createUpnsRequest(BaseConfiguration paramBaseConfiguration)
  {
    return new UpnsRequestAPI(paramBaseConfiguration);
  }
  
  @Override
  public JSONObject getCommonParams(BaseConfiguration paramBaseConfiguration)
  {
    JSONObject localJSONObject = new JSONObject();
    if (paramBaseConfiguration != null) {
      try
      {
        localJSONObject.put("product_key", paramBaseConfiguration.getValue("product_key"));
        localJSONObject.put("unified_id", paramBaseConfiguration.getValue("unified_id"));
        localJSONObject.put("flow_info", paramBaseConfiguration.getValue("flow_info"));
        localJSONObject.put("token", paramBaseConfiguration.getValue("token"));
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        CLLog.i("UpnsRequestAPI", "getCommonParams error", localJSONException);
      }
    }
    return localJSONObject;
  }
  
  public Ret_PrivarexAPI getWechatPushNoticeList(String paramString)
  {
    JSONObject localJSONObject = getCommonParams(this.configuration);
    try
    {
      localJSONObject.put("device_unique", paramString);
      localJSONObject.put("os_type", 23);
      paramString = signature(localJSONObject.toString());
      localJSONObject.put("sig", paramString);
      return Ret_PrivarexAPI.parse(request(this.subscriptionListPath, localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI registerDevice(String paramString1, int paramInt1, int paramInt2, String paramString2, String paramString3, String paramString4, boolean paramBoolean, String paramString5, int paramInt3, String paramString6, String paramString7, String paramString8, String paramString9, String paramString10, String paramString11)
  {
    JSONObject localJSONObject = getCommonParams(this.configuration);
    try
    {
      localJSONObject.put("device_token", paramString1);
      localJSONObject.put("device_type", paramInt1);
      localJSONObject.put("os_type", paramInt2);
      localJSONObject.put("os_version", paramString2);
      localJSONObject.put("device_unique", paramString3);
      localJSONObject.put("bundle_id", paramString4);
      localJSONObject.put("use_bundle", paramBoolean);
      localJSONObject.put("device_name", paramString5);
      localJSONObject.put("subscribe_type", paramInt3);
      localJSONObject.put("remark", paramString6);
      localJSONObject.put("locale", paramString7);
      localJSONObject.put("zone_id", paramString8);
      localJSONObject.put("zone_type", "zone_id");
      localJSONObject.put("app_version", paramString9);
      localJSONObject.put("device_model", paramString10);
      localJSONObject.put("other", paramString11);
      paramString1 = signature(localJSONObject.toString());
      localJSONObject.put("sig", paramString1);
      return Ret_PrivarexAPI.parse(request(this.registerPath, localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("UpnsRequestAPI", "registerDevice error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI registerWechatPushNotice(String paramString1, String paramString2)
  {
    JSONObject localJSONObject = getCommonParams(this.configuration);
    try
    {
      localJSONObject.put("device_unique", paramString2);
      localJSONObject.put("device_token", paramString2);
      localJSONObject.put("device_type", 2);
      localJSONObject.put("os_type", 23);
      localJSONObject.put("subscribe", true);
      String str = TimeZoneUtils.getTimeZoneSetting().strTimeZoneID;
      localJSONObject.put("zone_id", str);
      localJSONObject.put("zone_type", "zone_id");
      StringBuilder localStringBuilder = new StringBuilder().append("SDK");
      localStringBuilder.append(" ");
      localStringBuilder.append(Build.VERSION.SDK_INT);
      localJSONObject.put("os_version", localStringBuilder.toString());
      localJSONObject.put("bundle_id", "com.v2.clsdk");
      paramString1 = signature(localJSONObject.toString());
      localJSONObject.put("sig", paramString1);
      return Ret_PrivarexAPI.parse(request(this.registerPath, localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  @Override
  public String request(String paramString)
  {
    return null;
  }
  
  @Override
  public String request(String paramString1, String paramString2)
  {
    Object localObject = new StringBuilder(128).append("request");
    ((StringBuilder)localObject).append(" paramIn: url = [").append(paramString1);
    ((StringBuilder)localObject).append("]");
    CLLog.e("UpnsRequestAPI", ((StringBuilder)localObject).toString());
    localObject = PrivarexCoreServiceManager.getInstance();
    paramString2 = PrivarexCoreServiceManager.getInstance().convertToPostData(paramString2);
    paramString1 = this.baseUrl + paramString1;
    return ((PrivarexCoreServiceManager)localObject).request(paramString1, paramString2, (String)this.configuration.getValue("user_agent"), (String)this.configuration.getValue("flow_info"), (String)this.configuration.getValue("cert_path"), this.timeout);
  }
  
  public Ret_PrivarexAPI setSubscribeType(int paramInt1, int paramInt2, String paramString, boolean paramBoolean)
  {
    JSONObject localJSONObject = getCommonParams(this.configuration);
    try
    {
      localJSONObject.put("device_id", paramInt1);
      localJSONObject.put("subscribe_type", paramInt2);
      localJSONObject.put("bundle_id", paramString);
      localJSONObject.put("use_bundle", paramBoolean);
      paramString = signature(localJSONObject.toString());
      localJSONObject.put("sig", paramString);
      return Ret_PrivarexAPI.parse(request(this.subscribeAllPath, localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI setWechatSwitchAlarmStatus(String paramString, int paramInt)
  {
    JSONObject localJSONObject = getCommonParams(this.configuration);
    try
    {
      localJSONObject.put("device_unique", paramString);
      localJSONObject.put("os_type", 23);
      localJSONObject.put("switch_type", paramInt);
      localJSONObject.put("use_bundle", true);
      paramString = signature(localJSONObject.toString());
      localJSONObject.put("sig", paramString);
      return Ret_PrivarexAPI.parse(request(this.switchAlarmPath, localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  @Override
  public String signature(String paramString)
  {
    return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1((String)this.configuration.getValue("product_secret"), paramString);
  }
  
  public Ret_PrivarexAPI subscribeWechatPushNotice(String paramString1, String paramString2)
  {
    JSONObject localJSONObject = getCommonParams(this.configuration);
    try
    {
      localJSONObject.put("src_device_unique", paramString1);
      localJSONObject.put("dest_device_unique", paramString2);
      localJSONObject.put("use_device_unique", true);
      localJSONObject.put("status", 1);
      localJSONObject.put("subscribe", true);
      paramString1 = signature(localJSONObject.toString());
      localJSONObject.put("sig", paramString1);
      return Ret_PrivarexAPI.parse(request(this.subscribePath, localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("UpnsRequestAPI", "setSubscribeType error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
}
