/*
 * Describes the "air" remote type by giving SuperRemoteControl the constants it asks each subclass
 * for: shortcut type id 303, device type id 1, name prefix "air_", port 3031, and a localized
 * default name. Deletion always goes through CmdRemoteControl. The match text, match image, ready
 * text and extra model all return 0, unlike the curtain type, which chooses real resources.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlAir extends SuperRemoteControl {
    @Override
    public int getDeviceShortcutTypeId() {
        return 303;
    }

    @Override
    public String getRcType() {
        return "air";
    }

    @Override
    public int getDeviceTypeId() {
        return 1;
    }

    @Override
    public String getDevicePrefix() {
        return "air_";
    }

    /**
     * 3031 is also used by the TV, DVD, light and universal IR types; curtain, garage and
     * universal RF use 3035.
     */
    @Override
    public int getDevicePort() {
        return 3031;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_air);
    }

    @Override
    public IRemoteControl getDeleteMethod() {
        return new CmdRemoteControl();
    }

    @Override
    protected int getDeviceMatchText() {
        return 0;
    }

    @Override
    protected int getDeviceMatchImg(Context context) {
        return 0;
    }

    @Override
    protected int getMatchReadyTextRes() {
        return 0;
    }

    @Override
    public int getExtraModel() {
        return 0;
    }
}
