/*
 * Implements the location manager interface for map-based location: initialization with a context,
 * a listener-based request for the current location, and a release method.
 */
package com.brilavel.smartknorns.base.model;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.ILocationManager;

/**
 * Description: 地图定位工具类
 */
public class AMapLocationTool implements ILocationManager {

    @Override
    public void initLocation(Context context) {


    }

    @Override
    public void getCurrentLocation(LocationListener listener) {

    }

    public void releaseLocation() {




    }

}
