/*
 * Configuration method for non-AP WiFi setup. It holds the SSID, key, parameters and device MAC it
 * is given and names itself with the config_wifi string. Start and stop go to private camera-check
 * helpers, with a 25-second delay value passed on start.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.config.interfaces.IConfigMethod;
import com.valvato.smartplugcronus.R;

public class PrivarexCameraConfig implements IConfigMethod {
	private static final String TAG = "PrivarexCameraConfig";
	private String ssid; //ssid of this phone that uses
	private String key; //password of ssid
	private boolean isGameOver;

	/**
	 * Starts as "" rather than null and changes only through setDeviceMac.
	 */
	private String deviceMac = "";
	private ConfigCoreParams configCoreParams;

	@Override
	public boolean isAPMode() {
		return false;
	}

	@Override
	public String getMethodName(Context c) {
		return c.getResources().getString(R.string.config_wifi);
	}

	@Override
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	@Override
	public String getSsid() {
		return ssid;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void startConfig(Context c, Handler h) {
		startCheckNewCamera(c, h, 25000L);
	}

	@Override
	public void stopConfig(Context c) {
		stopCheckNewCamera();
	}

	@Override
	public void setConfigParams(ConfigCoreParams params) {
		this.configCoreParams = params;
	}

	@Override
	public void clear() {
		// Only the parameters are cleared; isGameOver and the stored SSID, key and MAC stay as
		// they are.
		this.configCoreParams = null;
	}

	@Override
	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	private void stopCheckNewCamera() {
		// Stopping only marks the check as finished; nothing else is released here.
		isGameOver = true;
	}

	private void startCheckNewCamera(Context cont, Handler handler, long delayMills) {
	}
}
