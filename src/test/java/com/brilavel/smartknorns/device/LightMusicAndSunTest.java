package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.light.illumination.activity.IlluminationControlActivity;
import com.brilavel.smartknorns.light.illumination.activity.IlluminationMusicModeActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;

/** A light put back in sun mode, then in music mode by a shake, then back to its last mode, the light keeping each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LightMusicAndSunTest {

    private static final String MAC = "ACCF23000160";
    /** What each command that sets one of the light's configs holds. */
    private static final String SET = "%set#";

    @Test
    public void sunThenMusicByAShakeThenBack() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        CloudHomes.addDevice(Hosts.account("music@mail.example", "secret1"), MAC, 60, "Party light");
        DeviceTable.Device light = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("music@mail.example", "secret1"));
        View tile = DeviceJobs.tile(home, "Party light");
        DeviceJobs.runUntil("the tile off", () -> DeviceJobs.text(tile, home.getString(R.string.common_off)) != null);
        // The screen sends each of the light's configs on a thread of its own, so one can reach the light after a later
        // act and undo it: before each act the light has been handed every config the screen sent (counted below).
        int sets = DeviceJobs.handed(SET);
        tile.findViewById(R.id.btn_detail).performClick();
        IlluminationControlActivity screen = Hosts.open(DeviceJobs.next(home));
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.openCloseIV).performClick();
        DeviceJobs.runUntil("the light on", () -> "open".equals(light.status()));
        // On the light's answer to the open the screen shows its controls and sends its mode again; the sun mode twice
        // with the wheel's brightness it sent on opening.
        DeviceJobs.runUntil("the controls shown", () -> screen.findViewById(R.id.controlRootViewLL).getVisibility() == View.VISIBLE);
        DeviceJobs.runUntil("the light handed the sun mode twice", () -> DeviceJobs.handed(SET) >= sets + 2);

        // A mode switch sends the mode, then the wheel's brightness for it, which repeats it: two sets each.
        int sleep = DeviceJobs.handed(SET);
        screen.findViewById(R.id.sleepModeTV).performClick();
        DeviceJobs.runUntil("the light in sleep mode", () -> DeviceJobs.handed(SET) >= sleep + 2 && "3".equals(kept(light, "mode")));
        int sun = DeviceJobs.handed(SET);
        screen.findViewById(R.id.sunModeTV).performClick();
        DeviceJobs.runUntil("the light in sun mode", () -> DeviceJobs.handed(SET) >= sun + 2 && "1".equals(kept(light, "mode")));
        assertEquals("50%", ((TextView) screen.findViewById(R.id.currentLightPercentTV)).getText().toString());

        screen.findViewById(R.id.musicModeTV).performClick();
        ShadowActivity.IntentForResult music = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        IlluminationMusicModeActivity musicScreen = Hosts.open(music.intent);
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(musicScreen.getWindow().getDecorView()));
        musicScreen.findViewById(R.id.shakeModeTV).performClick();
        DeviceJobs.runUntil("the music screen listening for a shake", () -> Shadows.shadowOf(sensors).hasListener(musicScreen)
                && musicScreen.findViewById(R.id.shakeModeTV).isSelected());
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20f, 0f, 9.8f}).build());
        DeviceJobs.runUntil("the light in music mode", () -> "4".equals(kept(light, "mode")));
        assertEquals("50", kept(light, "music").split("#")[3]);

        musicScreen.findViewById(R.id.musicModeCancelIV).performClick();
        Shadows.shadowOf(screen).receiveResult(music.intent, Shadows.shadowOf(musicScreen).getResultCode(), Shadows.shadowOf(musicScreen).getResultIntent());
        DeviceJobs.runUntil("the light back in sun mode", () -> "1".equals(kept(light, "mode")));
    }

    private static String kept(DeviceTable.Device light, String name) {
        synchronized (light) {
            JsonObject kept = light.state.getAsJsonObject("light");
            return kept == null || !kept.has(name) ? "" : kept.get(name).getAsString();
        }
    }
}
