/*
 * Supplies the scene editor's view of one DVD remote-control action, built on
 * RemoteControlActionVO. Button occupancy, emit code and record command are all delegated to
 * DeviceSupport, keyed by the inherited remoteControlInfoName and superDeviceMac fields. The
 * isNewRemote flag is set only by the one-argument constructor. It chooses between the new-name
 * fallback and getRemoteControlName, and between two record screens. The type code stays constant,
 * and the log description, custom buttons and item list return null.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.hubrc.RCDVDRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceDVDActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCDVDActionVO extends RemoteControlActionVO {
    /**
     * The no-argument constructor leaves this false, which gives the older name lookup and
     * RCDVDRecordActivity.
     */
    private boolean isNewRemote = false;

    public RCDVDActionVO(){

    }

    public RCDVDActionVO(boolean isNewRc){
        this.isNewRemote = isNewRc;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_dvd);
    }

    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DataUtil.getRCActionDescriptionByCode(context,emitCode);
    }

    /**
     * Returns "313" whether or not the remote is new, unlike the curtain and garage actions.
     */
    @Override
    public String getRemoteControlType() {
        return "313";
    }

    /**
     * The emit code is passed on as a string, without the integer parse the universal action does.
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
     * The online icon needs both hasAuth and isOnline; if either fails, the offline DVD icon is
     * shown.
     */
    @Override
    public int getImageRes(Context context) {
        return (hasAuth(context)&&isOnline(context))?R.drawable.scene_ic_item_dvd:R.drawable.scene_ic_item_dvd_offline;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * Trace for a new remote: a new name of "" or null fails the isEmpty test, so the
     * rc_plug_ir_dvd string is shown; any non-empty new name is returned as it is.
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
     * Hands this instance to the skip helper; the return after the new-remote branch keeps
     * RCDVDRecordActivity from also opening.
     */
    @Override
    public void selectSceneAction(Activity from) {
        if (isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceDVDActivity.class, this);
            return;
        }
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, RCDVDRecordActivity.class, this);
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
