/*
 * Module contract: builds a JSON object of common request parameters from a client configuration,
 * and makes an IDeviceData.
 */
package com.v2.proxy;

import com.v2.cldevicedata.CLDeviceData;
import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.IDns;
import org.json.JSONObject;

public interface IOpenModule {
    JSONObject getCommonParams(BaseConfiguration config);
    IDeviceData createDeviceData();
}
