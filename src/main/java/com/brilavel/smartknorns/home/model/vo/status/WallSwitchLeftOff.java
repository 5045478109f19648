/*
 * Off state of the left button of a wall switch: isOn is false, the image is
 * home_img_wall_switch_left_off, and reverse returns a new WallSwitchLeftOn.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchLeftOff implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchLeftOn();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_left_off;
    }

    @Override
    public boolean isOn() {
        return false;
    }
}
