package com.brilavel.smartknorns.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvato.smartplugcronus.R;

/**
 * Tab for the stream (colour flow) mode of the light in KlightActivity. Like KLightMusicFragment it only shows
 * the mode's layout; it sends nothing to the light.
 */
public class KLightStreamFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_klight_stream, container, false);
	}
}
