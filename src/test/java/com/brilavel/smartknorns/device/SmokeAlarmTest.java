/*
 * Pairs a kit with a smoke sensor, then drives the sensor's reading through DevicesSensor. Reading
 * "1" must turn the sensor's tile to the alarming text and raise an alarm dialog naming it, and
 * reading "0" must turn the tile back to safe. The sensor's screen, opened from its tile, must
 * then list two records, the clearing first and the smoke alarm second, each laid out on screen.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kitpro.ZigBeeAlarmSensorActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesSensor;

/** A kit's smoke alarm: smoke shown on its tile and told to the owner, the alarm and its clearing in its records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SmokeAlarmTest {

    private static final String KIT = "ACCF23000219";
    private static final String SENSOR = KIT + "#00124B0001A1A2A3";

    @Test
    public void smokeShownAlarmedAndRecorded() throws Exception {
        Cloud.User user = Hosts.account("smoke@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, SENSOR, 219, "Kitchen");
        MainActivity home = Hosts.open(Hosts.login("smoke@mail.example", "secret1"));
        // The tile is looked up first so the home screen has the sensor listed before its reading
        // changes.
        DeviceJobs.tile(home, "Kitchen");
        String alarming = home.getString(R.string.zigbee_detector_alarming);

        DevicesSensor.read(SENSOR, "1");
        DeviceJobs.runUntil("the tile alarming", () -> DeviceJobs.text(DeviceJobs.item(DeviceJobs.text(home, "Kitchen")), alarming) != null);
        // The dialog's message must end with the sensor's name followed by ": alarm".
        SensorScreens.alarmDialog("Kitchen: alarm");
        DevicesSensor.read(SENSOR, "0");
        String safe = home.getString(R.string.zigbee_detector_safe);
        DeviceJobs.runUntil("the tile safe again", () -> DeviceJobs.text(DeviceJobs.item(DeviceJobs.text(home, "Kitchen")), safe) != null);

        ZigBeeAlarmSensorActivity screen = SensorScreens.openFromTile(home, "Kitchen", ZigBeeAlarmSensorActivity.class);
        RecyclerView logs = screen.findViewById(R.id.logs_recyclerview);
        // Each expected row ends with a backspace character, the record's string and an
        // exclamation mark.
        String cleared = "\b" + screen.getString(R.string.zigbee_detector_disalarm_record) + "!";
        String smoke = "\b" + screen.getString(R.string.zigbee_smokesensor_smoke) + "!";
        // Waits for both records in the adapter and for no pending layout, so shownRows measures
        // final heights.
        DeviceJobs.runUntil("the alarm and its clearing in the records", () -> SensorScreens.rows(logs).size() == 2 && !logs.isLayoutRequested());
        List<String> rows = SensorScreens.rows(logs);
        // Every row the adapter binds must also be laid out with a usable height, in the same
        // order.
        assertEquals(rows, SensorScreens.shownRows(logs));
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        // Row 0 holds the clearing, which happened after the smoke alarm, so the records run
        // newest first.
        assertEquals(true, rows.get(0).endsWith(cleared));
        assertEquals(true, rows.get(1).endsWith(smoke));
    }
}
