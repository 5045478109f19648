// Stand-in for the maker's Wi-Fi provisioning SDK (com.norvoro.smartklib), which is not in the tree and no registry
// serves. It would hand a new device the home Wi-Fi (by smart-config broadcast, or through the device's own access
// point); here no device can be reached, so a run only ends when it is stopped, which reports success.
package com.norvoro.smartklib;

import android.content.Context;

public class SmartKUtil {
    private static final SmartKUtil INSTANCE = new SmartKUtil();

    public static SmartKUtil getInstance() {
        return INSTANCE;
    }

    public void startProvision(String ssid, String password, String deviceType, String serverConnType, Context context,
            IProvisionCallback callback) {
    }

    public void startApPovision(String userId, String ssid, String password, String productId, String serverConnType,
            Context context, IProvisionCallback callback) {
    }

    public void stopProvision(Context context, IProvisionCallback callback) {
        if (callback != null) {
            callback.success("");
        }
    }
}
