/*
 * Describes a scene action that sends a universal RF remote-control button, configured through the
 * fields inherited from RemoteControlActionVO. Button names, custom button panels, occupancy
 * checks and emit codes all come from DeviceSupport lookups keyed by the remote's info name and
 * its parent device's MAC. The boolean given at construction picks which record screen opens when
 * the action is selected. Unlike the TV-style subclasses, its custom buttons come from a database
 * lookup, and numeric button codes are parsed to int before lookup.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.ShowMasterRCRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceUniversalActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCRFUniversal extends RemoteControlActionVO{

    /**
     * Chooses the record screen in selectSceneAction; the no-argument constructor leaves it false.
     */
    private boolean isNewRemote = false;

    public RCRFUniversal(){

    }

    public RCRFUniversal(boolean isNewRemote) {
        this.isNewRemote = isNewRemote;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_rf_universal);
    }

    @Override
    public String getRCButtonName(Context context, String code) {
        // The code is passed through as a string here, while the occupancy and emit-code lookups
        // below need it parsed to an int.
        return DeviceSupport.getUniversalRCButtonName(context, superDeviceMac, remoteControlInfoName, code);
    }

    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        return DeviceSupport.getMasterRemoteControlPannelModels(context, superDeviceMac, remoteControlInfoName);
    }

    @Override
    public boolean isButtonOccupied(Context context, String code) {
        // Integer.parseInt means the code must be a decimal integer string; anything else throws
        // NumberFormatException to the caller.
        return DeviceSupport.isRCUniversalButtonOccupied(context, remoteControlInfoName,
                superDeviceMac, Integer.parseInt(code));
    }

    @Override
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context, remoteControlInfoName, superDeviceMac);
    }

    @Override
    public int getButtonEmitCode(Context context, String code) {
        return DeviceSupport.getUniversalRCButtonEmitCode(context, remoteControlInfoName,
                superDeviceMac, Integer.parseInt(code));
    }

    @Override
    public int getImageRes(Context context) {
        // The normal icon needs both permission and connectivity; failing either check, including
        // no shortcut record at all, shows the offline icon.
        if (hasAuth(context) && isOnline(context)) {
            return  R.drawable.scene_ic_item_rf_universal;
        } else {
            return  R.drawable.scene_ic_item_rf_universal_offline;
        }
    }

    @Override
    public String getActionDescription(Context context) {
        // Returns whatever setRecordDescription or setRecordList last stored, which is a
        // comma-joined list of key names.
        return  recordDescription;
    }

    @Override
    public String getActionListDisplayName(Context context) {
        return getRemoteControlName(context);
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }
    @Override
    public boolean hasDelay() {
        return true;
    }
    @Override
    public void selectSceneAction(Activity activity) {
        // True opens the newer universal-device screen; false opens the master record screen. Both
        // receive this object so the screen can fill in its fields.
        if(isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(activity, DeviceUniversalActivity.class, this);
        }else{
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(activity, ShowMasterRCRecordActivity.class, this);
        }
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
    public String getActionLogDescription(Context context) {
        return null;
    }
    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        // An empty default means getSuperDeviceName yields an empty string when the parent-name
        // lookup returns null.
        return "";
    }
    @Override
    public String getRemoteControlType() {
        // Fixed type string identifying this remote kind to callers that switch on remote type.
        return "305";
    }
}
