package com.brilavel.smartknorns.commonutil;

import android.content.Context;

/**
 * The phone's Wi-Fi under the name the remote control screens use; see WiFiUtil.
 */
public class WifiAdminUtil extends WiFiUtil {

	public WifiAdminUtil(Context context) {
		super(context);
	}
}
