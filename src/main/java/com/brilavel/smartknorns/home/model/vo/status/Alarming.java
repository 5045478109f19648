/*
 * Armed switch state: it reports on and shows the alarming image. Reversing it yields a fresh
 * Disarm, so the two alternate.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class Alarming implements SwitchStatus {

    @Override
    public SwitchStatus reverse() {
        return new Disarm();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return R.mipmap.home_img_kitpro_alarming;
    }

    @Override
    public boolean isOn() {
        return true;
    }
}
