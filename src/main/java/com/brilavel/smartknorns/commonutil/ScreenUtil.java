package com.brilavel.smartknorns.commonutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brilavel.smartknorns.activity.MasterControlActivity;
import com.brilavel.smartknorns.component.ParamButton;
import com.valvato.smartplugcronus.R;

/**
 * Screen sizes, unit conversions and a few window helpers.
 */
public class ScreenUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static float dp2px(Context context, int dpValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The whole display in pixels, system bars included: {width, height}. */
	public static int[] getAccurateScreenDpi(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(size);
		return new int[]{size.x, size.y};
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static boolean isRtl(Context context) {
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/** Sets this window's brightness, 0 to 1; a negative value gives it back to the system. */
	public static void setBrightness(Activity activity, float brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		activity.getWindow().setAttributes(lp);
	}

	/** Colours a screen's top bar in the app's title colour. */
	public static void initTopBarColor(Context context, View topBar) {
		if (topBar != null) {
			topBar.setBackgroundColor(context.getResources().getColor(R.color.bamboo_green));
		}
	}

	/**
	 * A saved button of a universal remote control, placed at (x, y) in its panel: a cell is a
	 * third of the screen width less the panel padding, and the button fills 82% of it. Its icon is the stored
	 * value (the key's code 1-23, or a drawable id), drawn as MasterControlActivity.getResource maps it.
	 */
	public static ParamButton createUniversalRCButtonIcon(Context context, int x, int y, String tag, int icon,
			String title, int id, boolean auto) {
		int squareSize = (getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.tv_control_countxpadding)) / 3;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(squareSize * 82 / 100, squareSize * 82 / 100);
		params.leftMargin = x;
		params.topMargin = y;
		ParamButton button = new ParamButton(context);
		button.setTag(tag);
		button.setBackgroundResource(MasterControlActivity.getResource(icon));
		button.setText(title);
		button.setBtnId(id);
		button.setParamBool(auto);
		button.setLayoutParams(params);
		return button;
	}
}
