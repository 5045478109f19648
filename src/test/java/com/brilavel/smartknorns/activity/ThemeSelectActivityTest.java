/*
 * Logs in, opens the theme screen, taps the second theme's button and closes that screen, then
 * opens a fresh theme screen to check that the choice persisted from one instance to the next.
 */
package com.brilavel.smartknorns.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.valvato.smartplugcronus.Hosts;
import com.valvato.smartplugcronus.DeviceJobs;
import com.valvato.smartplugcronus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** After a login, the theme setting, which reaches no host: the theme chosen is kept and shown chosen when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ThemeSelectActivityTest {

    @Test
    public void chosenThemeIsKeptAndShownAgain() {
        Hosts.login("theme@mail.example", "secret77");
        ThemeSelectActivity first = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        // Before any tap, DeviceJobs.unseenControls must report nothing for the first screen's
        // whole view tree.
        assertEquals(Collections.emptyList(), DeviceJobs.unseenControls(first.getWindow().getDecorView()));
        first.findViewById(R.id.theme2_button).performClick();
        // Finishing the first instance means the second screen can learn the choice only from what
        // the first one stored.
        first.finish();

        ThemeSelectActivity again = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        // A chosen theme shows theme2_text in place of its button, while the first theme, not
        // chosen, keeps its button visible.
        assertEquals(View.GONE, again.findViewById(R.id.theme2_button).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.theme2_text).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.theme1_button).getVisibility());
    }
}
