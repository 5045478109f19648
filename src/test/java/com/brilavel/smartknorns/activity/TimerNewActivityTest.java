package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The timer list of a ZigBee socket, opened before any timer is read: it shows its empty-list text, and its add button a
 * new timer's setting screen, whose open time, set just after midnight, stays so when its picker is opened again and
 * confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class TimerNewActivityTest {

    @Test
    public void socketWithoutTimersShowsTheEmptyListText() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        // The extras FoxSocketActivity.doTiming passes, before the socket has answered with its timers.
        Bundle bundle = new Bundle();
        bundle.putString("mac", "aabbcc001122");
        bundle.putString("pwd", "pwd");
        bundle.putString("relayType", "fox_zigbee_node");
        bundle.putString("nodeLongAddress", "00124b0001");
        bundle.putString("nodeShortAddress", "1234");
        bundle.putSerializable("deviceInfoModel", null);
        bundle.putString("nodeType", "minik_zigbee");
        TimerNewActivity activity = Robolectric.buildActivity(TimerNewActivity.class,
                new Intent(app, TimerNewActivity.class).putExtras(bundle)).setup().get();

        TextView noTask = activity.findViewById(R.id.no_task);
        assertEquals(View.VISIBLE, noTask.getVisibility());
        assertEquals(app.getString(R.string.device_timer_no_task), noTask.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.timer_list_view).getVisibility());
        assertEquals(List.of(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));

        activity.findViewById(R.id.commonheaderrightbtn).performClick();
        TimerSettingNewActivity setting = Robolectric.buildActivity(TimerSettingNewActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(List.of(), DeviceJobs.unseenControls(setting.getWindow().getDecorView()));

        TextView openTime = setting.findViewById(R.id.timerset_open_time);
        DeviceJobs.tap(setting.findViewById(R.id.open_layout));
        View picker = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(0);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(5);
        DeviceJobs.tap(picker.findViewById(R.id.doorbell_time_ok_tv));
        assertEquals("12:05 AM", openTime.getText().toString());
        DeviceJobs.tap(setting.findViewById(R.id.open_layout));
        DeviceJobs.tap(picker.findViewById(R.id.doorbell_time_ok_tv));
        assertEquals("12:05 AM", openTime.getText().toString());
    }
}
