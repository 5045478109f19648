/*
 * getIP takes the address from WifiManager when Wi-Fi is on and has an address. Otherwise it walks
 * every network interface and returns the first IPv4 address that is not loopback.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's own IPv4 address: on Wi-Fi the Wi-Fi one, else the first non-loopback one ("" when
 * it has none).
 */
public class GetMobieIpUtil {

	public static String getIP(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null && wifiManager.isWifiEnabled()) {
			int ip = wifiManager.getConnectionInfo().getIpAddress();
			// Zero means Wi-Fi is enabled but has no address yet, so the interface scan runs
			// instead.
			if (ip != 0) {
				// The int holds the address low byte first: 0x0101A8C0 gives 192.168.1.1.
				return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
			}
		}
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no address qualifies or when the scan throws.
		return "";
	}
}
