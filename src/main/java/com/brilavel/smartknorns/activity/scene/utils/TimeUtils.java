/*
 * Builds display text for scene delays and clock times. It also finds the first and last second of
 * a given day in the default time zone by formatting the day and reparsing it with a fixed time
 * appended.
 */
package com.brilavel.smartknorns.activity.scene.utils;

import android.content.Context;

import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * sec转分钟
     */
    public static String switchSecondsToMinutes(Context context, int seconds) {
        String time = null;

        if (seconds == 0) {
            time = context.getResources().getString(R.string.scene_action_delay_none);

        } else {
            // For 125 seconds this gives 2 and 5, shown as minutes, "\b", seconds, "\b", then the
            // "later" label. A zero part is left out, so 60 shows only the minutes.
            int minutes = seconds / 60;
            int second = seconds % 60;

            time = (minutes == 0 ? "" : (minutes + context.getResources().getString(R.string.common_minutes) + "\b"))
                    + (second == 0 ? "" : (second + context.getResources().getString(R.string.common_seconds) + "\b"))
                    + context.getResources().getString(R.string.scene_action_delay_later);
        }

        return time;
    }

    /**
     * 获取指定日期 零点时间
     */
    public static long getDateStartTime(Date date) throws ParseException {
        // The day is taken in the default time zone, so the result is local midnight.
        String startTime = new SimpleDateFormat("yyyyMMdd").format(date)+"00:00:00";

        long datastartTime = new SimpleDateFormat("yyyyMMddHH:mm:ss").parse(startTime).getTime();
        return datastartTime;
    }

    /**
     * 获取指定日期 最大时间
     */
    public static long getDateEndTime(Date date) throws ParseException {
        // Milliseconds stay at zero, so the result is 1000 ms before the next day's midnight.
        String endTime = new SimpleDateFormat("yyyyMMdd").format(date)+"23:59:59";

        long dataEndTime = new SimpleDateFormat("yyyyMMddHH:mm:ss").parse(endTime).getTime();
        return dataEndTime;
    }


    public static String getFormatTime(long currentTime) {
        return new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(new Date(currentTime));
    }
}
