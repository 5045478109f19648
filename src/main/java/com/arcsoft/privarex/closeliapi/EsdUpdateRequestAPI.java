package com.arcsoft.privarex.closeliapi;

import com.v2.clsdk.common.CLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EsdUpdateRequestAPI
  extends BaseRequestWrapper
{
  private EsdUpdateRequestAPI(BaseConfiguration paramBaseConfiguration)
  {
    this.configuration = paramBaseConfiguration;
  }
  
  // Posts the payload as a form field named "jsonObject".
  private String requestWithJsonObject(String paramString1, String paramString2)
  {
    paramString2 = "jsonObject=" + paramString2;
    return PrivarexCoreServiceManager.getInstance().request(this.baseUrl + paramString1, paramString2, (String)this.configuration.getValue("user_agent"), (String)this.configuration.getValue("flow_info"), (String)this.configuration.getValue("cert_path"), this.timeout);
  }
  
  public static EsdUpdateRequestAPI createAndLinkRequest(BaseConfiguration paramBaseConfiguration)
  {
    return new EsdUpdateRequestAPI(paramBaseConfiguration);
  }
  
  public Ret_PrivarexAPI checkCompatibility(String paramString1, String paramString2, String paramString3, String[] paramArrayOfString, boolean paramBoolean, String paramString4, String paramString5)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("productKey", paramString1);
      localJSONObject.put("os", paramString2);
      localJSONObject.put("clientAppVersion", paramString3);
      JSONArray localJSONArray = new JSONArray();
      if (paramArrayOfString != null)
      {
        int i = 0;
        while (i < paramArrayOfString.length)
        {
          localJSONArray.put(paramArrayOfString[i]);
          i += 1;
        }
      }
      localJSONObject.put("cameraId", localJSONArray);
      localJSONObject.put("includeDisabled", String.valueOf(paramBoolean));
      localJSONObject.put("signFrom", paramString4);
      localJSONObject.put("bundleId", paramString5);
      return Ret_PrivarexAPI.parse(request("/auto-update/checkCompatibility", localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "checkCompatibility error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  @Override
  public JSONObject getCommonParams(BaseConfiguration paramBaseConfiguration)
  {
    return null;
  }
  
  public Ret_PrivarexAPI getProductKeyInfo(String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("productkey", this.configuration.getValue("product_key"));
      localJSONObject.put("secret", this.configuration.getValue("product_secret"));
      localJSONObject.put("modelid", paramString);
      paramString = PrivarexCoreServiceManager.getInstance().encryptWithDES("YOUR_KEY", localJSONObject.toString());
      return Ret_PrivarexAPI.parse(requestWithJsonObject("/lecam/service/support/getProductkeyInfo", paramString));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "getProductKeyInfo error", localJSONException);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI h5ActivityList(String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("accessKey", this.configuration.getValue("product_key"));
      localJSONObject.put("token", paramString);
      paramString = signature(localJSONObject.toString());
      localJSONObject.put("signature", paramString);
      return Ret_PrivarexAPI.parse(request("/lecam/sigV3/andmu/h5ActivityList", localJSONObject.toString()));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "h5ActivityList: JSONException error", localJSONException);
      return Ret_PrivarexAPI.parse(null);
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      localUnsatisfiedLinkError.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "h5ActivityList: UnsatisfiedLinkError error", localUnsatisfiedLinkError);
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
    CLLog.e("EsdUpdateRequestAPI", ((StringBuilder)localObject).toString());
    localObject = PrivarexCoreServiceManager.getInstance();
    paramString2 = PrivarexCoreServiceManager.getInstance().convertToPostData(paramString2);
    paramString1 = this.baseUrl + paramString1;
    return ((PrivarexCoreServiceManager)localObject).request(paramString1, paramString2, (String)this.configuration.getValue("user_agent"), (String)this.configuration.getValue("flow_info"), (String)this.configuration.getValue("cert_path"), this.timeout);
  }
  
  @Override
  public String signature(String paramString)
  {
    return PrivarexCoreServiceManager.getInstance().signatureWithMD5((String)this.configuration.getValue("product_secret"), paramString);
  }
}
