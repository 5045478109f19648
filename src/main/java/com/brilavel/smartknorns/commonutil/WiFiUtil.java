package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: the network it is on (read when made, again on updateWifi), scanning, and
 * joining a network such as a device's own access point.
 */
public class WiFiUtil {

	private final WifiManager mWifiManager;
	private final ConnectivityManager mConnectivityManager;
	private WifiInfo mWifiInfo;

	public WiFiUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	/** Reads the current connection again. */
	public void updateWifi() {
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	/** WifiManager's state: 0 disabling, 1 disabled, 2 enabling, 3 enabled, 4 unknown. */
	public int checkState() {
		return mWifiManager.getWifiState();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/** The networks saved on the phone. */
	public List<WifiConfiguration> getConfiguration() {
		return mWifiManager.getConfiguredNetworks();
	}

	/** Joins the saved network at this index of getConfiguration(). */
	public void connectConfiguration(int index) {
		List<WifiConfiguration> configurations = getConfiguration();
		if (configurations == null || index < 0 || index >= configurations.size()) {
			return;
		}
		mWifiManager.enableNetwork(configurations.get(index).networkId, true);
	}

	/** Saves the network and joins it. */
	public boolean addNetwork(WifiConfiguration configuration) {
		int networkId = mWifiManager.addNetwork(configuration);
		return mWifiManager.enableNetwork(networkId, true);
	}

	/**
	 * A network to join: type 1 open, 2 WEP, 3 WPA; hidden 1 for a network that does not show
	 * its name.
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type, int hidden) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.hiddenSSID = hidden == 1;
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/** The network's name without quotes ("" when there is none). */
	public String getSSID() {
		String ssid = mWifiInfo == null ? null : mWifiInfo.getSSID();
		if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
			return "";
		}
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** The name of the network the phone is on now. */
	public String getCurrentSsid() {
		updateWifi();
		return getSSID();
	}

	/** The access point's MAC address (null when not connected). */
	public String getBSSID() {
		return mWifiInfo == null ? null : mWifiInfo.getBSSID();
	}

	/** The phone's IPv4 address on Wi-Fi, as WifiInfo gives it (0 when none). */
	public int getIPAddress() {
		return mWifiInfo == null ? 0 : mWifiInfo.getIpAddress();
	}
}
