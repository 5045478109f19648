/*
 * Static network helpers. Connectivity is checked through ConnectivityManager, and reachability is
 * tested by running the system ping command or opening a TCP connection. Device identifiers are
 * built from ANDROID_ID, the telephony device ID or the Wi-Fi MAC address. isLanConnect decides
 * whether a device is on the phone's current Wi-Fi by comparing BSSIDs, and isNetConnect is the
 * check MulDeviceTimerThread uses to choose between the server path and the local path.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
public class NetUtil {
    private static String uuidFileName = Environment
            .getExternalStorageDirectory().getPath();
    private Socket socket;

    /**
     * Reads the whole file in one read, sized by available(), and decodes it as UTF-8. Returns
     * null when the file is null or missing, or when any read step throws.
     */
    private static String readUUIDFromFile(File uuidFile) {
        if (uuidFile != null && uuidFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(uuidFile);
                byte[] readBytes = new byte[fis.available()];
                fis.read(readBytes);
                return new String(readBytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    private static void saveUUIDToFile(File uuidFile, String uuid) {
    }

    /**
     * Runs one ping with a 5-second deadline against destAddr, or against a fixed default host
     * when destAddr is null or empty. Returns true only when ping exits with 0, and false on any
     * exception, including an interrupt while waiting.
     */
    public static boolean currentNetworkIsAvailable(String destAddr) {
        if (TextUtils.isEmpty(destAddr)) {
            destAddr = "www.baidu.com";
        }
        Log.INSTANCE.d("NetUtil", "ping " + destAddr);
        Runtime runtime = Runtime.getRuntime();
        try {
            Process proc = runtime.exec("ping -c 1 -w 5 " + destAddr);
            int val = proc.waitFor();
            Log.INSTANCE.d("NetUtil", "ping = " + val);
            return (val == 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 获取设备的 ANDROID_ID，用作唯一标识
     *
     * @param context 上下文
     * @return ANDROID_ID
     */
    public static String getMacAddress(Context context) {
        String macAddrStr = null;
        macAddrStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return macAddrStr;
    }


    /**
     * True only when there is an active network and it reports itself available; a null context
     * gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Unlike currentNetworkIsAvailable, this ping has a 100-second deadline, so the calling thread
     * may block that long. Exit code 0 is the only success.
     */
    public static boolean pingIpAddress(String ip) {
        try {
            Process p = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 100 " + ip);
            int status = p.waitFor();
            if (status == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a TCP connection to port 53 of a fixed address with a 5-second connect timeout. Any
     * IOException, including that timeout, gives false.
     */
    public static boolean dnsIsAvailable() {
        try {
            Socket sock = new Socket();
            InetSocketAddress sockaddr = new InetSocketAddress(InetAddress.getByName("8.8.8.8"), 53);
            sock.connect(sockaddr, 5000);
            sock.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True as soon as any network, not only the active one, is CONNECTED. A null context, a
     * missing manager or an empty list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();
        if (net_info == null || net_info.length <= 0) {
            return false;
        }

        for (int i = 0; i < net_info.length; i++) {
            if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    public static boolean isNetConnect(Context context) {
        return isNetworkAvailable(context);
    }

    /** The same check on the application's context, for callers that hold none. */
    public static boolean isNetConnect() {
        return isNetConnect(com.brilavel.smartknorns.base.BaseApplication.applicationContext);
    }

    /**
     * CONNECTING counts as connected here, so this can be true before the Wi-Fi link is fully up.
     * A null context gives false.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifiState = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiState == NetworkInfo.State.CONNECTED
                    || wifiState == NetworkInfo.State.CONNECTING) {
                return true;
            }
        }

        return false;

    }

    /**
     * Normalizes the address to lowercase with '-' separators, so a reported 'AA:BB:CC:DD:EE:FF'
     * becomes 'aa-bb-cc-dd-ee-ff'. When the reported address equals the fixed value checked below,
     * the address is read from the wlan0 interface instead, giving '' if that fails. Returns null
     * when there is no Wi-Fi info or no reported address.
     */
    private static String getWifiMac(Context context) {
        String mac = null;
        WifiManager manager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            if ("02:00:00:00:00:00".equals(wifiInfo.getMacAddress().trim())) {
                mac = getNewMac();
                mac = (mac == null ? "" : mac.toLowerCase());
            } else {
                mac = wifiInfo.getMacAddress().trim().replace(":", "-")
                        .toLowerCase();
            }
        }
        return mac;
    }

    /**
     * Takes the first interface named wlan0 (case-insensitive) and formats its hardware address as
     * two uppercase hex digits per byte joined by '-'. For example, bytes 0x0A and 0xFF give
     * '0A-FF'. Returns null when there is no such interface, it has no hardware address, or the
     * listing throws.
     */
    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X-", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取唯一识别码
    private static String deviceUuidFactory(Context context) {
        // Runs under the class lock. Returns a name-based UUID derived from ANDROID_ID unless the
        // ID equals the fixed value checked below. In that case the telephony device ID is used
        // instead, and if that is null a random UUID is returned, which differs on every call.
        synchronized (NetUtil.class) {

            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // 使用androidId作为唯一的设备Id
            UUID deviceUuid = null;
            try {
                if (!"9774d56d682e549c".equals(androidId)) {
                    deviceUuid = UUID.nameUUIDFromBytes(androidId
                            .getBytes("utf8"));
                } else {
                    final String deviceId = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();
                    deviceUuid = deviceId != null ? UUID
                            .nameUUIDFromBytes(deviceId.getBytes("utf8"))
                            : UUID.randomUUID();
                }

            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            String uuidString = "";
            uuidString = uuidString + deviceUuid;
            return uuidString;
        }
    }

    /**
     * 是否局域网连接
     *
     * @param context     上下文
     * @param kunitDevice 设备
     * @return true:局域网连接，false:服务器连接
     */
    public static boolean isLanConnect(Context context, DeviceModel kunitDevice) {
        WiFiUtil wifiUtil = new WiFiUtil(context.getApplicationContext());
        String curConnBssid = kunitDevice.getWifi();
        // Counts as a LAN connection only when the device's stored Wi-Fi BSSID matches the BSSID
        // the phone is connected to now and the device has a non-empty IP.
        return (curConnBssid != null && curConnBssid.equals(wifiUtil
                .getBSSID())) && (!kunitDevice.getIp().isEmpty());
    }

    /** The body of a GET request as UTF-8 text (null when it fails). */
    public static String getContent(String url) {
        return HttpUtil.doGet(url, null);
    }
}
