/*
 * Supplies the scene editor's view of one universal IR remote-control action, built on
 * RemoteControlActionVO. Its buttons are addressed by number. Emit-code and occupancy queries
 * parse the emitCode string to an int before calling DeviceSupport. Button names and the custom
 * button list also come from DeviceSupport, so they depend on the stored remote rather than a
 * fixed code table. The isNewRemote flag chooses both the name path and the record screen.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.ShowMasterRCRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceUniversalActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCIRUniversal extends RemoteControlActionVO {
    /**
     * Set only by the one-argument constructor; it defaults to false, which selects
     * ShowMasterRCRecordActivity.
     */
    private boolean isNewRemote = false;

    public RCIRUniversal(){

    }

    public RCIRUniversal(boolean isNewRc){
        this.isNewRemote = isNewRc;
    }

    @Override
    public boolean hasDelay() {
        return true;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_universal);
    }

    /**
     * Passes superDeviceMac before remoteControlInfoName, the reverse of the order used by the
     * emit-code, occupancy and record-command calls.
     */
    @Override
    public String getRCButtonName(Context context,String emitCode) {
        return DeviceSupport.getUniversalRCButtonName(context,superDeviceMac,remoteControlInfoName,emitCode);
    }

    @Override
    public String getRemoteControlType() {
        return "305";
    }

    /**
     * The only action here that returns a real custom button list; it is keyed MAC first, then
     * name.
     */
    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        return DeviceSupport.getMasterRemoteControlPannelModels(context,superDeviceMac,remoteControlInfoName);
    }

    /**
     * Integer.parseInt turns "12" into 12. A null, empty or non-numeric code such as "ab" throws
     * NumberFormatException before DeviceSupport is reached.
     */
    @Override
    public int getButtonEmitCode(Context context, String emitCode) {
        return DeviceSupport.getUniversalRCButtonEmitCode(context,remoteControlInfoName,superDeviceMac,Integer.parseInt(emitCode));
    }

    /**
     * Parses the same way as getButtonEmitCode, so a non-numeric emit code throws here too.
     */
    @Override
    public boolean isButtonOccupied(Context context, String emitCode){
        return DeviceSupport.isRCUniversalButtonOccupied(context,remoteControlInfoName,superDeviceMac,Integer.parseInt(emitCode));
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
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context,remoteControlInfoName,superDeviceMac);
    }

    /**
     * The online icon needs both hasAuth and isOnline to be true.
     */
    @Override
    public int getImageRes(Context context) {
        return (hasAuth(context)&&isOnline(context))?R.drawable.scene_ic_item_ir_universal:R.drawable.scene_ic_item_ir_universal_offline;
    }

    @Override
    public String getActionDescription(Context context) {
        return recordDescription;
    }

    /**
     * For a new remote, a null or empty new name falls back to the rc_plug_ir_universal string.
     * Older remotes use getRemoteControlName.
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
     * New remotes open DeviceUniversalActivity and older ones ShowMasterRCRecordActivity. The
     * return keeps them from both opening.
     */
    @Override
    public void selectSceneAction(Activity from) {
        if (isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, DeviceUniversalActivity.class,this);
            return;
        }
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(from, ShowMasterRCRecordActivity.class,this);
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
