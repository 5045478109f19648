package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

/**
 * Asked at auto-login when the gesture lock is on: the points must be touched in the stored
 * order ("gesturePwd"); a match opens MainActivity, a wrong sequence is cleared for a new try.
 */
public class GestureVerifyActivity extends GestureEditActivity {

	@Override
	protected void addButtons(LinearLayout root) {
	}

	@Override
	protected void onPoint() {
		String stored = getLock().getString("gesturePwd", "");
		if (pattern.length() < stored.length()) {
			return;
		}
		if (stored.contentEquals(pattern)) {
			AccountInfo.getInstance().setUsername(LocalInfoUtil.getValueFromSP(this, "userinfo", "username"));
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			Toast.makeText(this, getResources().getString(R.string.password_error_781), Toast.LENGTH_SHORT).show();
			pattern.setLength(0);
			patternText.setText("");
		}
	}
}
