/*
 * Binds the music panel's image, waveform view and cancel button from the inflated view onto a
 * KLightMusicFragment, and routes cancel clicks to its doCancel. reset nulls the same three fields
 * so the fragment drops them when its view goes away.
 */
package com.brilavel.smartknorns.activity.klight;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.commonutil.soundkit.SoundSurfaceView;
import com.valvato.smartplugcronus.R;

public class KLightMusicFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final KLightMusicFragment target, Object source) {
		View view;
		// findRequiredView throws if an id is missing, and puts the given description in its
		// message.
		view = finder.findRequiredView(source, R.id.musicimg, "field 'musicimg'");
		target.musicimg = (ImageView) view;
		view = finder.findRequiredView(source, R.id.waveview, "field 'waveview'");
		target.waveview = (SoundSurfaceView) view;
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

	public static void reset(KLightMusicFragment target) {
		target.musicimg = null;
		target.waveview = null;
		target.cancelbtn = null;
	}
}
