/*
 * Writes verbose log messages under one shared tag, but only while CommonMap.ISTEST is true.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	public static final String LOG_TAG = "norvoro_debug";

	public static void logMsg (Context context,String message) {
		if (CommonMap.ISTEST) {
			Log.v(LOG_TAG,message);
		}
	}
}
