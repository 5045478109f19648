/*
 * Off state of the bottom button of a wall switch: isOn is false, the image is
 * home_img_wall_switch_bottom_off, and reverse returns a new WallSwitchBottomOn.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchBottomOff implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchBottomOn();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_bottom_off;
    }

    @Override
    public boolean isOn() {
        return false;
    }

}
