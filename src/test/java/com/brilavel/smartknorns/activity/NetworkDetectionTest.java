/*
 * End-to-end test driven through the Hosts and DeviceJobs helpers. It registers an account and a
 * plug in the test cloud (CloudHomes), marks the plug offline in DeviceTable, then logs in to
 * reach the home screen. From there it follows the offline tile to its dialog and on to the
 * network check screen, and runs the port probe. runUntil polls until a condition holds.
 * One-element arrays carry values out of the lambdas, which can capture only effectively final
 * locals.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;

/**
 * An offline plug's tile leads to the network check: the device line's port and the XMPP port (the line server's
 * and the XMPP server's stand-ins) are reachable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NetworkDetectionTest {

    /**
     * The same MAC registers the plug and is checked against the check screen's device label.
     */
    private static final String MAC = "ACCF23000031";

    @Test
    public void anOfflineDevicesNetworkCheckProbesTheServersPorts() throws Exception {
        CloudHomes.addDevice(Hosts.account("netcheck@mail.example", "secret1"), MAC, 18, "Hall plug");
        // Set offline before the home screen opens, so the tile is drawn as offline.
        DeviceTable.get(MAC).online = false;
        MainActivity home = Hosts.open(Hosts.login("netcheck@mail.example", "secret1"));

        View tile = DeviceJobs.tile(home, "Hall plug");
        // An offline tile shows its name faded.
        DeviceJobs.runUntil("the tile offline", () -> DeviceJobs.text(tile, "Hall plug").getAlpha() < 1f);
        AlertDialog[] offline = new AlertDialog[1];
        String checkNetwork = home.getString(R.string.devices_offline_network_detection);
        // tapTile repeats the tap until the condition holds. The condition stores the newest
        // dialog in offline[0] and requires its negative button to read the network detection
        // text.
        DeviceJobs.tapTile(home, "Hall plug", "the offline dialog", () -> (offline[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && offline[0].isShowing()
                && checkNetwork.contentEquals(offline[0].getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
        offline[0].getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent[] check = new Intent[1];
        // The check screen is started with an intent; the poll keeps that intent so Hosts.open can
        // build the screen from it.
        DeviceJobs.runUntil("the network check opened", () -> (check[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        NetworkDetectionActivity screen = Hosts.open(check[0]);
        // The regex strips everything up to the last non-word character, so "Device: ACCF23000031"
        // becomes "ACCF23000031".
        assertEquals(MAC, ((TextView) screen.findViewById(R.id.offline_device)).getText().toString().replaceAll(".*\\W", ""));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        screen.findViewById(R.id.detection).performClick();
        TextView line = screen.findViewById(R.id.port_communication_1);
        TextView xmpp = screen.findViewById(R.id.port_communication_2);
        // The port labels stay empty until the probe writes a result, so the test waits until both
        // have text before comparing them.
        DeviceJobs.runUntil("the ports probed", () -> line.length() > 0 && xmpp.length() > 0);
        assertEquals(screen.getString(R.string.offline_detection_network_status_ok), line.getText().toString());
        assertEquals(screen.getString(R.string.offline_detection_network_status_ok), xmpp.getText().toString());
    }
}
