/*
 * Location lookup that reports city and province, or an error message, through a listener.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;

public interface ILocationManager {

    void getCurrentLocation(LocationListener listener);

    void initLocation(Context context);

    interface LocationListener {
        void onGetLocationCity(String city, String province);
        void onLocationError(String errorMes);
    }


}
