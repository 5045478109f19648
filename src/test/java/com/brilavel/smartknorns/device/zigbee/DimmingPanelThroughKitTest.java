package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.device.node_zigbee.dimming_panel.ZigbeeControlDimmingPanelActivity;
import com.brilavel.smartknorns.widget.SeekBarView;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesDimmer;
import hosts.DevicesZigbee;

/**
 * A kit's dimming panel: switched on from its tile, dimmed and switched off from its screen, the kit keeping it; the
 * screen asks the kit's state again when the user comes back to it, and starts from it when reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DimmingPanelThroughKitTest {

    private static final String KIT = "ACCF23000228";
    private static final String NODE = KIT + "#00124B0001D1C2B3";

    @Test
    public void panelSwitchedAndDimmedAndReadBack() throws Exception {
        Cloud.User user = Hosts.account("dimmer@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, NODE, 228, "Hall dimmer");
        MainActivity home = Hosts.open(Hosts.login("dimmer@mail.example", "secret1"));
        String on = home.getString(R.string.common_on);
        String off = home.getString(R.string.common_off);

        DeviceJobs.runUntil("the tile off", () -> tileShows(home, off));
        DeviceJobs.tap(DeviceJobs.tile(home, "Hall dimmer"));
        DeviceJobs.runUntil("the kit keeping the panel on", () -> "true".equals(kept("on")));
        DeviceJobs.runUntil("the tile on", () -> tileShows(home, on));

        // The screen: dimmed to 40 %, then switched off.
        ActivityController<ZigbeeControlDimmingPanelActivity> screen = openFromTile(home);
        ZigbeeControlDimmingPanelActivity panel = screen.get();
        SeekBarView bar = panel.findViewById(R.id.mSeekBar);
        bar.getOnBarSeekListener().onTouchStart(100);
        bar.getOnBarSeekListener().onSeekChanged(40, 0f);
        bar.getOnBarSeekListener().onTouchFinish(40);
        DeviceJobs.runUntil("the kit keeping 40 %", () -> "40".equals(kept("lum")));
        DeviceJobs.tap(panel.findViewById(R.id.mSwitchBtn));
        DeviceJobs.runUntil("the kit keeping the panel off", () -> "false".equals(kept("on")));
        DeviceJobs.runUntil("the screen off", () -> text(panel, R.id.mSwitchBtn).equals(panel.getString(R.string.common_off_upcase)));
        // The user leaves the screen; the panel is switched on at the wall; back on the screen, it asks the kit.
        screen.pause().stop();
        DevicesDimmer.atPanel(NODE, "on");
        screen.restart().start().resume();
        DeviceJobs.runUntil("the screen on at 40 % again", () -> text(panel, R.id.mPercentText).equals("40%")
                && text(panel, R.id.mSwitchBtn).equals(panel.getString(R.string.common_on_upcase)));
        screen.pause().stop().destroy();

        // Reopened from the tile, the screen starts from the kit's state the listener has brought.
        DeviceJobs.runUntil("the listener's news of the panel", () -> "open&on,40".equals(ShortcutDao.getShortCutModelByDeviceId(home, NODE).getStatusInfo()));
        DeviceJobs.runUntil("the tile on again", () -> tileShows(home, on));
        ZigbeeControlDimmingPanelActivity again = openFromTile(home).get();
        DeviceJobs.runUntil("the reopened screen at 40 %", () -> text(again, R.id.mPercentText).equals("40%")
                && text(again, R.id.mSwitchBtn).equals(again.getString(R.string.common_on_upcase)));
        assertEquals(List.of(), DeviceJobs.unseenControls(again.getWindow().getDecorView()));
    }

    private static ActivityController<ZigbeeControlDimmingPanelActivity> openFromTile(MainActivity home) {
        DeviceJobs.tap(DeviceJobs.tile(home, "Hall dimmer").findViewById(R.id.btn_detail));
        return Robolectric.buildActivity(ZigbeeControlDimmingPanelActivity.class, DeviceJobs.next(home)).setup();
    }

    /**
     * Whether the dimmer's tile shows that word, the tile looked up afresh: the home refills its tiles' list on threads
     * of its own, and a view held from an earlier look can be left out of the list or bound to another device.
     */
    private static boolean tileShows(MainActivity home, String word) {
        View tile = DeviceJobs.item(DeviceJobs.text(home, "Hall dimmer"));
        return tile != null && DeviceJobs.text(tile, word) != null;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String kept(String name) {
        JsonObject node = DevicesZigbee.node(NODE);
        return node == null || !node.has(name) ? null : node.get(name).getAsString();
    }
}
