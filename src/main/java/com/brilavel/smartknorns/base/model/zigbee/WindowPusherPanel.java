/*
 * Static description of a window pusher panel. It shares category 5 and the control screen with
 * the wall switches, but uses a curtain edit strategy and real open and close button drawables.
 * getSwitchOperation maps a status to a movement command: null gives "pause", on gives "open&100"
 * and off gives "open&0". The position overload ignores its position and delegates, so both
 * overloads always agree. No state is kept.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.editdevice.CurtainEditStrategy;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchColorChangeableStyle;
import com.valvato.smartplugcronus.R;

public class WindowPusherPanel implements IZigBeeDeviceStatic {
    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_curtain_pushingdevice;
    }

    @Override
    public String getCategoryTitle(Context context) {//设备列表中的小标题
        return null;
    }

    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        // CurtainEditStrategy is used here instead of the LightSwitchEditStrategy the wall
        // switches use, and a new one is made on each call.
        return new CurtainEditStrategy();
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigbeeConfigSuccessAndControlActivity.class;
    }

    @Override
    public String getSwitchOperation(SwitchStatus status) {
        if (status == null) {
            return "pause";
        } else {
            // For a non-null status only the number after "&" changes: 100 when isOn() is true, 0
            // otherwise. For example, an off status gives "open&0".
            return status.isOn() ? "open&100" : "open&0";
        }
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // The position is ignored, so for example (status on, 2) gives the same "open&100" as the
        // one-argument call.
        return getSwitchOperation(status);
    }

    @Override
    public long getCategory() {
        return 5L;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "closed";
    }

    @Override
    public int getOpenButtonImgRes() {
        return R.drawable.selector_btn_home_open;
    }

    @Override
    public int getCloseButtonImgRes() {
        return R.drawable.selector_btn_home_close;
    }

    @Override
    public int getDeviceType() {
        return 226;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchColorChangeableStyle();
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_window_pusher;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 1;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
