package com.brilavel.smartknorns.device.remote;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brilavel.smartknorns.activity.AirControlActivity;
import com.brilavel.smartknorns.activity.RemoteControlPanelIRActivity;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.Devices;
import hosts.DevicesRemote;

/** A plug's IR module told to quit learning, then an air-conditioner remote learnt by it through the cloud's command relay, after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IRLearningThroughRelayTest {

    private static final String MAC = "ACCF23000031";

    @Test
    public void learningCancelledThenARemotePressedIsMatchedAndSaved() throws Exception {
        CloudHomes.addDevice(Hosts.account("ir@mail.example", "secret1"), MAC, 18, "Hall plug");
        Hosts.open(Hosts.login("ir@mail.example", "secret1"));
        DeviceJobs.runUntil("the plug in the app's list", () -> com.brilavel.smartknorns.database.dao.DeviceDao
                .getDeviceByMac(RuntimeEnvironment.getApplication(), MAC) != null);

        // As the home list opens it for a plug whose IR module has no remote yet (HomeDeviceFragment).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoteControlPanelIRActivity.class)
                .putExtra("mac", MAC).putExtra("node_type", "ir_module");
        RemoteControlPanelIRActivity panel = Hosts.open(intent);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(panel.getWindow().getDecorView()));
        // Cancelled while it waits for a key: the app's quit ends the module's learning.
        panel.findViewById(R.id.image2).performClick();
        DeviceJobs.runUntil("the module learning", () -> DevicesRemote.learning(MAC));
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(popup));
        DeviceJobs.tap(popup.findViewById(R.id.cancelImage));
        DeviceJobs.runUntil("the module done learning", () -> !DevicesRemote.learning(MAC));

        panel.findViewById(R.id.image2).performClick();
        DeviceJobs.runUntil("the module learning", () -> DevicesRemote.learning(MAC));
        // The screen sends its learn again when the module's answer is late, the cancelled learn's too once this one has
        // the screen waiting again, and a learn anew clears the key the module had: the remote's key is pressed while
        // the module learns until the learnt remote's screen opens.
        Intent[] next = new Intent[1];
        DeviceJobs.runUntil("the learnt remote's screen", () -> {
            DevicesRemote.press(MAC, "12", "3");
            return (next[0] = Shadows.shadowOf(panel).getNextStartedActivity()) != null;
        });
        assertEquals(AirControlActivity.class.getName(), next[0].getComponent().getClassName());
        RemoteControlModel air = FinalDb.create(panel).findById(Integer.parseInt(next[0].getStringExtra("controlId")), RemoteControlModel.class);
        assertEquals("12", air.getBrand());
        assertEquals("3", air.getBrandType());
        assertEquals(MAC, air.getMac());
        synchronized (Devices.RECEIVED) {
            assertEquals(true, Devices.RECEIVED.stream().anyMatch(c -> c.endsWith("%check#3031#learnyun%uart")));
        }
    }
}
