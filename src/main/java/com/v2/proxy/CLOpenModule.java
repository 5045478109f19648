/*
 * Open-module request wrapper on the shared DNS adapter and configuration. Its one real task is
 * createDeviceData, which builds a DYNAMIC device-data proxy on that same DNS and configuration.
 */
package com.v2.proxy;

import com.v2.cldevicedata.CLDeviceData;
import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.IDns;

import org.json.JSONObject;

public class CLOpenModule extends BaseRequestWrapper implements IOpenModule {

  private CLOpenModule(IDns dns, BaseConfiguration config) {
      this.mDns = dns;
      this.mConfig = config;
    }

  /**
   * Returns null, so this module contributes no common parameters.
   */
  @Override
  public JSONObject getCommonParams(BaseConfiguration config) {
    return null;
  }

  public static CLOpenModule createRequest(IDns dns, BaseConfiguration config) {
      return new CLOpenModule(dns, config);
  }

  @Override
  public IDeviceData createDeviceData() {
    com.v2.cldevicedata.impl.CLInvocationHandler handler = new com.v2.cldevicedata.impl.CLInvocationHandler();
    return handler.createInstance(CLDeviceData.class, mDns, mConfig, CdsType.DYNAMIC);
  }

}
