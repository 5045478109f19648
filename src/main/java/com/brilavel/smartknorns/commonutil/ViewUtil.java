package com.brilavel.smartknorns.commonutil;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * View tree helpers.
 */
public class ViewUtil {

	/** Every view below v, depth first (each group before its children); v itself not included. */
	public static ArrayList<View> getAllChildren(View v) {
		ArrayList<View> result = new ArrayList<View>();
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				result.add(child);
				result.addAll(getAllChildren(child));
			}
		}
		return result;
	}
}
