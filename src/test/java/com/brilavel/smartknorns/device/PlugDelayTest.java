/*
 * Drives a plug's delay from end to end: sign in, open the delay screen from the plug's tile, set
 * a delay, then open the delay screen again and check what it reads back. The static helpers
 * delayScreen and delay are shared with PlugDelaySwitchTest. The first walks tile, detail screen
 * and delay button, and returns the intent the delay button starts. The second reads timer 1023
 * from the simulated plug's state under the plug's lock. Each wait goes through
 * DeviceJobs.runUntil, since the plug's answers arrive after the taps that ask for them.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity;
import com.brilavel.smartknorns.device.timer_delay.delay.delay_setting.DelaySettingActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import hosts.CloudHomes;
import hosts.DeviceTable;

/** A plug's delay set from its delay screen, kept by the plug (timer 1023) and read back on a new detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlugDelayTest {

    private static final String MAC = "ACCF23000218";

    @Test
    public void delaySetKeptAndReadBack() throws Exception {
        CloudHomes.addDevice(Hosts.account("delay@mail.example", "secret1"), MAC, 18, "Fan plug");
        DeviceTable.Device plug = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("delay@mail.example", "secret1"));
        View tile = DeviceJobs.tile(home, "Fan plug");

        // No delay yet: the delay screen hands straight on to the delay setting.
        DelayDetailActivity first = Hosts.open(delayScreen(home, tile));
        // With no delay stored, the detail screen starts the setting screen for a result on its
        // own, and the next such recorded start is that intent.
        Intent setting = Shadows.shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(DelaySettingActivity.class.getName(), setting.getComponent().getClassName());
        DelaySettingActivity screen = Hosts.open(setting);
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.repeatView).performClick();
        AlertDialog repeat = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the repeat dialog's second item (index 1), whose effect the second detail screen
        // shows as the unlimited text.
        Shadows.shadowOf(repeat).clickOnItem(1);
        ((ViewGroup) screen.findViewById(R.id.rightLayout)).getChildAt(0).performClick();
        // The wait checks the plug's value for key 1023 against a prefix that ends in a comma, so
        // the first comma-separated field must match exactly.
        DeviceJobs.runUntil("the plug keeping the delay", () -> delay(plug).startsWith("1023#y#10#y#40#y#9999,"));
        // Waiting for the setting screen to finish keeps the second detail screen from opening
        // while the save is still under way.
        DeviceJobs.runUntil("the setting screen done", screen::isFinishing);

        DelayDetailActivity again = Hosts.open(delayScreen(home, tile));
        assertEquals(home.getString(R.string.common_unlimited), ((TextView) again.findViewById(R.id.repeat)).getText().toString());
        assertEquals(List.of(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));
    }

    /** The delay screen opened from a new detail screen of the plug, once that has read the plug's timers. */
    static Intent delayScreen(MainActivity home, View tile) throws Exception {
        tile.findViewById(R.id.btn_detail).performClick();
        MiniRootActivity detail = Hosts.open(DeviceJobs.next(home));
        // The detail screen's private flag isGetTimerInfoOk is read by reflection, and the delay
        // button is tapped only after it turns true.
        DeviceJobs.runUntil("the detail screen having read the plug's timers", () -> ReflectionHelpers.<Boolean>getField(detail, "isGetTimerInfoOk"));
        detail.findViewById(R.id.delayBtn).performClick();
        return DeviceJobs.next(detail);
    }

    static String delay(DeviceTable.Device plug) {
        // Reads under the plug's lock while the simulated plug may change its state. Returns the
        // empty string when there is no timers object or no 1023 entry, which callers treat as no
        // delay kept.
        synchronized (plug) {
            return plug.state.has("timers") && plug.state.getAsJsonObject("timers").has("1023")
                    ? plug.state.getAsJsonObject("timers").get("1023").getAsString() : "";
        }
    }
}
