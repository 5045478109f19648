/*
 * Holds two static helpers. One doubles every backslash so a string can sit inside a JSON string
 * literal. The other checks a Wi-Fi SSID against the AP-mode SSID prefixes of the configured
 * supported device types.
 */
package com.brilavel.smartknorns.activity.config.utils;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.base.model.SupportDevice;

public class StringUtils {

    /**
     * Only backslashes are escaped, and quotes and control characters pass through unchanged.
     * Example: the three characters a, backslash, b become four: a, two backslashes, b.
     */
    public static String string2Json(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    // 判断SSID是否以设备AP配网的SSID前缀开头
    public static boolean containAPSSID(String ssid) {
        // Each supported type is turned into its static handler. A type is skipped when it has no
        // handler, no config handler or a null prefix. The first prefix that the SSID starts with
        // returns true.
        SupportDevice[] supportDevices = BaseApplication.getInstance().getConfig().getSupportDevices();
        if (supportDevices != null && supportDevices.length > 0) {
            for (int i = 0; i < supportDevices.length; i++) {
                IDeviceStatic deviceStatic = DeviceStaticFactory.newInstance(supportDevices[i].getType());
                if (deviceStatic != null) {
                    IDeviceConfig configHandler = deviceStatic.getIDeviceConfig();
                    if (configHandler != null) {
                        String ps = configHandler.getAPConfigSSID();
                        if (ps != null && ssid.startsWith(ps)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
