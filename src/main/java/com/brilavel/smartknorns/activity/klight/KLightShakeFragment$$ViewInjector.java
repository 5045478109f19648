/*
 * Binds the shake panel's image and cancel button from the inflated view onto a
 * KLightShakeFragment and routes cancel clicks to its doCancel. reset nulls both fields, and
 * findRequiredView fails if either id is missing.
 */
package com.brilavel.smartknorns.activity.klight;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvato.smartplugcronus.R;

public class KLightShakeFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final KLightShakeFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.shakeimg, "field 'shakeimg'");
		target.shakeimg = (ImageView) view;
		view = finder.findRequiredView(source, R.id.cancelbtn, "field 'cancelbtn' and method 'doCancel'");
		target.cancelbtn = (ImageButton) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override public void onClick(
					View p0
				) {
					target.doCancel();
				}
			});
	}

	public static void reset(KLightShakeFragment target) {
		target.shakeimg = null;
		target.cancelbtn = null;
	}
}
