package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the devices write them ("yyyy-MM-dd-HH:mm:ss") and the phone's clock.
 */
public class DateUtil {

	private static final String DEVICE_FORMAT = "yyyy-MM-dd-HH:mm:ss";

	/** The phone's time in milliseconds. */
	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	/** The phone's time in the given pattern. */
	public static String getNowDate(String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
	}

	private static Date parse(String dateValue) {
		try {
			return new SimpleDateFormat(DEVICE_FORMAT, Locale.getDefault()).parse(dateValue);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The time of day ("HH:mm") of a device date; other text is returned as it is. */
	public static String getDate(String dateValue) {
		Date date = parse(dateValue);
		return date == null ? dateValue : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
	}

	/**
	 * A device record time for a list: "HH:mm" for today, "Yesterday" for yesterday, else
	 * "yyyy-MM-dd". Other text is returned as it is.
	 */
	public static String getRecordTime(Context context, String dateValue) {
		Date date = parse(dateValue);
		if (date == null) {
			return dateValue;
		}
		Calendar record = Calendar.getInstance();
		record.setTime(date);
		Calendar day = Calendar.getInstance();
		if (sameDay(record, day)) {
			return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		}
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(record, day)) {
			return context.getResources().getString(R.string.common_yesterday);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
