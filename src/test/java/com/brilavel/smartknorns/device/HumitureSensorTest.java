/*
 * Seeds a cloud account with a kit and a sensor whose id names that kit, feeds the sensor two
 * readings, then logs in and follows them from the home tile to the sensor's screen and on to its
 * temperature and humidity charts. The tile and the screen show the latest reading, while each
 * chart's one hour with data holds the mean of both readings. The chart's points are read by
 * reflection on its private fields, through points, charted and field. Each screen is also checked
 * for controls that would take a tap but cannot be seen.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.kit.ZigBeeEnvironmentalSensorActivity;
import com.brilavel.smartknorns.activity.kitpro.HumidityGraphActivity;
import com.brilavel.smartknorns.activity.kitpro.TemperatureGraphActivity;
import com.brilavel.smartknorns.widget.LineChartView;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesSensor;

/** A kit's temperature and humidity sensor: its readings on its tile and its screen, and its temperature chart from the cloud's records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HumitureSensorTest {

    private static final String KIT = "ACCF23000203";
    /**
     * The sensor's id is the kit's id, a hash and the node's address, so it is listed under the
     * kit added just before it.
     */
    private static final String SENSOR = KIT + "#00124B0001C0FFEE";

    @Test
    public void readingsShownAndCharted() throws Exception {
        Cloud.User user = Hosts.account("humiture@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 9, "Kit");
        CloudHomes.addDevice(user, SENSOR, 203, "Nursery");
        // Each reading is "temperature,humidity"; the second, 23.5 and 50, is the one the tile and
        // the screen show.
        DevicesSensor.read(SENSOR, "21.5,40");
        DevicesSensor.read(SENSOR, "23.5,50");
        MainActivity home = Hosts.open(Hosts.login("humiture@mail.example", "secret1"));

        DeviceJobs.runUntil("the tile reading 23.5℃ and 50%", () -> {
            android.view.View tile = DeviceJobs.item(DeviceJobs.text(home, "Nursery"));
            return DeviceJobs.text(tile, "23.5℃") != null && DeviceJobs.text(tile, "50%") != null;
        });
        ZigBeeEnvironmentalSensorActivity screen = Hosts.open(DeviceJobs.fromTile(home, "Nursery", ZigBeeEnvironmentalSensorActivity.class));
        assertEquals("23.5℃", ((TextView) screen.findViewById(R.id.now_temp)).getText().toString());
        assertEquals("50%", ((TextView) screen.findViewById(R.id.now_hum)).getText().toString());
        assertEquals(List.of(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));

        screen.findViewById(R.id.fox_temp_more).performClick();
        // The click only records the intent in Robolectric's shadow; Hosts.open then starts the
        // graph screen from it.
        Intent chart = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TemperatureGraphActivity.class.getName(), chart.getComponent().getClassName());
        TemperatureGraphActivity graph = Hosts.open(chart);
        LineChartView line = graph.findViewById(R.id.temp_chat);
        // The chart's one hour with readings holds the mean of the two: the last hour, or the one before it once the
        // clock has passed the hour since the readings.
        DeviceJobs.runUntil("the chart's 24 hours", () -> points(line).size() == 24);
        // The mean of 21.5 and 23.5 is 22.5, and charted keeps only that hour's value.
        assertEquals(List.of(22.5f), charted(line));
        assertEquals(List.of(), DeviceJobs.unseenControls(graph.getWindow().getDecorView()));

        // The humidity chart, its hour with readings their mean.
        screen.findViewById(R.id.fox_hum_more).performClick();
        HumidityGraphActivity humidity = Hosts.open(DeviceJobs.next(screen));
        LineChartView hum = humidity.findViewById(R.id.hum_chat);
        DeviceJobs.runUntil("the humidity chart's 24 hours", () -> points(hum).size() == 24);
        // The mean of 40 and 50.
        assertEquals(List.of(45f), charted(hum));
        assertEquals(List.of(), DeviceJobs.unseenControls(humidity.getWindow().getDecorView()));
    }

    /** The values of the chart's hours that hold readings. */
    private static List<Float> charted(LineChartView line) {
        return points(line).stream().filter(p -> field(p, "hasData")).map(p -> (Float) field(p, "data")).collect(Collectors.toList());
    }

    private static List<?> points(LineChartView line) {
        return (List<?>) field(line, "mDatas");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
