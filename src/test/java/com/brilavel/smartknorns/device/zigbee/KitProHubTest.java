package com.brilavel.smartknorns.device.zigbee;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.device.kitpro.control.KitProControlActivity;
import com.brilavel.smartknorns.device.kitpro.volume.KitProVolumeSettingActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudScenes;
import hosts.DevicesKitPro;

/**
 * A Kit Pro hub's own screen: its prompt volume read from the hub when the screen opens, set from the menu's volume
 * screen and kept by the hub, shown again on reopening; its alarm button opening the hub's arming scene (the scenes
 * fetched from the cloud first), saved to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KitProHubTest {

    private static final String KIT = "ACCF23000019";
    private static final String SENSOR = KIT + "#00124B0001A0B0C0";

    @Test
    public void volumeKeptByTheHubAndArmingSceneSaved() throws Exception {
        Cloud.User user = Hosts.account("kitpro@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit Pro");
        CloudHomes.addDevice(user, SENSOR, 202, "Front door");
        // The hub is the home's host, as its set-up makes it.
        CloudHomes.homes(user).get(0).hostId = KIT;
        MainActivity home = Hosts.open(Hosts.login("kitpro@mail.example", "secret1"));

        // The screen asks the hub its volumes as it opens: the hub's own 70.
        KitProControlActivity hub = openFromTile(home);
        DeviceJobs.runUntil("the hub's volume read", () -> DeviceNodeInfo.getInstance().getPromptVol() == 70);
        assertEquals(List.of(), DeviceJobs.unseenControls(hub.getWindow().getDecorView()));

        KitProVolumeSettingActivity volume = volumeScreen(hub);
        IndicatorSeekBar tips = volume.findViewById(R.id.tipsVolumeSeekBarView);
        assertEquals(70, tips.getProgress());
        assertEquals(List.of(), DeviceJobs.unseenControls(volume.getWindow().getDecorView()));
        // The user lets go of the prompt volume at 40.
        tips.setProgress(40);
        tips.getOnSeekChangeListener().onStopTrackingTouch(tips);
        DeviceJobs.runUntil("the hub keeping the prompt volume 40", () -> Integer.valueOf(40).equals(DevicesKitPro.volume(KIT, "prompt")));
        volume.finish();
        hub.finish();

        // Reopened: the hub's 40 read again and shown on the volume screen.
        KitProControlActivity again = openFromTile(home);
        DeviceJobs.runUntil("the hub's volume read again", () -> DeviceNodeInfo.getInstance().getPromptVol() == 40);
        IndicatorSeekBar shown = volumeScreen(again).findViewById(R.id.tipsVolumeSeekBarView);
        assertEquals(40, shown.getProgress());

        // The alarm button: the hub's arming scene (type 1) in the editor, saved to the cloud.
        again.findViewById(R.id.alarmSettingView).performClick();
        Intent editor = DeviceJobs.next(again);
        assertEquals(1, editor.getIntExtra("sceneTypeId", 0));
        AddOrEditSceneActivity scene = Hosts.open(editor);
        scene.commonheaderrightbtn.performClick();
        DeviceJobs.runUntil("the cloud keeping the arming scene", () -> !CloudScenes.scenes(user).isEmpty() && scene.isFinishing());
        // Armed when the door sensor under the hub opens: the hub sounds its alarm (action 117).
        JsonObject arming = CloudScenes.scenes(user).get(0);
        assertEquals(1, arming.get("typeId").getAsInt());
        assertEquals(SENSOR, arming.getAsJsonArray("triggerList").get(0).getAsJsonObject().get("deviceMac").getAsString());
        JsonObject action = arming.getAsJsonArray("actionList").get(0).getAsJsonObject();
        assertEquals(KIT, action.get("deviceMac").getAsString());
        assertEquals(117, action.get("cmd").getAsInt());
    }

    private static KitProVolumeSettingActivity volumeScreen(KitProControlActivity hub) throws Exception {
        hub.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.menuRow(hub, R.string.menu_volume_setting);
        return Hosts.open(DeviceJobs.next(hub));
    }

    private static KitProControlActivity openFromTile(MainActivity home) throws Exception {
        // A tile drops a tap within 1 s of the last one that opened its screen (isSkip in DeviceShortCutVO); the user's
        // reopening comes later than that on the phone's clock, which here moves only as the looper runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Hosts.open(DeviceJobs.fromTile(home, "Kit Pro", KitProControlActivity.class));
    }
}
