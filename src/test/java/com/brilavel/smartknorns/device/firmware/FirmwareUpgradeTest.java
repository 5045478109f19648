package com.brilavel.smartknorns.device.firmware;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.UpdateFirmwareDetailActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;
import hosts.Firmware;

/** A plug's firmware: the detail screen finds the new release on the line server, the update screen installs it through the relay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FirmwareUpgradeTest {

    private static final String MAC = "ACCF23000055";

    @Test
    public void newReleaseIsFoundAndInstalled() throws Exception {
        CloudHomes.addDevice(Hosts.account("fw@mail.example", "secret1"), MAC, 18, "Lamp plug");
        Firmware.release(18, "2.0.0", "Faster timers");
        DeviceTable.Device plug = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("fw@mail.example", "secret1"));

        View tile = DeviceJobs.tile(home, "Lamp plug");
        tile.findViewById(R.id.btn_detail).performClick();
        MiniRootActivity plugScreen = Hosts.open(DeviceJobs.next(home));
        DeviceJobs.runUntil("the version check", () -> "2.0.0".equals(DeviceVersionInfo.getInstance().getSoftVersionNew()));
        assertEquals("1.0.0", DeviceVersionInfo.getInstance().getSoftVersion());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(plugScreen.getWindow().getDecorView()));

        // As the device's info screen opens it (DeviceDetailInfoNewActivity) once a new version is flagged.
        UpdateFirmwareDetailActivity update = Hosts.open(new Intent(RuntimeEnvironment.getApplication(), UpdateFirmwareDetailActivity.class)
                .putExtra("isShare", false).putExtra("shareId", 0));
        assertEquals("2.0.0", ((TextView) update.findViewById(R.id.fire_new_version)).getText().toString());
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(update.getWindow().getDecorView()));
        update.findViewById(R.id.fireware_update_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceJobs.runUntil("the plug running 2.0.0", () -> "2.0.0".equals(Firmware.version(plug)));
        DeviceJobs.runUntil("the app reading 2.0.0", () -> "2.0.0".equals(DeviceVersionInfo.getInstance().getSoftVersion()));
    }
}
