/*
 * Puts a kit and one of its nodes, whose id is the kit's MAC, "#" and a further part, in an
 * account's home, publishes a release for the node's type and logs in. The node's screen is opened
 * from its home tile. Once its version is read, the menu leads to device information and from
 * there to the kit firmware screen, which must show the current and new versions. Confirming the
 * update question then has to leave DeviceTable recording the node on the release.
 */
package com.brilavel.smartknorns.device.firmware;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.UpdateKitFirewareDetailActivity;
import com.brilavel.smartknorns.activity.kit.FoxMiniKActivity;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceInfoActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.Firmware;

/** A kit's socket node: from its menu's device information, the firmware screen shows its versions and the kit upgrades it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ZigbeeNodeFirmwareTest {

    private static final String KIT = "ACCF23000219";
    /**
     * Built on the kit's MAC, so the node id carries its kit's id.
     */
    private static final String NODE = KIT + "#00124B0001E0F1B3";

    @Test
    public void nodeFirmwareShownAndUpgraded() throws Exception {
        Cloud.User user = Hosts.account("nodefw@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, NODE, 209, "Desk socket");
        // Published for 209, the type the node is added with, not the kit's 9.
        Firmware.release(209, "1.2.0", "Faster switching");
        MainActivity home = Hosts.open(Hosts.login("nodefw@mail.example", "secret1"));
        DeviceJobs.tile(home, "Desk socket").findViewById(R.id.btn_detail).performClick();
        FoxMiniKActivity socket = Hosts.open(DeviceJobs.next(home));

        // isGetVersionOk is a private field read by reflection; the menu is used only after the
        // node's version has been read.
        DeviceJobs.runUntil("the node's version read", () -> ReflectionHelpers.<Boolean>getField(socket, "isGetVersionOk"));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(socket.getWindow().getDecorView()));
        socket.findViewById(R.id.commonheaderrightbtn).performClick();
        DeviceJobs.menuRow(socket, R.string.ddinfo_name_title);
        ZigBeeDeviceInfoActivity info = Hosts.open(DeviceJobs.next(socket));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(info.getWindow().getDecorView()));
        DeviceJobs.tap(info.findViewById(R.id.btn_firmware_update));
        UpdateKitFirewareDetailActivity update = Hosts.open(DeviceJobs.next(info));
        // The screen must show the node's running version and the published one side by side.
        assertEquals("1.0.0", ((TextView) update.findViewById(R.id.fire_now_version)).getText().toString());
        assertEquals("1.2.0", ((TextView) update.findViewById(R.id.fire_new_version)).getText().toString());

        // The dialog showing before the click is remembered, so the wait below ends only when a
        // new dialog appears, not on one left from an earlier screen.
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        update.findViewById(R.id.fireware_update_btn).performClick();
        DeviceJobs.runUntil("the update question", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceJobs.runUntil("the node running 1.2.0", () -> "1.2.0".equals(Firmware.version(DeviceTable.get(NODE))));
    }
}
