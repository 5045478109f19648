/*
 * Supplies the scene editor's view of one light remote-control action, built on
 * RemoteControlActionVO. Button occupancy, emit code and record command are all delegated to
 * DeviceSupport, keyed by the inherited remoteControlInfoName and superDeviceMac fields. The
 * isNewRemote flag is set by the one-argument constructor. It chooses between the new-name
 * fallback and getRemoteControlName, and between DeviceLightActivity and RCLightRecordActivity.
 * The type code does not vary, and the log description, custom buttons and item list return null.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.hubrc.RCLightRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceLightActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCLightActionVO extends RemoteControlActionVO {
    /**
     * Defaults to false, so the no-argument constructor gives the older name lookup and
     * RCLightRecordActivity.
     */
    private boolean isNewRemote = false;

    public RCLightActionVO(){

    }

    public RCLightActionVO(boolean isNewRc){
        this.isNewRemote = isNewRc;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_light);
    }

    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DataUtil.getRCActionDescriptionByCode(context,emitCode);
    }

    /**
     * Returns "314" for both new and older remotes.
     */
    @Override
    public String getRemoteControlType() {
        return "314";
    }

    /**
     * The emit code is passed on as a string, with the name before the MAC, as in the emit-code
     * and record-command lookups.
     */
    @Override
    public boolean isButtonOccupied(Context context, String emitCode){
        return DeviceSupport.isRCButtonOccupied(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    @Override
    public boolean isDeviceAction() {
        return true;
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
    public int getButtonEmitCode(Context context, String emitCode) {
        return DeviceSupport.getRCButtonEmitCode(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    @Override
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context,remoteControlInfoName,superDeviceMac);
    }

    /**
     * Both hasAuth and isOnline must be true for the online icon; otherwise the offline light icon
     * is returned.
     */
    @Override
    public int getImageRes(Context context) {
        return (hasAuth(context)&&isOnline(context))?R.drawable.scene_ic_item_light:R.drawable.scene_ic_item_light_offline;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * For a new remote, a null or "" new name gives the rc_plug_ir_light string; a name such as
     * "Desk" is returned unchanged.
     */
    @Override
    public String getActionListDisplayName(Context context) {
        if (isNewRemote){
            String newName = getNewRemoteControlName(context);
            return TextUtils.isEmpty(newName) ? getDefaultRemoteControlName(context) : newName;
        }
        return getRemoteControlName(context);
    }

    /**
     * Passes this instance to the chosen screen. The return keeps RCLightRecordActivity from also
     * opening for a new remote.
     */
    @Override
    public void selectSceneAction(Activity from) {
        if (isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceLightActivity.class,this);
            return;
        }
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, RCLightRecordActivity.class,this);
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
