/*
 * Sets up an account whose home's host is an alarm device (type 20) and saves an Arm scene of type
 * 1 in the user's cloud scenes, then logs in and taps the house tab's arm key twice. Before the
 * first tap, the test waits until the house fragment has an alarm state and the alarm row is
 * visible. After each tap it waits for the status text to change, then checks the cloud home's
 * armed flag. The taps depend on order: the second expects the armed state that the first one
 * left.
 */
package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.CloudScenes;

/** The home screen's arm key at a phone's size, from the login, through the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeArmKeyTest {

    /**
     * This serial is both the added device's id and the home's hostId, so the home's host is the
     * device added here.
     */
    private static final String HOST = "ACCF23A10002";

    /** With an alarm host and its Arm scene saved, a tap on the arm key arms the home by the cloud, a second disarms it. */
    @Test
    public void armKeyArmsThenDisarmsThroughTheCloud() throws Exception {
        Cloud.User user = Hosts.account("arm@mail.example", "secret1");
        CloudHomes.addDevice(user, HOST, 20, "Kit Prime");
        CloudHomes.Home house = CloudHomes.homes(user).get(0);
        // Pointing the home at the added device gives the home an alarm host that has a device
        // entry.
        house.hostId = HOST;
        // the Arm scene (type 1) as the app saves it
        JsonObject arm = new JsonObject();
        arm.addProperty("id", CloudHomes.newId());
        arm.addProperty("typeId", 1);
        arm.addProperty("homeId", house.id);
        arm.addProperty("sceneName", "Arm");
        arm.addProperty("state", true);
        arm.addProperty("icon", "");
        arm.addProperty("isAuto", false);
        arm.add("triggerList", new JsonArray());
        arm.add("actionList", new JsonArray());
        // The scene is in the cloud before the login, so the app has an Arm scene once it syncs.
        // HomeLoadingDialogTest covers the case with no Arm scene, where the key offers to set one
        // instead.
        CloudScenes.scenes(user).add(arm);
        MainActivity home = Hosts.open(Hosts.login("arm@mail.example", "secret1"));
        // Finds the house tab among the activity's fragments by class; get() throws if no such
        // fragment is attached.
        HomeHouseFragment fragment = (HomeHouseFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(HomeHouseFragment.class::isInstance).findFirst().get();
        // A non-null getMIsAlarm shows the alarm state has arrived from the listener, and the taps
        // below start only after that.
        DeviceJobs.runUntil("the home's arm state from the listener",
                () -> fragment.getMIsAlarm() != null && home.findViewById(R.id.alarmView).isShown());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(home.getWindow().getDecorView()));
        TextView state = home.findViewById(R.id.alarmStatusView);

        DeviceJobs.tap(home.findViewById(R.id.bgProtectionOrDisarmedView));
        // The flag is asserted only after the status text reads home_arming, so the cloud is read
        // after the screen has shown the result.
        DeviceJobs.runUntil("Armed", () -> home.getString(R.string.home_arming).equals(state.getText().toString()));
        assertTrue(house.armed);
        // The same key again: with the home now armed, this tap is expected to disarm it.
        DeviceJobs.tap(home.findViewById(R.id.bgProtectionOrDisarmedView));
        DeviceJobs.runUntil("Disarmed", () -> home.getString(R.string.home_disarm).equals(state.getText().toString()));
        assertFalse(house.armed);
    }
}
