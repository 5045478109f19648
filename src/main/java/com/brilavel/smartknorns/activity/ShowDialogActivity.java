package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.valvato.smartplugcronus.R;

/**
 * Shows a charge-protection notice from a service or a device screen: "img" holds the message,
 * "type" is "showMore" when a more button opens the help page whose string id is "url".
 */
public class ShowDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent in = getIntent();
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(in.getStringExtra("img"))
				.setPositiveButton(R.string.common_ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
		if ("showMore".equals(in.getStringExtra("type"))) {
			builder.setNeutralButton(R.string.common_more, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent web = new Intent(ShowDialogActivity.this, WebActivity.class);
					web.putExtra("url", getString(in.getIntExtra("url", 0)));
					startActivity(web);
				}
			});
		}
		builder.show();
	}
}
