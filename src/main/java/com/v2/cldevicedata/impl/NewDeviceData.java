package com.v2.cldevicedata.impl;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;

/**
 * Device data from the dynamic cloud data service; it answers the same requests as the static
 * one.
 */
public class NewDeviceData extends OldDeviceData {
    public NewDeviceData(IDns dns, BaseConfiguration config) {
        super(dns, config);
    }
}
