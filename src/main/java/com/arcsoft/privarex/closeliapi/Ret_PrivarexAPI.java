/*
 * Parses a server reply into a code and a data string; the code keeps -1 when the reply is null,
 * empty or not JSON.
 */
package com.arcsoft.privarex.closeliapi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Ret_PrivarexAPI
{
  public static final int ERROR_CODE_SUCCESS = 0;
  public static final int ERROR_CODE_UNKNOWN = -1;
  public String sData;
  public int ret = -1;
  
  public static Ret_PrivarexAPI parse(String response)
  {
    Ret_PrivarexAPI result = new Ret_PrivarexAPI();
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject != null)
        {
          // optInt gives 0 when sdkCode is missing or not numeric, so a JSON reply without a
          // usable sdkCode reads as success code 0; sData becomes "" when sdkData is missing.
          result.ret = jsonObject.optInt("sdkCode");
          result.sData = jsonObject.optString("sdkData");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }
}
