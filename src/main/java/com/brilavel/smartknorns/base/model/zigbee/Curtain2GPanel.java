/*
 * Describes a two-channel curtain panel with type code 225 in category 5. It reuses the
 * one-channel panel's screen, edit strategy and shortcut style, but reports isDivided() as true.
 * The single-channel operation text is built first and then placed into a comma-separated pair,
 * with one slot per channel and "none" in the other slot. It also carries a mutable position field
 * with a getter and a setter. The two-argument getSwitchOperation takes its position as a
 * parameter and does not read that field.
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

public class Curtain2GPanel implements IZigBeeDeviceStatic {
    /**
     * Holds 0 until setPosition is called. No range is enforced, so any int is accepted.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getSwitchCmdId() {
        return 1;
    }

    @Override
    public boolean isDivided() {
        // true marks the panel as split into channels, which matches the two-slot operation
        // strings built below.
        return true;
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
        return 225;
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
        // Gives the text for one channel only: null gives "pause", on gives "open&100" and off
        // gives "open&0". The positional overload wraps this result into the two-channel command.
        if (status == null) return "pause";
        if (status.isOn()) {
            return "open&100";
        } else {
            return "open&0";
        }
    }

    // One operation per curtain channel, comma separated; position selects the channel.
    @Override
    public String getSwitchOperation(SwitchStatus status, int position) {
        // For example, an on status at position 2 gives "none,open&100", and a null status at
        // position 1 gives "pause,none".
        String op = getSwitchOperation(status);
        // Only positions 1 and 2 are matched. Any other value, including 0, falls through to
        // "none,none", which drives neither channel, and the computed op is discarded.
        switch (position) {
            case 1:
                return op + ",none";
            case 2:
                return "none," + op;
        }
        return "none,none";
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
        return R.string.device_default_name_curtain_2g;
    }

    @Override
    public int getHomeShortCutIcon() {
        return R.mipmap.ic_common_curtain_openingcurtain;
    }
}
