/*
 * On state of the top button of a wall switch: isOn is true, the image is
 * home_img_wall_switch_top_on, and reverse returns a new WallSwitchTopOff.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchTopOn implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchTopOff();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_top_on;
    }

    @Override
    public boolean isOn() {
        return true;
    }
}
