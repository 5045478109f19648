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

/** The home screen's temperature and humidity cells at a phone's size, from the login: the cloud's listener reports the home's climate sensor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeClimateCellsTest {

    private static final String KIT = "ACCF23A10001";

    /** A kit's climate sensor reads 22 ℃ and 45 %: the header's cells show it. */
    @Test
    public void climateSensorsReadingShowsInTheHeaderCells() throws Exception {
        Cloud.User user = Hosts.account("climate@mail.example", "secret1");
        CloudHomes.addDevice(user, KIT, 19, "Kit");
        CloudHomes.addDevice(user, KIT + "#00124B0001000203", 203, "Nursery");
        DevicesSensor.read(KIT + "#00124B0001000203", "22,45");
        MainActivity home = Hosts.open(Hosts.login("climate@mail.example", "secret1"));
        TextView temp = home.findViewById(R.id.tempView);
        TextView hum = home.findViewById(R.id.humView);
        DeviceJobs.runUntil("22 and 45 in the header's cells",
                () -> temp.getText().toString().startsWith("22") && hum.getText().toString().startsWith("45"));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(home.getWindow().getDecorView()));
    }
}
