package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.hubrc.RCCloudCurtainActivity;
import com.brilavel.smartknorns.activity.hubrc.RCGarageActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudCodeKeys;
import hosts.CloudHomes;
import hosts.DevicesRemote;

/**
 * A garage remote on a hub's RF module: opened from its home tile (left once before), a key learnt by the module through the command
 * relay and kept in the cloud (the first learn's hint closed by Got it), then sent by the module under the remote's
 * name; a second key learnt with no hint; a curtain remote on the module opened from its tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RFRemoteKeysThroughRelayTest {

    private static final String HUB = "ACCF23000235";
    private final RemoteScreens screens = new RemoteScreens();

    @After
    public void close() {
        screens.close();
    }

    /** An unlearnt key tapped: the module learns it while the remote's key is pressed near it, the cloud keeps it, it lights. */
    private static void learn(int remote, View key, int keys) {
        DeviceJobs.tap(key);
        DeviceJobs.runUntil("the module learning", () -> DevicesRemote.learningRfKey(HUB));
        DevicesRemote.pressRfKey(HUB);
        DeviceJobs.runUntil("the key kept in the cloud", () -> CloudCodeKeys.moduleKeys(remote).size() == keys);
        DeviceJobs.runUntil("the key lit", key::isActivated);
    }

    @Test
    public void aKeyLearntByTheRFModuleIsKeptAndSent() throws Exception {
        Cloud.User user = Hosts.account("gate@mail.example", "secret1");
        CloudHomes.addDevice(user, HUB, 13, "Gate hub");
        int remote = CloudCodeKeys.addModuleRemote(user, HUB, false, "garage_3", 301, "garage", "Gate", "", "").id;
        CloudCodeKeys.addModuleRemote(user, HUB, false, "curtain_4", 302, "curtain", "Blind", "", "");
        MainActivity main = screens.home("gate@mail.example", "secret1");

        // Opened and left by its back before any learn; opened again.
        RCGarageActivity left = screens.open(DeviceJobs.fromTile(main, "Gate", RCGarageActivity.class));
        DeviceJobs.runUntil("the panel laid out", () -> left.getWindow().getDecorView().getWidth() > 0);
        DeviceJobs.tap(left.commonheaderleftbtn);
        assertEquals(main, screens.back());
        RCGarageActivity garage = screens.open(DeviceJobs.fromTile(main, "Gate", RCGarageActivity.class));
        View open = garage.findViewById(R.id.openButton);
        assertEquals(false, open.isActivated());
        DeviceJobs.runUntil("the panel laid out", () -> garage.getWindow().getDecorView().getWidth() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(garage.getWindow().getDecorView()));

        // An unlearnt key: the module learns it while the remote's key is pressed near it.
        learn(remote, open, 1);
        JsonObject key = CloudCodeKeys.moduleKeys(remote).get(0);
        assertEquals(open.getContentDescription().toString(), key.get("rcbuttonuname").getAsString());
        // The first learn's hint stands over the panel: it reads whole, and its Got it closes it.
        PopupWindow hint = DeviceJobs.closePopup("the first-learn hint", R.id.button_got_it);

        // Learnt: the key now sends its code.
        DeviceJobs.tap(open);
        String code = key.get("rcbuttontimestamp").getAsString();
        DeviceJobs.runUntil("the key sent", () -> DevicesRemote.sent(HUB).contains("3035#emit#garage_3#" + code));

        // The next learn goes straight on: no hint.
        learn(remote, garage.findViewById(R.id.closeButton), 2);
        assertEquals(false, hint.isShowing());

        // A curtain remote on the same module: its panel shows back, menu and every key.
        Activity blind = screens.open(DeviceJobs.fromTile(main, "Blind", RCCloudCurtainActivity.class));
        DeviceJobs.runUntil("the curtain's panel laid out", () -> blind.getWindow().getDecorView().getWidth() > 0);
        assertEquals(List.of(), DeviceJobs.unseenControls(blind.getWindow().getDecorView()));
    }
}
