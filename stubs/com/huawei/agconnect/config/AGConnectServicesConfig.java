// Stand-in for the Huawei AppGallery Connect SDK (com.huawei.agconnect), which no registry serves: the app has no
// agconnect-services.json here, so every key reads as empty.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig INSTANCE = new AGConnectServicesConfig();

    public static AGConnectServicesConfig fromContext(Context context) {
        return INSTANCE;
    }

    public String getString(String path) {
        return "";
    }
}
