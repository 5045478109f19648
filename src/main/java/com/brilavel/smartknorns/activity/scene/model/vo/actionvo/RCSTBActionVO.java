/*
 * Describes a scene action for an IR TV set-top-box remote, which builds button names from the
 * shared code-to-description table in DataUtil. Occupancy and emit codes come from DeviceSupport
 * lookups keyed by the remote's info name and parent MAC, using the code string as given. The
 * display name prefers the stored remote name and falls back to the device's own name, then to a
 * fixed resource string. Selecting the action always opens the set-top-box remote screen, and it
 * has no custom button panel.
 */
package com.brilavel.smartknorns.activity.scene.model.vo.actionvo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem;
import com.brilavel.smartknorns.activity.scene.model.DeviceSupport;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.remotecontrol.ui.DeviceSTBActivity;
import com.brilavel.smartknorns.util.ActivitySkipUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCSTBActionVO extends RemoteControlActionVO{
    @Override
    protected String getDefaultRemoteControlName(Context context) {
        // Uses the device core's name when set. Any exception, such as deviceCore being null,
        // falls back to the fixed set-top-box label rather than propagating.
        try {
            if (deviceCore.getDeviceName() == null) {
                return context.getResources().getString(R.string.rc_plug_ir_tv_stb);
            } else {
                return deviceCore.getDeviceName();
            }
        }catch (Exception e){
            return context.getResources().getString(R.string.rc_plug_ir_tv_stb);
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
        if (hasAuth(context) && isOnline(context)) {
            // Both checks must pass for the active icon; otherwise the disabled variant is used.
            return  R.mipmap.img_tvsettopbox_s;
        } else {
            return  R.mipmap.img_tvsettopbox_disable_s;
        }
    }

    @Override
    public String getActionDescription(Context context) {
        return  recordDescription;
    }

    @Override
    public String getActionListDisplayName(Context context) {
        // getNewRemoteControlName already falls back to the default on null. The extra emptiness
        // check also covers a lookup that returns an empty string.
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
        // Passes this object to the set-top-box screen so the user can record buttons into it.
        ActivitySkipUtil.INSTANCE.skipSceneRemoteControlRecordActivity(activity, DeviceSTBActivity.class, this);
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
        // Returns null rather than an empty list, so callers of this remote type must handle null.
        return null;
    }
    @Override
    public String getActionLogDescription(Context context) {
        return null;
    }

    @Override
    public List<MasterRemoteControlPannelModel> getCustomButtonsInfo(Context context) {
        // No custom panel for this type, so callers receive null.
        return null;
    }

    @Override
    protected String getDefaultSuperDeviceName(Context context) {
        return "";
    }

    @Override
    public String getRemoteControlType() {
        // Fixed type string identifying this remote kind to callers that switch on remote type.
        return "1307";
    }
}
