/*
 * Single-method listener that receives a CloudLoginResult through onResponse.
 */
package com.arcsoft.privarex.closeliapi.interfaces;

import com.arcsoft.privarex.closeliapi.model.CloudLoginResult;

public abstract interface CloudLoginCallback
{
  public abstract void onResponse(CloudLoginResult result);
}
