package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brilavel.smartknorns.home.me.account.edit_user_info.CheckOrEditInfoActivity;

/**
 * The profile page: it opens the profile screen, CheckOrEditInfoActivity. quitHandler takes the
 * sync's quit request (what 5) and closes the page if it is still open.
 */
public class ProfileDetailActivity extends Activity {

	private static ProfileDetailActivity current;

	public static Handler quitHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5 && current != null) {
				current.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		startActivity(new Intent(this, CheckOrEditInfoActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}
}
