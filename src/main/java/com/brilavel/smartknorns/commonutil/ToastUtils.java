/*
 * Wraps Toast.makeText(...).show() calls. Only showShort and showLong read the shared isShow flag,
 * while showToast, show and every preset helper always display. The preset helpers map a situation
 * to a string resource and go through the resource-id showToast, so both network helpers show the
 * same text.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.widget.Toast;

import com.valvato.smartplugcronus.R;

/**
 * Short and long toasts, and the common operation messages. isShow switches showShort and
 * showLong off (a device screen does so after a reset notice, and on again on user action).
 */
public class ToastUtils {

	/**
	 * This is a static field shared by the whole process, with no synchronization. Any caller may
	 * flip it, and it stays flipped until someone sets it back.
	 */
	public static boolean isShow = true;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void showShort(Context context, String msg) {
		if (isShow) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showLong(Context context, String msg) {
		if (isShow) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	public static void showNetworkFailedToast(Context context) {
		showToast(context, R.string.network_connect_error_1505);
	}

	public static void showOperateFailedNetwork(Context context) {
		showToast(context, R.string.network_connect_error_1505);
	}

	public static void showOperateFailedToast(Context context) {
		showToast(context, R.string.common_operation_fail);
	}

	/**
	 * Shows the caller's text as a plain short toast; the failure meaning comes only from the
	 * message.
	 */
	public static void showOperateFailedToast(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showOperateSuccessToast(Context context) {
		showToast(context, R.string.common_operation_success);
	}

	/**
	 * Same as the failure overload: msg is shown as it is.
	 */
	public static void showOperateSuccessToast(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showSwitchHomeSuccessToast(Context context) {
		showToast(context, R.string.home_switch_success);
	}

	public static void toastNoAuthOperation(Context context) {
		showToast(context, R.string.dialog_device_no_auth_content);
	}

	public static void toastDeviceHasDelete(Context context) {
		showToast(context, R.string.common_device_be_removed);
	}
}
