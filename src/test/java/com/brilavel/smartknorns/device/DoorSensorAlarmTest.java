/*
 * End-to-end Robolectric case for a kit's door sensor. The kit and the sensor, addressed as kit
 * mac, '#' and node address, are added under one account and the home opened. Setting the sensor's
 * reading to "on" is then expected to change the tile's label, raise an alarm dialog naming the
 * sensor, and add a row to the history screen opened from the tile.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.McHistoryActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesSensor;

/** A kit's door sensor opening: the tile reads the door open, the owner gets the alarm, and the sensor's screen lists the opening. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DoorSensorAlarmTest {

    private static final String KIT = "ACCF23000109";
    /**
     * A node is addressed as its kit's mac, '#' and its long node address.
     */
    private static final String SENSOR = KIT + "#00124B0001D0E5F6";

    @Test
    public void doorOpeningShownOnItsTileAndAlarmed() throws Exception {
        Cloud.User user = Hosts.account("door@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, SENSOR, 202, "Front door");
        MainActivity home = Hosts.open(Hosts.login("door@mail.example", "secret1"));
        DeviceJobs.tile(home, "Front door");
        String open = home.getString(R.string.kit_pro_door_open_status);

        DevicesSensor.read(SENSOR, "on");
        // Each listener round rebuilds the home tiles, so the tile is looked up afresh.
        DeviceJobs.runUntil("the tile reading the door open", () -> DeviceJobs.text(DeviceJobs.item(DeviceJobs.text(home, "Front door")), open) != null);
        // Both null checks are needed because, until the alarm arrives, there may be no dialog or
        // one without this message view.
        DeviceJobs.runUntil("the alarm dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(com.v2.clsdk.R.id.message);
            // The message is expected to end with the device name and "open", as in "Front door:
            // open".
            return dialog != null && dialog.isShowing() && message != null && message.getText().toString().endsWith("Front door: open");
        });

        McHistoryActivity screen = SensorScreens.openFromTile(home, "Front door", McHistoryActivity.class);
        RecyclerView logs = screen.findViewById(R.id.id_recycle_lv);
        // Waits for rows and a finished layout, so the unseen-control check sees the rows laid
        // out.
        DeviceJobs.runUntil("the opening listed", () -> logs.getAdapter().getItemCount() > 0 && !logs.isLayoutRequested());
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
    }
}
