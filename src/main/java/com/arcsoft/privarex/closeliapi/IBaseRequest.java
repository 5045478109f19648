/*
 * Contract for request wrappers: common parameters, a send by path alone, a send with a post body,
 * and signing of a payload string.
 */
package com.arcsoft.privarex.closeliapi;

import org.json.JSONObject;

public abstract interface IBaseRequest
{
  public abstract JSONObject getCommonParams(BaseConfiguration configuration);
  
  public abstract String request(String path);
  
  public abstract String request(String path, String postBody);
  
  public abstract String signature(String originalStr);
}
