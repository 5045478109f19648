package com.brilavel.smartknorns.activity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddZigBeeDeviceActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesJoin;
import hosts.DevicesZigbee;

/**
 * A new Zigbee node joins a Kit Pro: the kit's join window opened from its add screen, the node's button pressed,
 * the node found, named and saved, and its tile in the home; a node pressed once the window is shut does not join.
 */
@RunWith(RobolectricTestRunner.class)
public class ZigbeeNodeJoinsKitTest {

    private static final String KIT = "ACCF23000219";
    private static final String LONG = "00124B0001D1E2F3";

    @Test
    public void nodeJoinsTheKitAndShowsInTheHome() throws Exception {
        Cloud.User user = Hosts.account("join@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.homes(user).get(0).hostId = KIT;
        MainActivity home = Hosts.open(Hosts.login("join@mail.example", "secret1"));

        DeviceJobs.tile(home, "Kit Pro").performClick();
        KitProControlActivity kit = Hosts.open(DeviceJobs.next(home));
        kit.findViewById(R.id.mAddZigBeeBtn).performClick();
        AddZigBeeDeviceActivity add = Hosts.open(DeviceJobs.next(kit));
        assertEquals(DeviceJobs.unseenControls(add.findViewById(R.id.commen_top_bar)), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        add.findViewById(R.id.btn_start).performClick();
        DeviceJobs.runUntil("the kit's join window open", () -> DevicesJoin.isOpen(KIT));
        assertTrue(DevicesJoin.waitToJoin(KIT, LONG, "curtain_zigbee"));

        // The poll finds the node: its row in the list that pops up, added from there.
        View[] row = new View[1];
        DeviceJobs.runUntil("the node found", () -> {
            View list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
                    : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            return list != null && (row[0] = DeviceJobs.item(DeviceJobs.text(list,
                    add.getString(R.string.config_zigbee_device_mac) + LONG))) != null;
        });
        row[0].findViewById(R.id.btn_add_device).performClick();
        ConfigSuccessActivity name = Hosts.open(DeviceJobs.next(add));
        ((EditText) name.findViewById(R.id.edit_device_name)).setText("Hall curtain");
        name.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.runUntil("the node saved", name::isFinishing);

        DeviceJobs.tile(home, "Hall curtain");
        assertEquals("curtain_zigbee", DevicesZigbee.node(KIT + "#" + LONG).get("type").getAsString());

        // Stopped: the window shuts, and a node pressed now stays out of the kit.
        add.findViewById(R.id.btn_start).performClick();
        DeviceJobs.runUntil("the kit's join window shut", () -> !DevicesJoin.isOpen(KIT));
        assertFalse(DevicesJoin.waitToJoin(KIT, "00124B0001D1E2F4", "curtain_zigbee"));
        assertEquals(null, DevicesZigbee.node(KIT + "#00124B0001D1E2F4"));
    }
}
