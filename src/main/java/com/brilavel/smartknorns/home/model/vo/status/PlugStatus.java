/*
 * Tracks a single on/off switch for a plug through one SwitchStatus, which it replaces with a new
 * object on each change. setOnOffStatus and doSwitchStatus throw IllegalStateException while the
 * status is null. The two read methods instead fall back to the off image and false.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class PlugStatus extends  DeviceStatus{

    private SwitchStatus switchStatus;

    public PlugStatus(SwitchStatus switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Throws even though the old value is discarded, so the object must be built with a non-null
     * status before this works.
     */
    @Override
    public void setOnOffStatus(boolean onOffStatus) {
        if (this.switchStatus == null){
            throw new IllegalStateException("switchStatus = null");
        }else{
            this.switchStatus = onOffStatus?new PlugOn():new PlugOff();
        }
    }

    @Override
    public void setMutiStatus(int index,SwitchStatus switchStatus) {

    }

    @Override
    public boolean isDataInfoStatus() {
        return false;
    }

    @Override
    public boolean isMotorStatus() {
        return false;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return true;
    }

    @Override
    public boolean isMutiButtons() {
        return false;
    }

    @Override
    public int getSingleImageButtonRes() {
        return switchStatus != null?switchStatus.getShortCutImageButtonRes(): R.mipmap.home_img_wall_switch_off;
    }

    @Override
    public boolean getSwitchStatus() {
        return switchStatus != null?switchStatus.isOn():false;
    }

    @Override
    public SwitchStatus doSwitchStatus() {
        if (switchStatus == null){
            throw new IllegalStateException("switchStatus = null");
        }
        // For example, a PlugOn becomes a PlugOff, after which getSwitchStatus returns false.
        switchStatus = switchStatus.reverse();
        return switchStatus;
    }

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }

}
