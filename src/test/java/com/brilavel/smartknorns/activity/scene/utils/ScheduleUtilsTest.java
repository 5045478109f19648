/*
 * Checks how ScheduleUtils turns a seven-character repeat mask, Sunday first, into text. It also
 * checks how the marked days move when local time and the server's zone fall on different days.
 * The zone cases change the JVM's default zone, which the After method puts back.
 */
package com.brilavel.smartknorns.activity.scene.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The schedule scene's repeat days: their text, and their shift between local time and the server's GMT+8. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScheduleUtilsTest {

    // Saturday 2026-12-12 20:00 UTC, which is Sunday 04:00 in GMT+8.
    private static final long SATURDAY_EVENING_UTC = 1765569600000L;
    /**
     * Captured before any case changes the default, so restoreZone can put it back for later tests
     * in the same JVM.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void repeatMaskReadsAsWordsOrDayNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.common_weekdays), ScheduleUtils.formatScheduleRepeat(context, "0111110"));
        assertEquals(context.getString(R.string.common_only_once), ScheduleUtils.formatScheduleRepeat(context, "0000000"));
        // Position 1 is Monday and position 6 is Saturday, so "0100001" yields those two names
        // joined by a backspace character.
        assertEquals(context.getString(R.string.common_mon) + "\b" + context.getString(R.string.common_sat),
                ScheduleUtils.formatScheduleRepeat(context, "0100001"));
    }

    @Test
    public void repeatDaysMoveToTheServerDayAcrossMidnightAndBack() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // In UTC, the marked Friday and Saturday each move one day later, and Saturday wraps to
        // Sunday at position 0, so "0000011" becomes "1000001"; the reverse call restores the
        // mask.
        String toServer = ScheduleUtils.fixRepeatDateByTimezone(SATURDAY_EVENING_UTC, "0000011");
        assertEquals("1000001", toServer);
        assertEquals("0000011", ScheduleUtils.fixBackRepeatDateByTimezone(SATURDAY_EVENING_UTC, toServer));
    }

    @Test
    public void repeatDaysStayWhenBothZonesShareTheDay() {
        // Tokyo is nine hours ahead of UTC, so this instant is Sunday 05:00 there, the same day as
        // on the server; the mask comes back unchanged.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("0100100", ScheduleUtils.fixRepeatDateByTimezone(SATURDAY_EVENING_UTC, "0100100"));
    }
}
