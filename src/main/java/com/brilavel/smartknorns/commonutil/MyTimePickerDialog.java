/*
 * Shows a TimePicker holding hours, minutes and seconds inside an AlertDialog. The constructor
 * seeds the picker and wires OK to this dialog, and onClick passes the picker's three values to
 * the listener only when OK is pressed.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog that picks hours, minutes and seconds and hands them to its listener on OK.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
	}

	private final TimePicker mTimePicker;
	private final OnTimeSetListener mCallback;

	public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, int seconds,
			boolean is24HourView) {
		super(context);
		mCallback = callBack;
		mTimePicker = new TimePicker(context);
		mTimePicker.setCurrentHour(hourOfDay);
		mTimePicker.setCurrentMinute(minute);
		mTimePicker.setCurrentSecond(seconds);
		setView(mTimePicker);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		// The cast chooses the listener overload of setButton over the Message one, so Cancel just
		// closes the dialog without any callback.
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener, OK only closes the dialog.
		if (which == BUTTON_POSITIVE && mCallback != null) {
			mTimePicker.clearFocus();
			mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(),
					mTimePicker.getCurrentSeconds());
		}
	}
}
