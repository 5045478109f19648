package com.brilavel.smartknorns.commonutil;

import android.content.DialogInterface;

/**
 * Remembers which item of a single-choice dialog list is checked (the first one until the user
 * picks another).
 */
public class ChoiceOnClickListener implements DialogInterface.OnClickListener {

	private int which = 0;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.which = which;
	}

	public int getWhich() {
		return which;
	}

	public void setWhich(int which) {
		this.which = which;
	}
}
