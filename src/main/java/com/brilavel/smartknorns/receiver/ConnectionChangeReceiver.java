/*
 * Watches connectivity broadcasts and restarts SmackUtil.INSTANCE when a mobile or Wi-Fi network
 * is connected.
 */
package com.brilavel.smartknorns.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilavel.smartknorns.MainActivity;
import com.ixnera.utils.smack.SmackUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Either lookup may return null, for example when the device has no network of that type,
		// so each is null-checked before isConnected.
		NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if ((mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
			// The restart runs only while the static MainActivity instance exists and is not
			// finishing, so a connect event with no live main screen does nothing.
			if (MainActivity.mainActivity != null
					&& !MainActivity.mainActivity.isFinishing()) {
				SmackUtil.INSTANCE.restart();
			}
		}
	}
}
