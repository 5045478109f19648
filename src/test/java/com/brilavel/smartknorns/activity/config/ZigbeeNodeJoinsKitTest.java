package com.brilavel.smartknorns.activity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.AddZigBeeDeviceActivity;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesJoin;
import hosts.DevicesZigbee;

/**
 * A new Zigbee node joins a Kit Pro: the kit's join window opened from its add screen, the node's button pressed,
 * the node found, named after its icon on its edit screen and saved, and its tile in the home; a node pressed once
 * the window is shut does not join.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZigbeeNodeJoinsKitTest {

    private static final String KIT = "ACCF23000219";
    private static final String LONG = "00124B0001D1E2F3";

    @Test
    public void nodeJoinsTheKitAndShowsInTheHome() throws Exception {
        Cloud.User user = Hosts.account("join@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.homes(user).get(0).hostId = KIT;
        MainActivity home = Hosts.open(Hosts.login("join@mail.example", "secret1"));

        KitProControlActivity kit = Hosts.open(DeviceJobs.fromTile(home, "Kit Pro", KitProControlActivity.class));
        kit.findViewById(R.id.mAddZigBeeBtn).performClick();
        AddZigBeeDeviceActivity add = Hosts.open(DeviceJobs.next(kit));
        assertEquals(List.of(), DeviceJobs.unseenControls(add.getWindow().getDecorView()));
        add.findViewById(R.id.btn_start).performClick();
        DeviceJobs.runUntil("the kit's join window open", () -> DevicesJoin.isOpen(KIT));
        assertTrue(DevicesJoin.waitToJoin(KIT, LONG, "wall-switch1g_zigbee"));

        // The poll finds the node: its row in the list that pops up, added from there.
        View[] row = new View[1];
        DeviceJobs.runUntil("the node found", () -> {
            View list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
                    : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            return list != null && (row[0] = DeviceJobs.item(DeviceJobs.text(list,
                    add.getString(R.string.config_zigbee_device_mac) + LONG))) != null;
        });
        row[0].findViewById(R.id.btn_add_device).performClick();
        // The node's edit screen: named after its icon, saved from the header.
        ZigbeeConfigSuccessAndControlActivity edit = Hosts.open(DeviceJobs.next(add));
        assertEquals(List.of(), DeviceJobs.unseenControls(edit.getWindow().getDecorView()));
        // The icon picker shows several icons side by side, not one icon a screen.
        assertTrue(((RecyclerView) edit.findViewById(R.id.iconListView)).getChildCount() > 1);
        String name = ((TextView) edit.findViewById(R.id.deviceNameView)).getText().toString();
        edit.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.runUntil("the node saved", edit::isFinishing);

        DeviceJobs.tile(home, name);
        assertEquals("wall-switch1g_zigbee", DevicesZigbee.node(KIT + "#" + LONG).get("type").getAsString());

        // Stopped: the window shuts, and a node pressed now stays out of the kit.
        add.findViewById(R.id.btn_start).performClick();
        DeviceJobs.runUntil("the kit's join window shut", () -> !DevicesJoin.isOpen(KIT));
        assertFalse(DevicesJoin.waitToJoin(KIT, "00124B0001D1E2F4", "wall-switch1g_zigbee"));
        assertEquals(null, DevicesZigbee.node(KIT + "#00124B0001D1E2F4"));
    }
}
