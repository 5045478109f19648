package com.brilavel.smartknorns.home.house;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hosts.Cloud;
import hosts.CloudHomes;
import hosts.DevicesSensor;

/**
 * The home screen's temperature and humidity cells at a phone's size, from the login: the cloud's listener reports the home's
 * climate sensor, the one the user chooses in the temperature cell's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeClimateCellsTest {

    private static final String KIT = "ACCF23A10001";

    /**
     * A kit's climate sensor reads 22 ℃ and 45 %: the header's cells show it; the user makes the other sensor the
     * home's from the temperature cell's list, and the cells show its 18 ℃ and 60 %.
     */
    @Test
    public void climateSensorsReadingShowsInTheHeaderCells() throws Exception {
        Cloud.User user = Hosts.account("climate@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit");
        CloudHomes.addDevice(user, KIT + "#00124B0001000203", 203, "Nursery");
        CloudHomes.addDevice(user, KIT + "#00124B0001000204", 203, "Study");
        DevicesSensor.read(KIT + "#00124B0001000203", "22,45");
        DevicesSensor.read(KIT + "#00124B0001000204", "18,60");
        MainActivity home = Hosts.open(Hosts.login("climate@mail.example", "secret1"));
        TextView temp = home.findViewById(R.id.tempView);
        TextView hum = home.findViewById(R.id.humView);
        DeviceJobs.runUntil("22 and 45 in the header's cells",
                () -> temp.getText().toString().startsWith("22") && hum.getText().toString().startsWith("45"));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(home.getWindow().getDecorView()));

        DeviceJobs.tap(home.findViewById(R.id.tempRootView));
        EnvSensorListActivity sensors = Hosts.open(DeviceJobs.next(home));
        // the list's adapter fills its rows on a thread of its own
        DeviceJobs.runUntil("the sensors' rows", () -> DeviceJobs.text(sensors, "Study") != null);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(sensors.getWindow().getDecorView()));
        DeviceJobs.tap(DeviceJobs.item(DeviceJobs.text(sensors, "Study")));
        DeviceJobs.runUntil("the study's sensor the home's", () -> sensors.isFinishing());
        DeviceJobs.runUntil("18 and 60 in the header's cells",
                () -> temp.getText().toString().startsWith("18") && hum.getText().toString().startsWith("60"));
    }
}
