package com.brilavel.smartknorns.activity.config;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.model.APConfig;
import com.brilavel.smartknorns.activity.config.model.devices.MiniUSDevice;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigProcessingActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hosts.DeviceTable;
import hosts.DevicesSetup;

/** A new plug set up through its access point: it takes the home Wi-Fi, the app names it, saves it to the cloud and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AddDeviceByAPSetupTest {

    private static final String MAC = "ACCF23000077";

    @Test
    public void plugTakesTheWiFiAndShowsInTheHomeUnderItsNewName() throws Exception {
        Hosts.account("adder@mail.example", "secret1");
        DevicesSetup.waitForSetup(MAC, 18, "pw7");
        // The home opens once the plug is added: its XMPP client, retrying with no server, moves the looper's clock
        // ahead 5 s a try (SystemClock.sleep under Robolectric), which would end the set-up screen's 100 s timeout.
        Intent homeScreen = Hosts.login("adder@mail.example", "secret1");

        // As the AP screen hands it on once the phone is on the plug's own network (ConfigSwitch2APActivity);
        // the Wi-Fi screens before it need the phone's Wi-Fi, which stays off here.
        MiniUSDevice plug = new MiniUSDevice();
        plug.setConfigMethod(new APConfig());
        plug.setConfigSsid("HomeNet");
        plug.setWiFiKey("netkey9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigProcessingActivity.class)
                .putExtra("device", plug).putExtra("ap_ssid", MiniUSDevice.AP_SSID);
        ConfigProcessingActivity processing = Hosts.open(intent);

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(processing.getWindow().getDecorView()));
        Intent[] next = new Intent[1];
        DeviceJobs.runUntil("the naming screen", () -> (next[0] = Shadows.shadowOf(processing).getNextStartedActivity()) != null);
        DeviceTable.Device device = DeviceTable.get(MAC);
        assertEquals("HomeNet", device.state.get("ssid").getAsString());
        assertEquals("netkey9", device.state.get("wifiKey").getAsString());
        assertEquals(ConfigSuccessActivity.class.getName(), next[0].getComponent().getClassName());

        ConfigSuccessActivity naming = Hosts.open(next[0]);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(naming.getWindow().getDecorView()));
        ((EditText) naming.findViewById(R.id.edit_device_name)).setText("Porch plug");
        naming.commonheaderrightbtn.performClick();
        DeviceJobs.runUntil("the naming screen closing", naming::isFinishing);
        MainActivity home = Hosts.open(homeScreen);
        DeviceJobs.tile(home, "Porch plug");
    }
}
