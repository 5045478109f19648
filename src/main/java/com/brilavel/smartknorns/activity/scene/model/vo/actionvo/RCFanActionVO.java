/*
 * Supplies the scene editor's view of one fan remote-control action, built on
 * RemoteControlActionVO. It has no isNewRemote flag. It always builds its name from the new-name
 * fallback and always opens DeviceFanActivity. Its default name comes from the inherited
 * deviceCore's device name when one exists. Button occupancy, emit code and record command are
 * delegated to DeviceSupport, keyed by remoteControlInfoName and superDeviceMac.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceFanActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCFanActionVO extends RemoteControlActionVO {

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    /**
     * Uses the device name when it is non-null and the fan string otherwise. Any exception raised
     * while reading it also yields the fan string; for example, a null deviceCore throws
     * NullPointerException.
     */
    @Override
    protected String getDefaultRemoteControlName(Context context) {
        try{
            return deviceCore.getDeviceName() == null ? context.getResources().getString(R.string.rc_plug_ir_fan) : deviceCore.getDeviceName();
        }catch (Exception e){
            return context.getResources().getString(R.string.rc_plug_ir_fan);
        }

    }

    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }

    @Override
    public int getActionIndex() {
        return 0;
    }

    @Override
    public List<ActionItem> getActionItemList(Context context) {
        return null;
    }

    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DataUtil.getRCActionDescriptionByCode(context,emitCode);
    }

    /**
     * A constant type code, since this action has no flag to vary it.
     */
    @Override
    public String getRemoteControlType() {
        return "1302";
    }

    /**
     * Delegates with the name before the MAC, matching getButtonEmitCode and
     * getButtonRecordEmitCmd.
     */
    @Override
    public boolean isButtonOccupied(Context context, String emitCode){
        return DeviceSupport.isRCButtonOccupied(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        return null;
    }

    @Override
    public int getButtonEmitCode(Context context, String emitCode) {
        return DeviceSupport.getRCButtonEmitCode(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    @Override
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context,remoteControlInfoName,superDeviceMac);
    }

    @Override
    public int getImageRes(Context context) {
        // Uses mipmap icons rather than drawables. The enabled icon needs both hasAuth and
        // isOnline to be true.
        return (hasAuth(context)&&isOnline(context))?R.mipmap.img_fan_s:R.mipmap.img_fan_disable_s;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * The fallback runs through the device name first. An empty new name with device name "Hall"
     * yields "Hall". Only a null device name, or an exception, reaches the fan string.
     */
    @Override
    public String getActionListDisplayName(Context context) {
            // Falls back to the default name for an empty name, like the air, DVD and light actions.
            String newName = getNewRemoteControlName(context);
            return TextUtils.isEmpty(newName) ? getDefaultRemoteControlName(context) : newName;
    }

    /**
     * There is no branch, so every fan action opens DeviceFanActivity with this instance.
     */
    @Override
    public void selectSceneAction(Activity from) {
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceFanActivity.class,this);
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return "";
    }
}
