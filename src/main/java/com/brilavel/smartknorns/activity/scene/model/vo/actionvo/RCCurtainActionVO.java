/*
 * Supplies the scene editor's view of one curtain remote-control action, built on
 * RemoteControlActionVO. The two-argument constructor sets two flags, isNewRemote and isRoll, and
 * together they choose among three type codes. isNewRemote alone chooses the record screen. Button
 * occupancy, emit code and record command are all delegated to DeviceSupport, keyed by the
 * inherited remoteControlInfoName and superDeviceMac fields. The list name comes from
 * getRemoteControlName in every case, new remote or not.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.CurtainControlRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceCurtainActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCCurtainActionVO extends RemoteControlActionVO {

    private boolean isNewRemote = false;
    /**
     * Only read when isNewRemote is true, so an older remote ignores it.
     */
    private boolean isRoll = false;

    public RCCurtainActionVO(){

    }

    public RCCurtainActionVO(boolean isNewRc,boolean isRoll){
        this.isNewRemote = isNewRc;
        this.isRoll = isRoll;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_rf_curtain);
    }

    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DataUtil.getRCActionDescriptionByCode(context,emitCode);
    }

    /**
     * Worked values: (new, roll) gives "1312", (new, not roll) gives "1309", and an older remote
     * gives "306" whatever isRoll holds.
     */
    @Override
    public String getRemoteControlType() {
        if (isNewRemote){
            if (isRoll) {
                return "1312";
            }
            return "1309";
        }
        return "306";
    }

    /**
     * Delegates with the name first and the MAC second, the same order used by getButtonEmitCode
     * and getButtonRecordEmitCmd.
     */
    @Override
    public boolean isButtonOccupied(Context context, String emitCode){
        return DeviceSupport.isRCButtonOccupied(context,remoteControlInfoName,superDeviceMac,emitCode);
    }

    @Override
    public boolean isDeviceAction() {
        return true;
    }

    /**
     * The online icon needs both hasAuth and isOnline to be true; otherwise the offline curtain
     * icon is returned.
     */
    @Override
    public int getImageRes(Context context) {
        return (hasAuth(context)&&isOnline(context))?R.drawable.scene_ic_item_curtain:R.drawable.scene_ic_item_curtain_offline;
    }

    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * There is no new-name fallback here, unlike the air and DVD actions; a new curtain remote
     * still goes through getRemoteControlName.
     */
    @Override
    public String getActionListDisplayName(Context context) {
        return getRemoteControlName(context);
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
     * New remotes open DeviceCurtainActivity and others open CurtainControlRecordActivity. The
     * return keeps both from starting.
     */
    @Override
    public void selectSceneAction(Activity from) {

        if (isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceCurtainActivity.class,this);
            return;
        }
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, CurtainControlRecordActivity.class,this);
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
