/*
 * Exercises a plug's timer list: open it from the detail screen, add two timers through the
 * setting screen, check how the list lays out and names them, then delete one with a long press.
 * Robolectric does not launch started activities, so each step takes the recorded intent and opens
 * it with Hosts.open. For the setting screen, the test also hands the result back to the list
 * through receiveResult. Each change is awaited in the plug's state before the screen is checked.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_setting.TimerSettingActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import hosts.CloudHomes;
import hosts.DeviceTable;

/** A plug's two timers set and listed (each row laid out), and one deleted, through the relay, the device keeping them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlugTimerTest {

    private static final String MAC = "ACCF23000118";

    @Test
    public void timerSetListedAndDeleted() throws Exception {
        CloudHomes.addDevice(Hosts.account("timer@mail.example", "secret1"), MAC, 18, "Lamp plug");
        DeviceTable.Device plug = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("timer@mail.example", "secret1"));
        DeviceJobs.tile(home, "Lamp plug").findViewById(R.id.btn_detail).performClick();
        MiniRootActivity detail = Hosts.open(DeviceJobs.next(home));

        // The timer list opens once the plug has told the screen its timers.
        Intent[] next = new Intent[1];
        // Time of the last tap on the timer list button. It starts at 0, so the first poll always
        // taps, and later taps come at most every 500 ms until the list is started.
        long[] tapped = {0};
        DeviceJobs.runUntil("the timer list", () -> {
            if (System.currentTimeMillis() - tapped[0] > 500) {
                tapped[0] = System.currentTimeMillis();
                detail.findViewById(R.id.timelistBtn).performClick();
            }
            return (next[0] = Shadows.shadowOf(detail).getNextStartedActivity()) != null;
        });
        TimerListActivity list = Hosts.open(next[0]);
        assertEquals("Timer", ((TextView) list.findViewById(R.id.titleTV)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.timerList);
        // Drains the start-for-result intents already queued on the list, so the read in the add
        // loop gets only the one its own tap starts.
        while (Shadows.shadowOf(list).getNextStartedActivityForResult() != null) {
            // the taps made while the timers were on their way
        }

        // Each pass adds one timer with the setting screen's defaults; after pass n the plug must
        // hold exactly n timers, 1 and then 2.
        for (int timers = 1; timers <= 2; timers++) {
            ((ViewGroup) list.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
            ShadowActivity.IntentForResult add = Shadows.shadowOf(list).getNextStartedActivityForResult();
            assertEquals(TimerSettingActivity.class.getName(), add.intent.getComponent().getClassName());
            TimerSettingActivity setting = Hosts.open(add.intent);
            assertEquals(List.of(), DeviceJobs.unseenControls(setting.getWindow().getDecorView()));
            // The save control is found by its tag rather than by an id.
            setting.getWindow().getDecorView().findViewWithTag("save").performClick();
            // Copies the loop counter into an effectively final local that the lambda can capture.
            int kept = timers;
            DeviceJobs.runUntil("the plug keeping a timer", () -> plug.state.has("timers") && plug.state.getAsJsonObject("timers").size() == kept);
            DeviceJobs.runUntil("the setting screen done", setting::isFinishing);
            // Passes the setting screen's result code and intent back to the list, which
            // Robolectric does not do on its own when the setting screen finishes.
            Shadows.shadowOf(list).receiveResult(add.intent, Shadows.shadowOf(setting).getResultCode(), Shadows.shadowOf(setting).getResultIntent());
        }
        // Waits for both timers in the adapter, at least one laid-out child and no pending layout,
        // so the height checks below read final sizes.
        DeviceJobs.runUntil("the timers listed", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0 && !rows.isLayoutRequested());
        // Each timer's row is laid out, well under the height the list has on the screen.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Each row must have a height above zero and below half the height of the list's
            // parent.
            assertTrue(rows.getChildAt(i).getHeight() > 0 && rows.getChildAt(i).getHeight() < ((View) rows.getParent()).getHeight() / 2);
            // each time with its word, as the setting screen names it
            assertEquals(list.getString(R.string.close_time_54), ((TextView) rows.getChildAt(i).findViewById(R.id.closeTips)).getText().toString());
            assertEquals(list.getString(R.string.open_time_53), ((TextView) rows.getChildAt(i).findViewById(R.id.openTips)).getText().toString());
        }
        assertEquals(List.of(), DeviceJobs.unseenControls(list.getWindow().getDecorView()));

        // A long press on the first row opens a confirmation dialog, whose positive button
        // confirms the deletion.
        rows.getChildAt(0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The plug must drop to one timer first; the list's adapter then follows with one item.
        DeviceJobs.runUntil("the plug dropping the timer", () -> plug.state.getAsJsonObject("timers").size() == 1);
        DeviceJobs.runUntil("the other timer listed", () -> rows.getAdapter().getItemCount() == 1);
    }
}
