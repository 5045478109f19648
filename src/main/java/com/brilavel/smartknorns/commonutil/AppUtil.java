package com.brilavel.smartknorns.commonutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.valvato.smartplugcronus.BuildConfig;

import java.util.List;
import java.util.Locale;

/**
 * Facts about this build and this phone: domestic (China channel) or overseas build, test build,
 * phone brand, language, and whether the app is in the foreground.
 */
public class AppUtil {

	/** The China channel build (CHANNEL_ID 1); overseas builds have 0. */
	public static boolean isDomesticVersion(Context context) {
		return BuildConfig.CHANNEL_ID == 1;
	}

	public static boolean isTestVersion(Context context) {
		return BuildConfig.DEBUG;
	}

	public static boolean isChinese(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && "zh".equals(locale.getLanguage());
	}

	public static boolean isXiaomi() {
		return "xiaomi".equalsIgnoreCase(Build.BRAND);
	}

	public static boolean isHuawei() {
		return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
	}

	/** Whether this app's process is the one the user sees. */
	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
