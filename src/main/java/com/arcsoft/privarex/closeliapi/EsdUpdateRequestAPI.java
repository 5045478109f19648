/*
 * Builds JSON payloads for a compatibility check, a product key lookup and an activity list, and
 * posts them through the core service manager singleton. Each reply is parsed into a result object
 * holding a code and a data string. Each public call fills a JSONObject, hands its text to one of
 * two send paths, and parses what comes back. On a JSONException the call returns a result parsed
 * from null, so its code stays -1. User agent, flow info, certificate path and product secret all
 * come from the configuration given at creation.
 */
package com.arcsoft.privarex.closeliapi;

import com.v2.clsdk.common.CLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EsdUpdateRequestAPI
  extends BaseRequestWrapper
{
  /**
   * Private, so instances come only from createAndLinkRequest; baseUrl and timeout used by the
   * send paths are inherited and not set here.
   */
  private EsdUpdateRequestAPI(BaseConfiguration configuration)
  {
    this.configuration = configuration;
  }
  
  // Posts the payload as a form field named "jsonObject".
  private String requestWithJsonObject(String path, String postBody)
  {
    // Unlike request(path, body), this path skips convertToPostData and adds the form key itself,
    // so the body must already be in its final form, here the encrypted text.
    postBody = "jsonObject=" + postBody;
    return PrivarexCoreServiceManager.getInstance().request(this.baseUrl + path, postBody, (String)this.configuration.getValue("user_agent"), (String)this.configuration.getValue("flow_info"), (String)this.configuration.getValue("cert_path"), this.timeout);
  }
  
  public static EsdUpdateRequestAPI createAndLinkRequest(BaseConfiguration configuration)
  {
    return new EsdUpdateRequestAPI(configuration);
  }
  
  /**
   * The JSON text is sent through request(path, body), which converts it with convertToPostData
   * before posting.
   */
  public Ret_PrivarexAPI checkCompatibility(String productKey, String os, String clientAppVersion, String[] cameraIds, boolean includeDisabled, String signFrom, String bundleId)
  {
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("productKey", productKey);
      jsonObject.put("os", os);
      jsonObject.put("clientAppVersion", clientAppVersion);
      JSONArray cameraIdArray = new JSONArray();
      // A null cameraIds still sends an empty array, giving "cameraId":[] in the payload.
      if (cameraIds != null)
      {
        int i = 0;
        while (i < cameraIds.length)
        {
          cameraIdArray.put(cameraIds[i]);
          i += 1;
        }
      }
      jsonObject.put("cameraId", cameraIdArray);
      // Sent as the string "true" or "false", not as a JSON boolean.
      jsonObject.put("includeDisabled", String.valueOf(includeDisabled));
      jsonObject.put("signFrom", signFrom);
      jsonObject.put("bundleId", bundleId);
      return Ret_PrivarexAPI.parse(request("/auto-update/checkCompatibility", jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "checkCompatibility error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  /**
   * Returns null; the payloads in this class are built without common parameters.
   */
  @Override
  public JSONObject getCommonParams(BaseConfiguration configuration)
  {
    return null;
  }
  
  public Ret_PrivarexAPI getProductKeyInfo(String modelId)
  {
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("productkey", this.configuration.getValue("product_key"));
      jsonObject.put("secret", this.configuration.getValue("product_secret"));
      jsonObject.put("modelid", modelId);
      // The payload holds product_key and product_secret from the configuration; it is encrypted
      // with DES before sending and gets no signature field.
      String encryptedBody = PrivarexCoreServiceManager.getInstance().encryptWithDES("YOUR_KEY", jsonObject.toString());
      return Ret_PrivarexAPI.parse(requestWithJsonObject("/lecam/service/support/getProductkeyInfo", encryptedBody));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "getProductKeyInfo error", e);
    }
    return Ret_PrivarexAPI.parse(null);
  }
  
  public Ret_PrivarexAPI h5ActivityList(String token)
  {
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("accessKey", this.configuration.getValue("product_key"));
      jsonObject.put("token", token);
      // The signature is computed over JSON text holding only accessKey and token, before the
      // signature key is added; adding fields after this line would leave them unsigned.
      jsonObject.put("signature", signature(jsonObject.toString()));
      return Ret_PrivarexAPI.parse(request("/lecam/sigV3/andmu/h5ActivityList", jsonObject.toString()));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "h5ActivityList: JSONException error", e);
      return Ret_PrivarexAPI.parse(null);
    }
    catch (UnsatisfiedLinkError error)
    {
      // UnsatisfiedLinkError, thrown when a native method cannot be linked, is caught so the call
      // returns a failed result with code -1 instead of propagating.
      error.printStackTrace();
      CLLog.i("EsdUpdateRequestAPI", "h5ActivityList: UnsatisfiedLinkError error", error);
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
    CLLog.e("EsdUpdateRequestAPI", logMessage.toString());
    PrivarexCoreServiceManager manager = PrivarexCoreServiceManager.getInstance();
    // Only the path is logged, at error level; the body is converted before sending.
    postBody = PrivarexCoreServiceManager.getInstance().convertToPostData(postBody);
    // No separator is inserted between baseUrl and path, which is why each path in this class
    // begins with "/".
    String url = this.baseUrl + path;
    return manager.request(url, postBody, (String)this.configuration.getValue("user_agent"), (String)this.configuration.getValue("flow_info"), (String)this.configuration.getValue("cert_path"), this.timeout);
  }
  
  @Override
  public String signature(String originalStr)
  {
    return PrivarexCoreServiceManager.getInstance().signatureWithMD5((String)this.configuration.getValue("product_secret"), originalStr);
  }
}
