/*
 * Supplies the scene editor's view of one garage remote-control action, built on
 * RemoteControlActionVO. The isNewRemote flag is set only by the one-argument constructor. It
 * picks the type code and the record screen, but not the list name, which always comes from
 * getRemoteControlName. Button occupancy, emit code and record command are all delegated to
 * DeviceSupport, keyed by the inherited remoteControlInfoName and superDeviceMac fields. The log
 * description, custom buttons and item list return null.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.GarageControlRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceGarageActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCGarageActionVO extends RemoteControlActionVO {
    /**
     * Stays false with the no-argument constructor, so such an action reports type "301" and opens
     * GarageControlRecordActivity.
     */
    private boolean isNewRemote = false;

    public RCGarageActionVO(){

    }

    public RCGarageActionVO(boolean isNewRc){
        this.isNewRemote = isNewRc;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_rf_garage);
    }

    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DataUtil.getRCActionDescriptionByCode(context,emitCode);
    }

    /**
     * The emit code is passed on as a string; the name comes before the MAC, as in the other two
     * DeviceSupport calls.
     */
    @Override
    public boolean isButtonOccupied(Context context, String emitCode){
        return DeviceSupport.isRCButtonOccupied(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    @Override
    public int getButtonEmitCode(Context context, String emitCode) {
        return DeviceSupport.getRCButtonEmitCode(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    /**
     * A new remote gives "1310"; any other gives "301".
     */
    @Override
    public String getRemoteControlType() {
        if (isNewRemote){
            return "1310";
        }
        return "301";
    }

    /**
     * Both hasAuth and isOnline must hold for the online icon; otherwise the offline garage icon
     * is used.
     */
    @Override
    public int getImageRes(Context context) {
        return (hasAuth(context)&&isOnline(context))?R.drawable.scene_ic_item_garage:R.drawable.scene_ic_item_garage_offline;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * No empty-name fallback here, so a new garage remote is named the same way as an older one.
     */
    @Override
    public String getActionListDisplayName(Context context) {
        return getRemoteControlName(context);
    }

    /**
     * New remotes open DeviceGarageActivity. The return keeps GarageControlRecordActivity from
     * also opening.
     */
    @Override
    public void selectSceneAction(Activity from) {
        if (isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceGarageActivity.class,this);
            return;
        }
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, GarageControlRecordActivity.class,this);
    }

    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }

    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        return null;
    }

    @Override
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context,remoteControlInfoName,superDeviceMac);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return "";
    }

    @Override
    public int getActionIndex() {
        return 0;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        return null;
    }

}
