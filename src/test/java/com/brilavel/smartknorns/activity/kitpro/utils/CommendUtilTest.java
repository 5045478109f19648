package com.brilavel.smartknorns.activity.kitpro.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.AlarmLog;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.List;
import java.util.TimeZone;

/** A Kit Pro's alarm record as its alarm log screen reads it: which sensor raised each alarm, and when in the phone's time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommendUtilTest {

    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void alarmRecordNamesEachSensorAndShiftsTheKitsTime() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Context context = RuntimeEnvironment.getApplication();
        // The kit keeps GMT+8 times; a newer entry carries the sensor's name (Base64 "Hall door"), an older one only its trigger.
        String record = "19&2016-08-29 10:38:30&SGFsbCBkb29y#2&2016-08-29 10:37:50";

        List<AlarmLog> logs = CommendUtil.parseAlarmLog(context, record);

        assertEquals(2, logs.size());
        assertEquals(19, logs.get(0).getTriggerDevice().getTrigger());
        assertEquals("Hall door", logs.get(0).getTriggerDevice().getDeviceNodeBean().getName());
        assertEquals(Instant.parse("2016-08-29T02:38:30Z").toEpochMilli(), logs.get(0).getTime());
        assertEquals(context.getString(R.string.zigbee_title_motion_sensor), logs.get(1).getTriggerDevice().getDeviceNodeBean().getName());
        assertEquals(Instant.parse("2016-08-29T02:37:50Z").toEpochMilli(), logs.get(1).getTime());
    }
}
