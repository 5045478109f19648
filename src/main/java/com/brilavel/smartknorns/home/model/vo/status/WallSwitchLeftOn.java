/*
 * On state of the left button of a wall switch: isOn is true, the image is
 * home_img_wall_switch_left_on, and reverse returns a new WallSwitchLeftOff.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchLeftOn implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchLeftOff();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_left_on;
    }

    @Override
    public boolean isOn() {
        return true;
    }

}
