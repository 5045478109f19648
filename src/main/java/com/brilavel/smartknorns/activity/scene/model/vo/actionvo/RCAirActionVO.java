/*
 * Supplies the scene editor's view of one air remote-control action, built on
 * RemoteControlActionVO and its recordDescription field and name helpers. The isNewRemote flag is
 * fixed at construction and is false by default. It chooses both how the list name is built and
 * which record screen selectSceneAction opens. The button queries return constants instead of
 * DeviceSupport lookups. The log description, custom buttons and item list all come back null.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.AirControlRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceAirActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCAirActionVO extends RemoteControlActionVO {
    /**
     * Stays false with the no-argument constructor, so those instances take the
     * getRemoteControlName path and open AirControlRecordActivity.
     */
    private boolean isNewRemote = false;

    public RCAirActionVO(){

    }

    public RCAirActionVO(boolean isNewRc){
        this.isNewRemote = isNewRc;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_air);
    }

    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DataUtil.getRCActionDescriptionByCode(context,emitCode);
    }

    /**
     * The type code is a constant and does not depend on isNewRemote.
     */
    @Override
    public String getRemoteControlType() {
        return "303";
    }

    /**
     * Returns true for every emit code, including null, and does no lookup.
     */
    @Override
    public boolean isButtonOccupied(Context context, String emitCode){
        return true;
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
        return 0;
    }

    @Override
    public String getButtonRecordEmitCmd(Context context) {
        return null;
    }

    /**
     * The online icon needs both hasAuth and isOnline to be true; if either is false, the offline
     * icon is used.
     */
    @Override
    public int getImageRes(Context context) {
        return (hasAuth(context)&&isOnline(context))?R.drawable.scene_ic_item_air:R.drawable.scene_ic_item_air_offline;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * For a new remote, TextUtils.isEmpty treats both null and "" as missing, so either one falls
     * back to the rc_plug_ir_air string.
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
     * Passes this instance to the skip helper so the opened screen edits this action. The early
     * return keeps the older screen from opening as well.
     */
    @Override
    public void selectSceneAction(Activity from) {

        if (isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceAirActivity.class,this);
            return;
        }
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, AirControlRecordActivity.class,this);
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
