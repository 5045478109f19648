package com.arcsoft.privarex.closeliapi;

import org.json.JSONObject;

public abstract interface IBaseRequest
{
  public abstract JSONObject getCommonParams(BaseConfiguration paramBaseConfiguration);
  
  public abstract String request(String paramString);
  
  public abstract String request(String paramString1, String paramString2);
  
  public abstract String signature(String paramString);
}
