package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts for the network check screen: the app's version and the kind of network the phone is on.
 */
public class NetworkToolsUtil {

	private final Context mContext;

	public NetworkToolsUtil(Context context) {
		mContext = context;
	}

	public String getAppVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** "WIFI", "MOBILE" (or the network's type name), or "NONE" when there is no connection. */
	public String getCurrentNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		return info.getTypeName();
	}
}
