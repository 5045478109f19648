/*
 * Off state of the right button of a wall switch: isOn is false, the image is
 * home_img_wall_switch_right_off, and reverse returns a new WallSwitchRightOn.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchRightOff implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchRightOn();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_right_off;
    }

    @Override
    public boolean isOn() {
        return false;
    }
}
