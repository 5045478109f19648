/*
 * Runs smart-config set-up of a new plug under Robolectric. A cloud account and a plug waiting for
 * set-up are prepared first. The processing screen is then opened directly with a MiniUSDevice
 * that carries WiFiConfig, the home SSID and its key. The looper runs until that screen starts its
 * next activity, and DeviceTable must then show that the plug received the SSID and key. The
 * naming screen is given a name and saved from its header. Only after it finishes is the home
 * opened, so the home's tile must already carry the new name.
 */
package com.brilavel.smartknorns.activity.config;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.config.model.WiFiConfig;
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

/** A new plug set up by smart config: the provisioning hands it the home Wi-Fi, its answer names it, the app saves and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AddDeviceBySmartConfigTest {

    /**
     * The MAC is the key under which DevicesSetup waits for the plug and DeviceTable is later read
     * back, so both calls must use this same value.
     */
    private static final String MAC = "ACCF23000078";

    @Test
    public void plugTakesTheWiFiAndShowsInTheHomeUnderItsNewName() throws Exception {
        Hosts.account("smart@mail.example", "secret1");
        DevicesSetup.waitForSetup(MAC, 3, "pw8");
        // The home intent is taken from the login here but opened only at the end, after the plug
        // has been named and saved.
        Intent homeScreen = Hosts.login("smart@mail.example", "secret1");

        // As the method screen sets smart config (ConfigSelectPresenter) and the Wi-Fi screen hands the plug on
        // (ConfigChooseWiFiActivity, which needs the phone's Wi-Fi, off here).
        MiniUSDevice plug = new MiniUSDevice();
        // With WiFiConfig the intent below carries only the device extra; the AP variant of this
        // flow also adds an ap_ssid extra.
        plug.setConfigMethod(new WiFiConfig());
        plug.setConfigSsid("HomeNet");
        plug.setWiFiKey("netkey9");
        ConfigProcessingActivity processing = Hosts.open(
                new Intent(RuntimeEnvironment.getApplication(), ConfigProcessingActivity.class).putExtra("device", plug));

        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(processing.getWindow().getDecorView()));
        Intent[] next = new Intent[1];
        // next is a one-element array because the lambda may only write through an effectively
        // final holder. The poll stops once the processing screen has started an activity, and
        // that intent is kept for the checks that follow.
        DeviceJobs.runUntil("the naming screen", () -> (next[0] = Shadows.shadowOf(processing).getNextStartedActivity()) != null);
        DeviceTable.Device device = DeviceTable.get(MAC);
        assertEquals("HomeNet", device.state.get("ssid").getAsString());
        assertEquals("netkey9", device.state.get("wifiKey").getAsString());
        assertEquals(ConfigSuccessActivity.class.getName(), next[0].getComponent().getClassName());

        ConfigSuccessActivity naming = Hosts.open(next[0]);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(naming.getWindow().getDecorView()));
        ((EditText) naming.findViewById(R.id.edit_device_name)).setText("Desk plug");
        naming.commonheaderrightbtn.performClick();
        DeviceJobs.runUntil("the naming screen closing", naming::isFinishing);
        MainActivity home = Hosts.open(homeScreen);
        DeviceJobs.tile(home, "Desk plug");
    }
}
