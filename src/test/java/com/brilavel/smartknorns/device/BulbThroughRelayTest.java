/*
 * End-to-end Robolectric case for a bulb's screen. CloudHomes registers the bulb under an account,
 * Hosts logs in and opens screens, DeviceJobs finds views and polls conditions, and DeviceTable
 * holds the state the bulb keeps. The path is: the tile reads off, the detail screen opens and
 * loads state, the tap switches the bulb on, and touches on the picker and the bar change "ctp"
 * and "lum". Custom Light saves the brightness, and a second screen shows it back as a percent.
 */
package com.brilavel.smartknorns.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.k2light.K2LightMainActivity;
import com.google.gson.JsonObject;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import hosts.CloudHomes;
import hosts.DeviceTable;

/** A bulb switched on, its colour temperature and brightness set from its screen, kept by the bulb and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BulbThroughRelayTest {

    /**
     * The same mac both registers the bulb and looks up its kept state.
     */
    private static final String MAC = "ACCF23000065";

    @Test
    public void bulbOnColourAndBrightnessKept() throws Exception {
        CloudHomes.addDevice(Hosts.account("bulb@mail.example", "secret1"), MAC, 65, "Bedside bulb");
        DeviceTable.Device bulb = DeviceTable.get(MAC);
        MainActivity home = Hosts.open(Hosts.login("bulb@mail.example", "secret1"));
        View tile = DeviceJobs.tile(home, "Bedside bulb");
        // Waiting for the off label makes the bulb start switched off before its screen opens.
        DeviceJobs.runUntil("the tile off", () -> DeviceJobs.text(tile, home.getString(R.string.common_off)) != null);
        K2LightMainActivity screen = open(home, tile);
        // The screen asks the bulb its state as it opens and sets its picker and bar from the answer, which, come after a
        // touch, would undo it on the screen: the custom key gets its art with that answer.
        TextView custom = screen.findViewById(R.id.k2_light_custom);
        DeviceJobs.runUntil("the screen having the bulb's state", () -> custom.getCompoundDrawables()[1] != null);

        screen.findViewById(R.id.k2_light_open).performClick();
        DeviceJobs.runUntil("the bulb on", () -> "open".equals(bulb.status()));
        // No control on the whole window may be reported by unseenControls once the bulb is on.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(screen.getWindow().getDecorView()));
        View picker = screen.findViewById(R.id.k2_light_color_picker);
        // Down and up at the same point, 10 % across the picker at half height: a tap-like touch
        // that is expected to move "ctp" off 4000.
        touch(picker, picker.getWidth() * 0.1f, picker.getHeight() * 0.5f, picker.getWidth() * 0.1f, picker.getHeight() * 0.5f);
        DeviceJobs.runUntil("the bulb's colour temperature set", () -> !"4000".equals(kept(bulb, "ctp")));
        SeekBar bar = screen.findViewById(R.id.k2_light_seek_bar);
        float y = bar.getHeight() / 2f;
        // A drag from the bar's middle to 30 % of its width. The bulb's brightness must then equal
        // the bar's progress as text.
        touch(bar, bar.getWidth() * 0.5f, y, bar.getWidth() * 0.3f, y);
        DeviceJobs.runUntil("the bulb's brightness set", () -> !"80".equals(kept(bulb, "lum")));
        String lum = kept(bulb, "lum");
        assertEquals(bar.getProgress() + "", lum);
        assertNotEquals("4000", kept(bulb, "ctp"));
        // Custom Light saves the bar's brightness with the colour temperature.
        screen.findViewById(R.id.k2_light_custom).performClick();
        // The saved custom value ends with ",lum", for example ",30" if the bar rests at 30.
        DeviceJobs.runUntil("the custom setting saved", () -> kept(bulb, "saved").endsWith("," + lum));

        // A new screen reads the brightness back from the bulb.
        K2LightMainActivity again = open(home, tile);
        TextView percent = again.findViewById(R.id.k2_light_color_value2);
        // contentEquals compares against the CharSequence the TextView holds, not only a String.
        DeviceJobs.runUntil("the brightness read back", () -> (lum + "%").contentEquals(percent.getText()));
    }

    /**
     * The detail button inside the tile starts the screen; DeviceJobs.next takes the started
     * intent from home for Hosts.open to launch.
     */
    private static K2LightMainActivity open(MainActivity home, View tile) throws Exception {
        tile.findViewById(R.id.btn_detail).performClick();
        return Hosts.open(DeviceJobs.next(home));
    }

    /**
     * All three events share down time t and are stamped 50 ms apart, so the view sees one
     * gesture.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String kept(DeviceTable.Device bulb, String name) {
        // The device's state is read under the device's own lock, as the plug's is in the charge
        // protection test.
        synchronized (bulb) {
            JsonObject kept = bulb.state.getAsJsonObject("bulb");
            // Gives "" when the bulb object or the key is absent.
            return kept == null || !kept.has(name) ? "" : kept.get(name).getAsString();
        }
    }
}
