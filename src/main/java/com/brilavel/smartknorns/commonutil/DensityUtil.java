package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Pixel sizes of the screen, of dimension resources and of views.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getPxFromResource(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	/** The measured size of a view of the activity as "height-width" in pixels. */
	public static String getViewSize(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight() + "-" + view.getMeasuredWidth();
	}
}
