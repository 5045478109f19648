/*
 * Adds a kit and the two gangs of one Zigbee wall-switch node as separate devices, whose ids add
 * "$1" and "$2" to the node's id. It then taps the gang tiles on the home screen in turn. After
 * each tap the test reads the node's gangs field from DevicesZigbee, a comma-separated on/off pair
 * with gang 1 first, and waits for the expected pair. The tiles must end showing gang 1 on and
 * gang 2 off, and the node's type must be the two-gang wall switch.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.brilavel.smartknorns.MainActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesZigbee;

/** A kit's two-gang wall switch: each gang switched from its home tile, the kit keeping the node's gangs. */
@RunWith(RobolectricTestRunner.class)
public class WallSwitchThroughKitTest {

    private static final String KIT = "ACCF23000009";
    private static final String NODE = KIT + "#00124B0001A2B3C4";

    @Test
    public void gangsSwitchedFromTheirTiles() throws Exception {
        Cloud.User user = Hosts.account("kit@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, NODE + "$1", 205, "Porch");
        CloudHomes.addDevice(user, NODE + "$2", 205, "Stairs");
        MainActivity home = Hosts.open(Hosts.login("kit@mail.example", "secret1"));
        String on = home.getString(R.string.common_on);
        String off = home.getString(R.string.common_off);

        View porch = DeviceJobs.tile(home, "Porch");
        View stairs = DeviceJobs.tile(home, "Stairs");
        // The listener has told the home screen the node's state once the tiles read off.
        DeviceJobs.runUntil("the tiles off", () -> DeviceJobs.text(porch, off) != null && DeviceJobs.text(stairs, off) != null);
        // Each tap toggles only its own gang: stairs moves off,off to off,on, porch then gives
        // on,on, and stairs again gives on,off.
        stairs.performClick();
        DeviceJobs.runUntil("the kit keeping gang 2 on", () -> "off,on".equals(gangs()));
        porch.performClick();
        DeviceJobs.runUntil("the kit keeping both gangs on", () -> "on,on".equals(gangs()));
        stairs.performClick();
        DeviceJobs.runUntil("the kit keeping gang 2 off", () -> "on,off".equals(gangs()));
        DeviceJobs.runUntil("the tiles showing it", () -> DeviceJobs.text(porch, on) != null && DeviceJobs.text(stairs, off) != null);
        assertEquals("wall-switch2g_zigbee", DevicesZigbee.node(NODE).get("type").getAsString());
    }

    /**
     * Returns the empty string while the node or its gangs field is missing; that matches no
     * expected pair, so the waits keep polling.
     */
    private static String gangs() {
        JsonObject node = DevicesZigbee.node(NODE);
        return node == null || !node.has("gangs") ? "" : node.get("gangs").getAsString();
    }
}
