/*
 * Puts a switch button under a Kit Pro and reports one key press for it before its screen opens.
 * It then checks the screen's records and its notification switch. The test polls until the
 * records list holds two rows, the first ending in the key-press text, and until the switch reads
 * checked. Tapping the switch must then clear the notify flag on the entry returned by addDevice
 * and leave the switch unchecked.
 */
package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeSwitchActivity;
import com.brilavel.smartknorns.component.SwitchButton;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesSensor;

/** A Kit Pro's switch button: its key pressed shows in the button's records; its notifications turned off by finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SwitchButtonThroughKitTest {

    private static final String KIT = "ACCF23000217";
    private static final String NODE = KIT + "#00124B0001B2C3D4";

    @Test
    public void keyPressShownAndNotificationsTurnedOff() throws Exception {
        Cloud.User user = Hosts.account("button@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        // The returned entry is kept so the end of the test can read its notify flag directly.
        CloudHomes.RoomDevice button = CloudHomes.addDevice(user, NODE, 217, "Hall button");
        MainActivity home = Hosts.open(Hosts.login("button@mail.example", "secret1"));
        // The button's key pressed once (status 3): the kit reports it and the cloud keeps it among its records.
        DevicesSensor.read(NODE, "3");

        ZigBeeSwitchActivity screen = Hosts.open(DeviceJobs.fromTile(home, "Hall button", ZigBeeSwitchActivity.class));
        RecyclerView logs = screen.findViewById(R.id.logs);
        String pressed = screen.getString(R.string.kit_pro_log_trigger_3);
        // Only the end of the first row's text is compared, so whatever the row shows before the
        // press text does not matter.
        DeviceJobs.runUntil("the key's run in the records", () -> logs.getChildCount() == 2
                && ((TextView) logs.getChildAt(0).findViewById(R.id.text)).getText().toString().endsWith(pressed));
        // Waiting for the switch to read checked first makes the tap below a turn from on to off.
        DeviceJobs.runUntil("the notification setting read", () -> ((SwitchButton) screen.findViewById(R.id.switch_push)).getChecked());
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        DeviceJobs.tap(screen.findViewById(R.id.switch_push));
        DeviceJobs.runUntil("the cloud keeping the button's notifications off", () -> !button.notify);
        // The switch must agree with the flag the cloud now holds.
        assertFalse(((SwitchButton) screen.findViewById(R.id.switch_push)).getChecked());
    }
}
