/*
 * Opens DelayNewActivity with the extras a socket screen passes. These include a timer model that
 * CommandUtils.parseTimerCmd parses from a device answer holding the string from delay(n). A delay
 * started 2 minutes ago has not reached its 5-minute on step, so the first step shows as running
 * and the second as waiting. The second case sends an ack whose delay started 7 minutes ago, past
 * the on step but before the 15-minute off step, and expects both step texts to move on.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.brilavel.smartknorns.commonutil.CommandUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The delay screen of a ZigBee socket: which of its two steps runs now, from the device's answer and from its ack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
public class DelayNewActivityTest {

    private Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "AA:BB:CC:00:11:22");
    }

    /** A delay that turns the socket on 5 minutes and off 15 minutes after its start, once. */
    private static String delay(int startedMinutesAgo) {
        // The start is local time, n minutes ago. 60000L keeps the product in long, so n = 7
        // subtracts 420000 ms.
        String start = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(System.currentTimeMillis() - startedMinutesAgo * 60000L));
        // Only the start time after the comma changes between calls; the fields before it stay
        // fixed.
        return "1023#y#5#y#15#y#0," + start;
    }

    /** Opened as the socket screen opens it, with the timer answer it has read. */
    private DelayNewActivity open(String delay) {
        Bundle bundle = new Bundle();
        bundle.putString("mac", "aabbcc001122");
        bundle.putString("pwd", "pwd");
        bundle.putString("relayType", "fox_zigbee_node");
        bundle.putString("nodeLongAddress", "00124b0001");
        bundle.putString("nodeShortAddress", "1234");
        // The timer string goes inside a full device answer, so the model is built the same way as
        // from a real reply.
        bundle.putSerializable("deviceInfoModel", CommandUtils.parseTimerCmd("wan_phone%aabbcc001122%pwd%alarm#1|" + delay + "%zigbeeack"));
        return Robolectric.buildActivity(DelayNewActivity.class, new Intent(app, DelayNewActivity.class).putExtras(bundle)).setup().get();
    }

    private static String text(DelayNewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void delayBeforeItsOnStepShowsOnRunningAndOffWaiting() {
        DelayNewActivity activity = open(delay(2));
        // Texts are compared by value with the resource strings, so the test follows the app's
        // current language.
        assertEquals(app.getString(R.string.open_later_740), text(activity, R.id.delay_mini_open_timetxt));
        assertEquals(app.getString(R.string.executing_1195), text(activity, R.id.delay_mini_do1txt));
        assertEquals(app.getString(R.string.waiting_for_execution_1196), text(activity, R.id.delay_mini_do2txt));
        assertEquals(app.getString(R.string.humidifier_never), text(activity, R.id.delay_mini_repeat));
        // The delay's switch starts out on for this delay.
        assertTrue(((SwitchButton) activity.findViewById(R.id.delay_switch)).getChecked());
        // Checks the whole window, not only the step rows.
        assertEquals(List.of(), DeviceJobs.unseenControls(activity.getWindow().getDecorView()));
    }

    @Test
    public void ackOfADelayPastItsOnStepShowsOnDoneAndOffRunning() {
        DelayNewActivity activity = open(delay(2));
        // The handler is called directly with the ack event. Its delay, delay(7), is past the on
        // step, so the step texts should move on.
        activity.XmppConnectionEvent(new XmppConnectionEvent(
                "wan_phone%aabbcc001122%pwd%operate#minik_zigbee#1234#alarm#" + delay(7) + "#set%zigbeeack"));
        // Runs the UI work the handler posted to the main looper, so the texts are updated before
        // they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.exec_success_1028), text(activity, R.id.delay_mini_do1txt));
        assertEquals(app.getString(R.string.executing_1195), text(activity, R.id.delay_mini_do2txt));
    }
}
