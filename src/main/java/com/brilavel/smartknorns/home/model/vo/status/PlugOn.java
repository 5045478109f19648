/*
 * On state of a plug switch: isOn is true, its image is home_img_wall_switch_on, and reverse
 * returns a new PlugOff.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class PlugOn implements SwitchStatus{
    @Override
    public SwitchStatus reverse() {
        return new PlugOff();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_wall_switch_on;
    }

    @Override
    public boolean isOn() {
        return true;
    }
}
