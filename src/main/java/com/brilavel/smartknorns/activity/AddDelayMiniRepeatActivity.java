/*
 * Builds its whole screen in code as one multiple-choice list of the seven day names. onCreate
 * ticks the rows whose incoming flags are true. Pressing back reads every row's checked state,
 * returns it as the result and finishes. onBackPressed reads listView, so onCreate must have built
 * it first.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvato.smartplugcronus.R;

/**
 * Picks the repeat days of a delay. "isCheck" holds seven flags, Monday first; leaving the
 * screen returns the edited flags under the same key.
 */
public class AddDelayMiniRepeatActivity extends Activity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] days = {R.string.common_monday, R.string.common_tuesday, R.string.common_wednesday,
				R.string.common_thursday, R.string.common_friday, R.string.common_saturday,
				R.string.common_sunday};
		String[] names = new String[days.length];
		for (int i = 0; i < days.length; i++) {
			names[i] = getString(days[i]);
		}
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		boolean[] isCheck = getIntent().getBooleanArrayExtra("isCheck");
		// The bounds checks cover a missing or short array: with no extra every day stays
		// unticked, and flags past the seventh are ignored.
		for (int i = 0; isCheck != null && i < isCheck.length && i < days.length; i++) {
			listView.setItemChecked(i, isCheck[i]);
		}
		setContentView(listView);
	}

	@Override
	public void onBackPressed() {
		// Always exactly seven flags, one per row, whatever length came in; the result is
		// RESULT_OK even when nothing was changed.
		boolean[] isCheck = new boolean[7];
		for (int i = 0; i < isCheck.length; i++) {
			isCheck[i] = listView.isItemChecked(i);
		}
		Intent data = new Intent();
		data.putExtra("isCheck", isCheck);
		setResult(RESULT_OK, data);
		finish();
	}
}
