/*
 * On state of the bottom button of a wall switch: isOn is true, the image is
 * home_img_wall_switch_bottom_on, and reverse returns a new WallSwitchBottomOff.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchBottomOn implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchBottomOff();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_bottom_on;
    }

    @Override
    public boolean isOn() {
        return true;
    }


}
