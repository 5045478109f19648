package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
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
 * confirmed. A socket that has answered with no timer list lists the first timer added.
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

    @Test
    public void socketThatReportedNoTimersListsTheFirstTimerAdded() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
        // The kit and its socket node as the kit's screen has them.
        DeviceModel kit = new DeviceModel();
        kit.setMac("aabbcc001122");
        kit.setPassword("pwd");
        kit.setEncryptFlag("1000");
        DeviceDao.saveDevice(app, kit);
        DeviceNodeModel node = new DeviceNodeModel();
        node.setMac("aabbcc001122");
        node.setNodeLongAdress("00124b0001");
        node.setNodeShortAdress("1234");
        node.setNodeType("minik_zigbee");
        DeviceNodeDao.saveDeviceNode(app, node);
        // The extras FoxSocketActivity.doTiming passes once the socket has answered, with no timer list.
        Bundle bundle = new Bundle();
        bundle.putString("mac", "aabbcc001122");
        bundle.putString("pwd", "pwd");
        bundle.putString("relayType", "fox_zigbee_node");
        bundle.putString("nodeLongAddress", "00124b0001");
        bundle.putString("nodeShortAddress", "1234");
        bundle.putSerializable("deviceInfoModel", new DeviceInfoModel());
        bundle.putString("nodeType", "minik_zigbee");
        TimerNewActivity activity = Robolectric.buildActivity(TimerNewActivity.class,
                new Intent(app, TimerNewActivity.class).putExtras(bundle)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_task).getVisibility());

        DeviceJobs.tap(activity.findViewById(R.id.commonheaderrightbtn));
        Intent add = Shadows.shadowOf(activity).getNextStartedActivity();
        // The setting screen gets its own copy of the extras, as the system parcels them on a phone.
        Parcel parcel = Parcel.obtain();
        add.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TimerSettingNewActivity setting = Robolectric.buildActivity(TimerSettingNewActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        DeviceJobs.tap(setting.findViewById(R.id.commonheaderrightbtn));
        // The socket's answer as the XMPP connection hands it on (the codec's stand-in passes the text itself).
        XMPPUtil.getInstance(app).onMessageCallback(
                "encryption:wan_device%aabbcc001122%pwd%operate#minik_zigbee#00124b0001#alarm#17#y#2026-01-05-08:00:00#y#2026-01-05-09:00:00#y#0#set%zigbeeack");
        DeviceJobs.runUntil("the setting screen done", setting::isFinishing);
        Shadows.shadowOf(activity).receiveResult(add, Shadows.shadowOf(setting).getResultCode(),
                Shadows.shadowOf(setting).getResultIntent());

        ListView list = activity.findViewById(R.id.timer_list_view);
        assertEquals(View.GONE, activity.findViewById(R.id.no_task).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        DeviceJobs.runUntil("the timer's row", () -> list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }
}
