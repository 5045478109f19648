/*
 * Parses one bulb state string with IlluminationControl, checks the open flag and a few mode
 * fields, then asks for the command rebuilt and expects the same string back. The controller needs
 * an Activity, so a bare one is built and set up with Robolectric.
 */
package com.brilavel.smartknorns.util.devicecontrol.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bulb's state, as its shortcut stores it, read into the colour, brightness and speed its control screen shows, and rebuilt into the state it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IlluminationControlTest {

    @Test
    public void bulbStateReadsIntoItsModesAndBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IlluminationControl light = new IlluminationControl(screen, false, 0, null);
        String state = "open&255#200#150#0#1,3000#1&255#0#0#0#2,80#1&0#0#255#20#3,30#1&5,3.0#false&2";

        // The state is stored against the given mac, and the getters below read from this same
        // light object.
        light.parseNewDataAndSave("d0d0d0000001", state);

        assertTrue(light.getIlluminationIsOpen());
        IlluminationControl.ModeConfig colour = light.getModeConfig(IlluminationControl.MODE_COLOR);
        assertEquals(Color.rgb(255, 0, 0), colour.getColor());
        assertEquals(80f, colour.getParam(), 0f);
        assertEquals(20, light.getModeConfig(IlluminationControl.MODE_SLEEP).getW());
        assertEquals(3.0f, light.getModeConfig(IlluminationControl.MODE_STREAM).getParam(), 0f);
        // Comparing the whole rebuilt string with the input covers every field of the round trip,
        // including the fields that no check above reads.
        assertEquals(state, light.localModeToCMD(2, "open"));
    }
}
