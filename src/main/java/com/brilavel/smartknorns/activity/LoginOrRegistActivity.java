package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The login-or-register entry. While it is open, lra holds it, so that the last registration
 * step can close it once the new account has logged in.
 */
public class LoginOrRegistActivity extends Activity {

	public static LoginOrRegistActivity lra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lra = this;
	}

	@Override
	protected void onDestroy() {
		if (lra == this) {
			lra = null;
		}
		super.onDestroy();
	}
}
