/*
 * Describes a single-channel curtain panel to the device framework through fixed answers: type
 * code 224, category 5, the shared ZigBee control screen, the curtain edit strategy and the
 * colour-changeable shortcut style. It holds no state. Each getter returns either a constant or a
 * freshly built object. The only branching is in building switch operations, and the two-argument
 * form ignores its position and defers to the one-argument form.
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

public class Curtain1GPanel implements IZigBeeDeviceStatic {
    @Override
    public int getSwitchCmdId() {
        return 1;
    }

    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigbeeConfigSuccessAndControlActivity.class;
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }

    @Override
    public long getCategory() {
        return 5;
    }

    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    @Override
    public int getDeviceType() {
        return 224;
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
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return new CurtainEditStrategy();
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }


    @Override
    public String getSwitchOperation(SwitchStatus status) {
        if (status == null) return "pause";
        if (status.isOn()) {
            return "open&100";
        } else {
            return "open&0";
        }
    }

    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        return getSwitchOperation(status);
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutSwitchColorChangeableStyle();
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        return R.string.device_default_name_curtain_1g;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_curtain_openingcurtain;
    }
}
