/*
 * Describes the Scenes3GPanel kind through IZigBeeDeviceStatic. Type code 230 and category 5
 * identify it, and ZigbeeControlScenePanelActivity shows its details. It shares that activity, the
 * scene-panel title and the category with Scenes4GPanel. The two differ only in type code, home
 * icon and the edit strategy they build. The class holds no state, and every other member returns
 * a fixed value, 0 or null.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.editdevice.ScenePanel3GEditStrategy;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.ZigbeeControlScenePanelActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Scenes3GPanel implements IZigBeeDeviceStatic {
    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    @Override
    public int getDeviceType() {
        return 230;
    }

    @Override
    public long getCategory() {
        return 5L;
    }

    @Override
    public Class getDeviceDetailActivity() {
        return ZigbeeControlScenePanelActivity.class;
    }

    @Override
    public int getAddNewDeviceDefaultTitle() {
        // This is the same title resource Scenes4GPanel uses, so both kinds get the same default
        // name.
        return R.string.device_default_name_scene_panel;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    /**
     * The icon differs from Scenes4GPanel, which uses ic_common_scenepanel.
     */
    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_multifunctionpanel;
    }

    @Override
    public String getDefaultSwitchStatus() {
        return "open";
    }

    @Override
    public int getOpenButtonImgRes() {
        return 0;
    }

    @Override
    public int getCloseButtonImgRes() {
        return 0;
    }

    @Override
    public String getDefaultStatusInfo() {
        return "";
    }

    /**
     * No on/off command: both overloads return null, and the command id below is 0.
     */
    @Override
    public String getSwitchOperation(SwitchStatus switchStatus) {
        return null;
    }

    @Override
    public String getSwitchOperation(SwitchStatus switchStatus, int outletId) {
        return null;
    }

    @Override
    public int getSwitchCmdId() {
        return 0;
    }

    /**
     * Ignores the context and returns null, even though getCategory reports 5.
     */
    @Override
    public String getCategoryTitle(Context context) {
        return null;
    }

    /**
     * Builds a new ShortcutNormalStyle on every call.
     */
    @Override
    public IShortcutStyle getShortcutStyle() {
        return new ShortcutNormalStyle();
    }

    /**
     * The only member here that returns a strategy object. It builds a new
     * ScenePanel3GEditStrategy on every call, where the 4G descriptor builds
     * ScenePanel4GEditStrategy.
     */
    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return new ScenePanel3GEditStrategy();
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
