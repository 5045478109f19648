/*
 * Describes the "light" remote type to SuperRemoteControl: shortcut type id 314, device type id
 * 14, name prefix "light_", port 3031, and a localized default name. Deletion always uses
 * CmdRemoteControl. The match text, match image, ready text and extra model all return 0; only the
 * curtain type supplies real values for these.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlLight extends SuperRemoteControl {
    @Override
    public int getDeviceShortcutTypeId() {
        return 314;
    }

    @Override
    public String getRcType() {
        return "light";
    }

    @Override
    public int getDeviceTypeId() {
        return 14;
    }

    @Override
    public String getDevicePrefix() {
        return "light_";
    }

    /**
     * The same port as the air, TV, DVD and universal IR types; the curtain, garage and universal
     * RF types use 3035.
     */
    @Override
    public int getDevicePort() {
        return 3031;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_light);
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
