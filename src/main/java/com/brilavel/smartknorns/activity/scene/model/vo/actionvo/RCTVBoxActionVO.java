/*
 * Describes a scene action for an IR TV-box remote. It shares the pattern of the set-top-box
 * action: DataUtil supplies button names, and DeviceSupport supplies occupancy, emit codes and the
 * record emit command, keyed by the remote's info name and parent MAC. The display name comes from
 * the newer name lookup, then the device core's name, then a fixed TV-box label. Selecting the
 * action always opens the TV-box remote screen, and the methods for action items, log text and
 * custom panels return null.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceTVBoxActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCTVBoxActionVO extends RemoteControlActionVO {

    @Override
    protected String getDefaultRemoteControlName(Context context) {
        // Prefers the device core's own name. A null name or any exception, such as a null
        // deviceCore, gives the fixed TV-box label.
        try {
            if (deviceCore.getDeviceName() == null) {
                return context.getResources().getString(R.string.rc_plug_ir_tv_box);
            } else {
                return deviceCore.getDeviceName();
            }
        }catch (Exception e){
            return context.getResources().getString(R.string.rc_plug_ir_tv_box);
        }
    }

    @Override
    public String getRCButtonName(Context context, String code) {
        return DataUtil.getRCActionDescriptionByCode(context, code);
    }

    @Override
    public boolean isButtonOccupied(Context context, String code) {
        return DeviceSupport.isRCButtonOccupied(context, remoteControlInfoName, superDeviceMac, code);
    }

    @Override
    public int getImageRes(Context context) {
        // The normal icon requires both permission and connectivity; any failure shows the
        // disabled icon.
        if (hasAuth(context) && isOnline(context)) {
            return  R.mipmap.img_tvbox_s;
        } else {
            return  R.mipmap.img_tvbox_disable_s;
        }
    }

    @Override
    public String getActionDescription(Context context) {
        return  recordDescription;
    }

    @Override
    public String getActionListDisplayName(Context context) {
        // The emptiness check catches an empty stored name, which the null-only fallback inside
        // getNewRemoteControlName would let through.
        String name = getNewRemoteControlName(context);
        if (TextUtils.isEmpty(name)) {
            name = getDefaultRemoteControlName(context);
        }
        return name;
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
        // Hands this object to the TV-box screen, where buttons are recorded into it.
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(activity,DeviceTVBoxActivity.class, this);
    }

    @Override
    public int getButtonEmitCode(Context context, String code) {
        // Looks up the emit code using the raw code string together with this remote's info name
        // and parent MAC.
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
        return null;
    }
    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }
    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        // Returns null because there is no custom button panel for this remote type.
        return null;
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return "";
    }

    @Override
    public String getRemoteControlType() {
        // Fixed type string identifying this remote kind to callers that switch on remote type.
        return "1305";
    }
}
