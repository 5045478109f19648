/*
 * Checks that a Wi-Fi plug can be switched both ways through the cloud relay: a tap on its home
 * tile turns it on, and the switch on its detail screen turns it off. After each tap the test
 * polls both the simulated plug's status and the screen's text. A pass therefore needs the command
 * to reach the plug and the new state to come back to the view.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;

/** A Wi-Fi plug switched through the cloud's command relay, from its home tile and from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlugThroughRelayTest {

    private static final String MAC = "ACCF23000018";

    @Test
    public void plugSwitchedOnFromItsTileAndOffFromItsDetailScreen() throws Exception {
        CloudHomes.addDevice(Hosts.account("plug@mail.example", "secret1"), MAC, 18, "Desk plug");
        DeviceTable.Device plug = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("plug@mail.example", "secret1"));

        // A one-element array lets the polling lambda store the tile it finds, since locals a
        // lambda captures must be effectively final.
        View[] tile = new View[1];
        // The tile appears only once the home screen has loaded the account's devices, so it is
        // looked up by name inside the wait.
        DeviceJobs.runUntil("the plug's tile", () -> (tile[0] = DeviceJobs.item(DeviceJobs.text(home, "Desk plug"))) != null);
        tile[0].performClick();
        DeviceJobs.runUntil("the plug on", () -> "open".equals(plug.status()));
        String on = home.getString(R.string.common_on);
        DeviceJobs.runUntil("the tile on", () -> DeviceJobs.text(tile[0], on) != null);

        tile[0].findViewById(R.id.btn_detail).performClick();
        // Robolectric records the started intent without launching it, so the test checks its
        // class and opens it itself.
        Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MiniRootActivity.class.getName(), detail.getComponent().getClassName());
        MiniRootActivity screen = Hosts.open(detail);
        TextView state = screen.findViewById(R.id.mini_switch_text);
        // The test waits until the detail screen reads the plug as on before tapping, so the tap
        // toggles from on to off.
        DeviceJobs.runUntil("the detail screen reading the plug on", () -> screen.getString(R.string.plug_power_on).contentEquals(state.getText()));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.mini_switch_btn).performClick();
        DeviceJobs.runUntil("the plug off", () -> "close".equals(plug.status()));
        DeviceJobs.runUntil("the detail screen showing it off", () -> screen.getString(R.string.plug_power_off).contentEquals(state.getText()));
    }
}
