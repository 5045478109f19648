package com.v2.cldevicedata.impl;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;

/**
 * Device data from object storage; it answers the same requests as the static cloud data
 * service.
 */
public class OssDeviceData extends OldDeviceData {
    public OssDeviceData(IDns dns, BaseConfiguration config) {
        super(dns, config);
    }
}
