/*
 * Describes the Scenes4GPanel kind through IZigBeeDeviceStatic. Type code 231 and category 5
 * identify it, and ZigbeeControlScenePanelActivity shows its details. It mirrors Scenes3GPanel
 * except for the type code, the ic_common_scenepanel home icon and the ScenePanel4GEditStrategy it
 * builds. The class holds no state, and the switch, config, category-title and learn-tool members
 * return null or 0.
 */
package com.brilavel.smartknorns.base.model.zigbee;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.interfaces.IDeviceConfig;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.editdevice.ScenePanel4GEditStrategy;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.ZigbeeControlScenePanelActivity;
import com.brilavel.smartknorns.home.interefaces.IShortcutStyle;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.style.ShortcutNormalStyle;
import com.valvato.smartplugcronus.R;

public class Scenes4GPanel implements IZigBeeDeviceStatic {
    @Override
    public boolean isDivided() {
        return false;
    }

    @Override
    public IDeviceConfig getIDeviceConfig() {
        return null;
    }

    /**
     * This type code is what separates the kind from Scenes3GPanel, whose code is 230, since the
     * two share a detail activity and title.
     */
    @Override
    public int getDeviceType() {
        return 231;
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
        // The same scene-panel title resource as Scenes3GPanel.
        return R.string.device_default_name_scene_panel;
    }

    @Override
    public int getAddNewDeviceDefaultSubTitle() {
        return 0;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_scenepanel;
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
     * No command word: null for any status or outlet, with command id 0 below.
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
     * The context is never read. The result is null for any argument.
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
     * Builds a new ScenePanel4GEditStrategy on every call. This is the only non-null strategy
     * here, and the 3G descriptor builds ScenePanel3GEditStrategy instead.
     */
    @Override
    public IEditDeviceInfoStrategy getDeviceEditViewStrategy() {
        return new ScenePanel4GEditStrategy();
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool() {
        return null;
    }
}
