/*
 * Checks the switch-status types with no Android views: a plug flipped by a tap and drawn with the
 * matching image, a plug with no state refusing a tap, and a two-button wall switch where a tap on
 * one index changes only that button.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** A device's switch as the home list shows it and flips it on a tap. */
public class SwitchStatusTest {

    @Test
    public void plugTapFlipsItsStateAndImage() {
        PlugStatus plug = new PlugStatus(new PlugOff());
        assertFalse(plug.getSwitchStatus());

        // doSwitchStatus returns the new state, which must be on, and getSwitchStatus must agree
        // with it.
        assertTrue(plug.doSwitchStatus().isOn());
        assertTrue(plug.getSwitchStatus());
        assertEquals(R.mipmap.home_img_wall_switch_on, plug.getSingleImageButtonRes());

        // Setting the state directly, with no tap, also brings the image back to off.
        plug.setOnOffStatus(false);
        assertEquals(R.mipmap.home_img_wall_switch_off, plug.getSingleImageButtonRes());
    }

    @Test(expected = IllegalStateException.class)
    public void plugWithoutAStateRefusesATap() {
        new PlugStatus(null).doSwitchStatus();
    }

    @Test
    public void wallSwitchTapFlipsOnlyThatButton() {
        MutiSwitchStatus wall = new MutiSwitchStatus(new ArrayList<SwitchStatus>(
                Arrays.asList(new WallSwitchLeftOff(), new WallSwitchRightOff())));

        assertTrue(wall.doSwitchStatus(1).isOn());
        assertFalse(wall.getSwitchStatusList().get(0).isOn());
        assertTrue(wall.getSwitchStatusList().get(1).isOn());
        // The image is compared with a fresh right-on state's, so the flipped entry must draw
        // exactly as an on right button.
        assertEquals(new WallSwitchRightOn().getShortCutImageButtonRes(), wall.getMutiImageButtonRes(1));
    }
}
