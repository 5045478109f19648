/*
 * Opens a bulb group's own screen from its home tile and checks what it shows and what it builds
 * for each key. The cloud account holds two bulbs and a type-406 group device whose groupMac lists
 * them. The screen's title, its on/off button and its state line are checked first. Each key is
 * then tapped, and the screen's private command field, read by reflection, is compared with the
 * expected text. Every command shares PREFIX, and the state line follows the switch and the
 * brightness steps.
 */
package com.brilavel.smartknorns.device.light.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.k2light.K2LightGroupActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;

/**
 * A bulb group's tile opens the group's screen, which shows the group and its state and builds the commands of its
 * on/off, colour temperature and brightness for its bulbs (the LAN broadcast that carries them is not sent here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BulbGroupScreenTest {

    /**
     * Every command starts with this text, which carries the group's groupMac as it is stored;
     * only the action between it and the trailing %kbulb changes.
     */
    private static final String PREFIX = "lan_phone%ACCF23000165,ACCF23000166%nopassword%";

    @Test
    public void groupTileOpensItsScreenWhichBuildsItsCommands() throws Exception {
        Cloud.User user = Hosts.account("group@mail.example", "secret1");
        CloudHomes.addDevice(user, "ACCF23000165", 65, "Left bulb");
        CloudHomes.addDevice(user, "ACCF23000166", 65, "Right bulb");
        // This comma-joined groupMac is the member list that appears inside PREFIX.
        CloudHomes.addDevice(user, "1702034000000", 406, "Bedroom bulbs").groupMac = "ACCF23000165,ACCF23000166";
        MainActivity home = Hosts.open(Hosts.login("group@mail.example", "secret1"));
        K2LightGroupActivity screen = Hosts.open(DeviceJobs.fromTile(home, "Bedroom bulbs", K2LightGroupActivity.class));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        assertNotNull(((ImageButton) screen.findViewById(R.id.open_close)).getDrawable());
        assertEquals("Bedroom bulbs", ((TextView) screen.findViewById(R.id.klightheadertitle)).getText().toString());
        TextView state = screen.findViewById(R.id.klight_tv);
        // The starting state line: on, 2700K and brightness 1%, with two spaces between the parts.
        assertEquals("On  2700K  1%", state.getText().toString());

        // each key by finger, by its word
        DeviceJobs.tap(screen.findViewById(R.id.open_close));
        // Tapping the switch while the line reads On builds a close command.
        assertEquals(PREFIX + "close%kbulb", ReflectionHelpers.getField(screen, "command"));
        DeviceJobs.tap(DeviceJobs.text(screen, "Cool"));
        assertEquals(PREFIX + "set#ctp#3200%kbulb", ReflectionHelpers.getField(screen, "command"));
        DeviceJobs.tap(DeviceJobs.text(screen, "Warm"));
        assertEquals(PREFIX + "set#ctp#2700%kbulb", ReflectionHelpers.getField(screen, "command"));
        // Two Bright taps take brightness from 1 to 21, so each step adds 10: 1, then 11, then 21.
        DeviceJobs.tap(DeviceJobs.text(screen, "Bright"));
        DeviceJobs.tap(DeviceJobs.text(screen, "Bright"));
        assertEquals(PREFIX + "set#lum#21%kbulb", ReflectionHelpers.getField(screen, "command"));
        DeviceJobs.tap(DeviceJobs.text(screen, "Dark"));
        // Dark steps back by the same 10: 21 to 11.
        assertEquals(PREFIX + "set#lum#11%kbulb", ReflectionHelpers.getField(screen, "command"));
        // After the close and the steps, the line reads Off, keeps the last colour temperature of
        // 2700K and shows brightness 11%.
        assertEquals("Off  2700K  11%", state.getText().toString());
        // The header's left button finishes the screen.
        DeviceJobs.tap(screen.findViewById(R.id.klightheaderleftbtn));
        assertTrue(screen.isFinishing());
    }
}
