package com.brilavel.smartknorns.commonutil;

import android.content.Context;

/**
 * The phone's Wi-Fi under the name the configuration screens use; see WiFiUtil.
 */
public class WifiAdmin extends WiFiUtil {

	public WifiAdmin(Context context) {
		super(context);
	}
}
