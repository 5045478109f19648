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
    Ret_PrivarexAPI localRet_PrivarexAPI = new Ret_PrivarexAPI();
    if (!TextUtils.isEmpty(response)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(response);
        if (localJSONObject != null)
        {
          localRet_PrivarexAPI.ret = localJSONObject.optInt("sdkCode");
          localRet_PrivarexAPI.sData = localJSONObject.optString("sdkData");
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
      }
    }
    return localRet_PrivarexAPI;
  }
}
