package com.brilavel.smartknorns.commonutil;

import android.content.Context;

/**
 * Sizes for views built in code.
 */
public class UIFactory {

	public static int dip2px(Context context, float dpValue) {
		return ScreenUtil.dip2px(context, dpValue);
	}
}
