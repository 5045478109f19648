/*
 * Sets up a kit with a power-meter plug node under it and seeds the kit's state with the node's
 * status, load and one hourly meter reading for today. It then follows the app from the plug's
 * tile to its detail and statistics screens. The detail screen must turn the plug on through the
 * kit and show the load as current power. The statistics screen must show the same power, today's
 * and this month's energy equal to the single reading, and a 30-day bar chart whose last day
 * carries it. Every read of the seeded node holds the kit's lock.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.device.node_zigbee.xb_plug.ZigbeeControlXBPlugActivity;
import com.brilavel.smartknorns.device.node_zigbee.xb_plug.ZigbeeXBPlugElectricityStatisticsActivity;
import com.brilavel.smartknorns.widget.NewBarChartView;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.PhoneSleep;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DeviceTable;

/** A kit's power-meter plug: its detail screen shows the power it draws, its statistics screen the energy it metered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = PhoneSleep.class)
public class PowerMeterPlugTest {

    private static final String KIT = "ACCF23000209";
    /**
     * The node's long address; the plug's device id joins it to the kit's MAC with a '#'.
     */
    private static final String LONG = "00124B0001C3D4E5";

    @Test
    public void powerAndEnergyReadFromThePlug() throws Exception {
        Cloud.User user = Hosts.account("meter@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, KIT + "#" + LONG, 222, "Heater plug");
        DeviceTable.Device kit = DeviceTable.get(KIT);
        // The plug, off, with a 60.5 W heater on it, has metered 0.25 kWh in the first hour of today.
        JsonObject node = new JsonObject();
        // The kit's state is changed under its lock, and the node object stays referenced so later
        // waits can read its status.
        synchronized (kit) {
            node.addProperty("status", "off");
            node.addProperty("load", 60.5);
            JsonObject meter = new JsonObject();
            // The meter key is today's date in yyyy-MM-dd form plus hour 00, so the 0.25 kWh
            // reading falls in today's first hour and counts toward today, this month and the
            // chart's last day.
            meter.addProperty(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00", 0.25);
            node.add("meter", meter);
            JsonObject nodes = new JsonObject();
            nodes.add(LONG, node);
            kit.state.add("nodes", nodes);
        }
        MainActivity home = Hosts.open(Hosts.login("meter@mail.example", "secret1"));
        View tile = DeviceJobs.tile(home, "Heater plug");
        DeviceJobs.runUntil("the tile off", () -> DeviceJobs.text(tile, home.getString(R.string.common_off)) != null);
        tile.findViewById(R.id.btn_detail).performClick();
        ZigbeeControlXBPlugActivity detail = Hosts.open(DeviceJobs.next(home));
        // The screen asks the kit the plug's state as it opens and sets its key's art anew from the answer, which, come
        // after the tap, would show the plug off again (and leave its power unasked): the tap waits for that answer.
        ImageButton key = detail.findViewById(R.id.switchView);
        // Remembers the key's drawable so the wait can see it replaced once the screen's state
        // answer arrives.
        Drawable art = key.getDrawable();
        DeviceJobs.runUntil("the screen having the plug's state", () -> key.getDrawable() != art);
        key.performClick();
        DeviceJobs.runUntil("the plug on", () -> {
            synchronized (kit) {
                return "on".equals(node.get("status").getAsString());
            }
        });
        // The expected text formats the 60.5 W load with two decimals, 60.50, through the app's
        // own unit string.
        String watts = detail.getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, "60.50");
        TextView power = detail.findViewById(R.id.currentPowerTextView);
        DeviceJobs.runUntil("the power drawn", () -> watts.contentEquals(power.getText()));
        assertEquals(List.of(), DeviceJobs.unseenControls(detail.getWindow().getDecorView()));

        detail.findViewById(R.id.realTimePowerView).performClick();
        // The statistics screen's real-time power view must repeat the detail screen's text
        // exactly.
        ZigbeeXBPlugElectricityStatisticsActivity stats = Hosts.open(Shadows.shadowOf(detail).getNextStartedActivity());
        assertEquals(watts, ((TextView) stats.findViewById(R.id.realTimePowerView)).getText().toString());
        // The expected energy text puts "0.25" followed by a backspace character into the unit
        // string, and the views are compared with that exact text.
        String kwh = stats.getString(R.string.zigbee_control_xb_plug_power_unit_xx, "0.25\b");
        TextView today = stats.findViewById(R.id.todayPowerView);
        DeviceJobs.runUntil("today's energy", () -> kwh.contentEquals(today.getText()));
        // With the only reading made today, this month's total equals today's.
        assertEquals(kwh, ((TextView) stats.findViewById(R.id.thisMonthPowerView)).getText().toString());

        stats.findViewById(R.id.monthView).performClick();
        LinearLayout chart = stats.findViewById(R.id.barChartParentView);
        // The raw array creation is needed because Java cannot create arrays of a parameterized
        // type.
        List<NewBarChartView.DataBean>[] days = new List[1];
        // Reads the chart view's private dataList by reflection and waits for the month view's 30
        // entries.
        DeviceJobs.runUntil("the thirty days' chart", () -> (days[0] = ReflectionHelpers.getField(chart.getChildAt(0), "dataList")).size() == 30);
        // The last of the 30 entries, index 29, must carry today's 0.25 reading to within 0.01.
        assertEquals(0.25f, days[0].get(29).getData(), 0.01f);
        assertEquals(List.of(), DeviceJobs.unseenControls(stats.getWindow().getDecorView()));
    }
}
