/*
 * Disarmed switch state: it reports off and shows the disarm image, which AlarmStatus also uses
 * when it has no state. Reversing it yields a fresh Alarming.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class Disarm implements SwitchStatus {

    @Override
    public SwitchStatus reverse() {
        return new Alarming();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_kitpro_disarm;
    }

    @Override
    public boolean isOn() {
        return false;
    }
}
