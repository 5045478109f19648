/*
 * Builds its screen in code: a text line showing the sequence, a three-column grid of buttons 1 to
 * 9, then whatever addButtons adds. A tap on a point not yet used appends its digit, shows the
 * sequence and calls onPoint. The edit screen's addButtons supplies save and cancel, and onPoint
 * does nothing. A subclass overrides both hooks to check a sequence instead of storing one.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

/**
 * Sets the gesture lock from the settings: the nine points are touched in order (at least four),
 * save stores the sequence as "gesturePwd" and turns "hasPwd" on in KSmartLoginInfo, which
 * LoginPresenter.isNeedGestureVerify reads.
 */
public class GestureEditActivity extends Activity {

	/**
	 * Holds the digits touched so far, each at most once, so it is never longer than nine;
	 * subclasses read and clear it.
	 */
	protected final StringBuilder pattern = new StringBuilder();
	protected TextView patternText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		patternText = new TextView(this);
		root.addView(patternText);
		GridLayout grid = new GridLayout(this);
		grid.setColumnCount(3);
		for (int i = 1; i <= 9; i++) {
			final Button point = new Button(this);
			point.setText(String.valueOf(i));
			point.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A repeated point is ignored: touching 1, 5, 1 leaves "15".
					if (pattern.indexOf(point.getText().toString()) < 0) {
						pattern.append(point.getText());
						patternText.setText(pattern);
						onPoint();
					}
				}
			});
			grid.addView(point);
		}
		root.addView(grid);
		addButtons(root);
		setContentView(root);
	}

	/** The edit screen adds save and cancel. */
	protected void addButtons(LinearLayout root) {
		Button save = new Button(this);
		save.setText(R.string.common_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A sequence shorter than four does nothing, and the screen stays open; commit
				// writes the preferences synchronously before finish.
				if (pattern.length() >= 4) {
					getLock().edit().putString("gesturePwd", pattern.toString()).putBoolean("hasPwd", true).commit();
					finish();
				}
			}
		});
		root.addView(save);
		Button cancel = new Button(this);
		cancel.setText(R.string.common_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only clears the sequence; the stored preferences are left untouched and
				// the screen stays open.
				pattern.setLength(0);
				patternText.setText("");
			}
		});
		root.addView(cancel);
	}

	protected void onPoint() {
	}

	protected SharedPreferences getLock() {
		// Mode 0 is MODE_PRIVATE, the same file the verify screen reads.
		return getSharedPreferences("KSmartLoginInfo", 0);
	}
}
