/*
 * Signs in an account that owns one plug and opens the plug's delay screen through its detail
 * screen, using the helper from PlugDelayTest. It then goes on to the delay setting screen, which
 * the delay screen starts for a result. With no delay stored, the second row's tip reads the close
 * text. Tapping that row's switch and then the title bar's first right-hand control saves the
 * delay. The test waits until the plug's state holds timer 1023 and compares its first
 * comma-separated field with the expected text.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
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

import hosts.CloudHomes;
import hosts.DeviceTable;

/** A plug's delay with open then close shown (the default): the second row's switch, turned off by finger, turns off the close, which the plug keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlugDelaySwitchTest {

    /**
     * The plug's MAC, which also keys its entry in the device table.
     */
    private static final String MAC = "ACCF23000219";

    @Test
    public void secondRowSwitchTurnsOffItsOwnAction() throws Exception {
        CloudHomes.addDevice(Hosts.account("delayoff@mail.example", "secret1"), MAC, 18, "Lamp plug");
        DeviceTable.Device plug = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("delayoff@mail.example", "secret1"));
        DelayDetailActivity first = Hosts.open(PlugDelayTest.delayScreen(home, DeviceJobs.tile(home, "Lamp plug")));
        DelaySettingActivity screen = Hosts.open(Shadows.shadowOf(first).getNextStartedActivityForResult().intent);
        assertEquals(home.getString(R.string.close_later_742), ((TextView) screen.findViewById(R.id.delayTips2)).getText().toString());
        DeviceJobs.tap(screen.findViewById(R.id.switchButton2));
        DeviceJobs.tap(((ViewGroup) screen.findViewById(R.id.rightLayout)).getChildAt(0));
        // The save reaches the plug only after the taps, so the test polls until delay() stops
        // returning the empty string it gives while no timer 1023 is kept.
        DeviceJobs.runUntil("the plug keeping the delay", () -> !PlugDelayTest.delay(plug).isEmpty());
        assertEquals("1023#y#10#y#30#n#0", PlugDelayTest.delay(plug).split(",")[0]);
    }
}
