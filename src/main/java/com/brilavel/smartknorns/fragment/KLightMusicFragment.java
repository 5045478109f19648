/*
 * Shows the music-mode screen by inflating fragment_klight_music; no listeners, state or device
 * commands are involved.
 */
package com.brilavel.smartknorns.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvato.smartplugcronus.R;

public class KLightMusicFragment extends Fragment {

	private String flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false, the fragment system attaches the returned view to the container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_klight_music, container,false);
		return rootView;
	}

	
}
