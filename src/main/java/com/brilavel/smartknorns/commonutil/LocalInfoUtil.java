package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes small values in the named SharedPreferences files (one file per group, such
 * as "userinfo"). Missing values read as "" or 0 unless a default is given; a missing flag reads as
 * true, as the code stores only false in the flags it reads so ("show until dismissed").
 */
public class LocalInfoUtil {

	private static SharedPreferences sp(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void saveValue(Context context, String fileName, String key, String value) {
		sp(context, fileName).edit().putString(key, value).commit();
	}

	public static void saveValue(Context context, String fileName, String key, boolean value) {
		sp(context, fileName).edit().putBoolean(key, value).commit();
	}

	public static void saveValue(Context context, String fileName, String key, int value) {
		sp(context, fileName).edit().putInt(key, value).commit();
	}

	public static void saveValue(Context context, String fileName, String key, long value) {
		sp(context, fileName).edit().putLong(key, value).commit();
	}

	public static String getValueFromSP(Context context, String fileName, String key) {
		return sp(context, fileName).getString(key, "");
	}

	public static int getIntValueFromSP(Context context, String fileName, String key) {
		return getIntValueFromSP(context, fileName, key, 0);
	}

	public static int getIntValueFromSP(Context context, String fileName, String key, int defValue) {
		return sp(context, fileName).getInt(key, defValue);
	}

	public static long getLongValueFromSP(Context context, String fileName, String key) {
		return sp(context, fileName).getLong(key, 0);
	}

	public static boolean getBooleanValueFromSP(Context context, String fileName, String key) {
		return getBooleanValueFromSP(context, fileName, key, true);
	}

	public static boolean getBooleanValueFromSP(Context context, String fileName, String key, boolean defValue) {
		return sp(context, fileName).getBoolean(key, defValue);
	}

	public static void clearValues(Context context, String fileName) {
		sp(context, fileName).edit().clear().commit();
	}
}
