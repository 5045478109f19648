/*
 * Robolectric tests for TimerUtil. getMinTime takes
 * "alarm#id#on-flag#on-time#off-flag#off-time#flag#week" strings and returns the next action as a
 * TimerModel. getDate gives the stored time for a new timer. getTimeRegion is read with the
 * default zone switched to UTC. Expected times are built relative to now with inHours and
 * formatted by at in the same pattern the timer strings use.
 */
package com.brilavel.smartknorns.commonutil;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brilavel.smartknorns.database.model.TimerModel;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Device timers: the times a new timer is saved with, and the next timer action a device screen shows; and the region
 * the phone's time zone gives the app's server when none is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimerUtilTest {

    /**
     * Uses the JVM default zone, the same one TimerUtil's times are compared in.
     */
    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    private static Calendar inHours(int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar;
    }

    private static String at(Calendar calendar) {
        return DATE_TIME.format(calendar.getTime());
    }

    @Test
    public void nextActionIsTheEarliestEnabledOneStillAhead() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 10);
        Calendar closeAt = inHours(1);
        // Traced, 1001 wins with its close in 1 h. 1002 is sooner but its first flag is n. 1023 is
        // sooner and enabled but is left out by its id. 1003 lies wholly in the past. The null
        // entry must be tolerated.
        String[] timers = {
                "alarm#1001#y#" + at(inHours(3)) + "#y#" + at(closeAt) + "#y#nnnnnnn",
                "alarm#1002#n#" + at(soon) + "#y#" + at(soon) + "#y#nnnnnnn",
                "alarm#1023#y#" + at(soon) + "#y#" + at(soon) + "#y#nnnnnnn",
                "alarm#1003#y#" + at(inHours(-3)) + "#y#" + at(inHours(-1)) + "#y#nnnnnnn",
                null,
        };

        TimerModel next = TimerUtil.getMinTime(context, timers);

        assertEquals(at(closeAt) + "-n", next.getDataTime());
        assertEquals(new SimpleDateFormat("HH:mm").format(closeAt.getTime()), next.getTime());
        // The close is the earlier of 1001's two times, so the state is the close string.
        assertEquals(context.getString(R.string.device_close), next.getState());
    }

    @Test
    public void everyDayTimerSetLastWeekComesNextAtItsClockTime() {
        Calendar nextRun = inHours(1);
        Calendar saved = (Calendar) nextRun.clone();
        // Same clock time one week back. With week "yyyyyyy", the expected next run is that time
        // on the first day still ahead, which is 1 h from now.
        saved.add(Calendar.DAY_OF_YEAR, -7);

        TimerModel next = TimerUtil.getMinTime(RuntimeEnvironment.getApplication(),
                new String[]{"alarm#1001#y#" + at(saved) + "#y#" + at(saved) + "#n#yyyyyyy"});

        assertEquals(at(nextRun) + "-y", next.getDataTime());
    }

    @Test
    public void onceTimerAlreadyPastTodayIsSavedForTomorrowAndWeeklyOneOnItsWeekday() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Flag false with "00:00": midnight has already passed today, so the date is tomorrow's.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + "-00:00:00",
                TimerUtil.getDate(0, "00:00", false));

        String monday = TimerUtil.getDate(Calendar.MONDAY, "08:30", true);
        Calendar saved = Calendar.getInstance();
        saved.setTime(DATE_TIME.parse(monday));
        assertEquals(Calendar.MONDAY, saved.get(Calendar.DAY_OF_WEEK));
        // substring(11) skips the "yyyy-MM-dd-" prefix, which is 11 characters.
        assertEquals("08:30:00", monday.substring(11));
    }

    @Test
    public void phoneSetToUtcGivesTheZoneAsItsRegion() {
        TimeZone phone = TimeZone.getDefault();
        // Swapped for the call only and restored in finally, so later tests keep the JVM zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("UTC", TimerUtil.getTimeRegion(RuntimeEnvironment.getApplication()));
        } finally {
            TimeZone.setDefault(phone);
        }
    }
}
