/*
 * Describes a scene action for an IR TV remote, supporting two flavours chosen at construction:
 * the newer remote screen and the cloud TV record screen. The flag controls both which screen
 * selectSceneAction opens and how getActionListDisplayName resolves the name. The new flavour uses
 * the newer name lookup, and the other uses the classic one. Button names come from DataUtil's
 * code-to-description table, while occupancy and emit codes come from DeviceSupport lookups keyed
 * by the remote's info name and parent MAC. The default name prefers the device core's name over a
 * fixed TV label.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.hubrc.RCCloudTVRecordActivity;
import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCTVActionVO extends RemoteControlActionVO {

    /**
     * Set only through the constructor. It switches both the display-name lookup and the record
     * screen between the new and cloud flavours.
     */
    private boolean isNewRemote = false;

    public RCTVActionVO(){

    }

    public RCTVActionVO(boolean isNewRemote) {
        this.isNewRemote = isNewRemote;
    }

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        // A null device name picks the fixed TV label. Any exception, for example from a null
        // deviceCore, also ends up at that label.
        try {
            if (deviceCore.getDeviceName() == null) {
                return context.getResources().getString(R.string.rc_plug_ir_tv);
            } else {
                return deviceCore.getDeviceName();
            }
        }catch (Exception e){
            return context.getResources().getString(R.string.rc_plug_ir_tv);
        }
    }

    @Override
    public String getRCButtonName(Context context, String code) {
        return DataUtil.getRCActionDescriptionByCode(context, code);
    }

    @Override
    public boolean isButtonOccupied(Context context, String code) {
        // The code string is passed as-is, so no numeric parsing happens for TV buttons.
        return DeviceSupport.isRCButtonOccupied(context, remoteControlInfoName, superDeviceMac, code);
    }

    @Override
    public int getImageRes(Context context) {
        // The TV icon shows only when the user has permission and the device is online; otherwise
        // the offline variant is used.
        if (hasAuth(context) && isOnline(context)) {
            return  R.drawable.scene_ic_item_tv;
        } else {
            return R.drawable.scene_ic_item_tv_offline;
        }
    }

    @Override
    public String getActionDescription(Context context) {
        return  recordDescription;
    }

    @Override
    public String getActionListDisplayName(Context context) {

        // The new flavour reads the newer stored name and also treats an empty result as missing.
        // The classic flavour uses getRemoteControlName, which falls back only on null, so an
        // empty stored name would be shown as empty.
        if (isNewRemote) {
            String name = getNewRemoteControlName(context);
            if (TextUtils.isEmpty(name)) {
                name = getDefaultRemoteControlName(context);
            }
            return name;
        } else {
            return getRemoteControlName(context);
        }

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
        // The chosen screen receives this object and fills in its record fields.
        if(isNewRemote){
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(activity,DeviceTVActivity.class, this);
        }else{
            ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(activity,RCCloudTVRecordActivity.class, this);
        }

    }

    @Override
    public int getButtonEmitCode(Context context, String code) {
        return DeviceSupport.getRCButtonEmitCode(context, remoteControlInfoName, superDeviceMac, code);
    }

    @Override
    public String getButtonRecordEmitCmd(Context context) {
        return DeviceSupport.getRCButtonEmitCmd(context, remoteControlInfoName, superDeviceMac);
    }

    @Override
    public int getActionIndex() {
        return 0;
    }
    @Override
    public List<ActionItem> getActionItemList(Context context) {
        // Returns null, so code listing action items must handle null for this type.
        return null;
    }
    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }

    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        // Returns null because the TV remote has no custom button panel.
        return null;
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return "";
    }

    @Override
    public String getRemoteControlType() {
        // Fixed type string identifying this remote kind to callers that switch on remote type.
        return "304";
    }
}
