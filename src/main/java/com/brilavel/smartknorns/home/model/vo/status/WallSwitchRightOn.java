/*
 * On state of the right button of a wall switch: isOn is true, the image is
 * home_img_wall_switch_right_on, and reverse returns a new WallSwitchRightOff.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchRightOn  implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchRightOff();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_right_on;
    }

    @Override
    public boolean isOn() {
        return true;
    }
}
