/*
 * Off state of the top button of a wall switch: isOn is false, the image is
 * home_img_wall_switch_top_off, and reverse returns a new WallSwitchTopOn.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class WallSwitchTopOff  implements SwitchStatus {
    @Override
    public SwitchStatus reverse() {
        return new WallSwitchTopOn();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_top_off;
    }

    @Override
    public boolean isOn() {
        return false;
    }

}
