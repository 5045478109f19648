/*
 * Builds three NumberPicker wheels side by side and centred, for hour, minute and second. Each
 * getter and setter reads or writes only its own wheel. Nothing links the wheels, so turning
 * minutes past 59 never changes the hour.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A time picker with seconds: three wheels for hours (0-23), minutes and seconds (0-59).
 */
public class TimePicker extends LinearLayout {

	private final NumberPicker mHourPicker;
	private final NumberPicker mMinutePicker;
	private final NumberPicker mSecondPicker;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// addPicker appends to this layout, so the order of these calls fixes the left-to-right
		// order of the wheels.
		mHourPicker = addPicker(context, 23);
		mMinutePicker = addPicker(context, 59);
		mSecondPicker = addPicker(context, 59);
	}

	private NumberPicker addPicker(Context context, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		// Every wheel starts at 0, and the formatter pads single digits, so 5 shows as "05".
		picker.setFormatter(value -> String.format("%02d", value));
		addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return picker;
	}

	public int getCurrentHour() {
		return mHourPicker.getValue();
	}

	public void setCurrentHour(int hour) {
		mHourPicker.setValue(hour);
	}

	public int getCurrentMinute() {
		return mMinutePicker.getValue();
	}

	public void setCurrentMinute(int minute) {
		mMinutePicker.setValue(minute);
	}

	public int getCurrentSeconds() {
		return mSecondPicker.getValue();
	}

	public void setCurrentSecond(int second) {
		mSecondPicker.setValue(second);
	}
}
