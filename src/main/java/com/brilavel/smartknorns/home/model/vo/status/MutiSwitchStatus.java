/*
 * Represents a device with several switch buttons as a list of SwitchStatus objects, one per
 * button index. Callers toggle or replace a button by index, read its image resource, or convert
 * the whole list into WallSwitchButtonBean objects carrying "on" or "off". The list passed in is
 * stored and changed in place, so the caller's list sees every update.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.activity.kitpro.model.bean.WallSwitchButtonBean;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

import java.util.ArrayList;
import java.util.List;

public class MutiSwitchStatus extends DeviceStatus {

    private List<SwitchStatus> switchStatusList;

    public MutiSwitchStatus(List<SwitchStatus> switchStatusList) {
        this.switchStatusList = switchStatusList;
    }

    public List<SwitchStatus> getSwitchStatusList() {
        return switchStatusList;
    }

    public void setSwitchStatusList(List<SwitchStatus> switchStatusList) {
        this.switchStatusList = switchStatusList;
    }

    @Override
    public void setOnOffStatus(boolean onOffStatus) {

    }

    /**
     * A null list makes this a no-op; an index outside the list throws IndexOutOfBoundsException.
     */
    @Override
    public void setMutiStatus(int index,SwitchStatus switchStatus) {
        if (this.switchStatusList != null) {
            this.switchStatusList.set(index, switchStatus);
        }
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
        return false;
    }

    @Override
    public boolean isMutiButtons() {
        return true;
    }

    @Override
    public int getSingleImageButtonRes() {
        return 0;
    }

    /**
     * Replaces the entry with its reversed state and returns it; unlike setMutiStatus, this needs
     * a non-null list.
     */
    public SwitchStatus doSwitchStatus(int index) {
        SwitchStatus retStatus = this.switchStatusList.get(index).reverse();
        this.switchStatusList.set(index,retStatus);
        return retStatus;
    }

    public int getMutiImageButtonRes(int index) {
        return this.switchStatusList.get(index).getShortCutImageButtonRes();
    }

    @Override
    public boolean getSwitchStatus() {
        return false;
    }

    /**
     * Returns null; toggling here goes through the index overload instead.
     */
    @Override
    public SwitchStatus doSwitchStatus() {
        return null;
    }

    /**
     * Keeps list order: for example, [PlugOn, WallSwitchLeftOff] gives statuses "on" and "off". A
     * null or empty list yields null, not an empty list.
     */
    public List<WallSwitchButtonBean> trans2WallSwitchButtonBeanList(){
        if (switchStatusList != null && switchStatusList.size() > 0){
            List<WallSwitchButtonBean> ret = new ArrayList<>(switchStatusList.size());
            for (SwitchStatus switchStatus : switchStatusList) {
                WallSwitchButtonBean wallSwitchButtonBean = new WallSwitchButtonBean();
                wallSwitchButtonBean.setStatus(switchStatus.isOn()?"on":"off");
                ret.add(wallSwitchButtonBean);
            }
            return ret;
        }
        return null;
    }

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }
}
