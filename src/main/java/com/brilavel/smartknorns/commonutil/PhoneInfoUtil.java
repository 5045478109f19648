package com.brilavel.smartknorns.commonutil;

import android.content.Context;

/**
 * Facts about this phone as the devices know it.
 */
public class PhoneInfoUtil {

	/** The MAC address the app reports for this phone (see NetUtil.getMacAddress). */
	public static String getPhoneMac(Context context) {
		return NetUtil.getMacAddress(context);
	}
}
