/*
 * Describes the "tv" remote type to SuperRemoteControl: shortcut type id 304, device type id 2,
 * name prefix "tv_", port 3031, and a localized default name. Deletion always uses
 * CmdRemoteControl. The match text, match image, ready text and extra model all return 0; only the
 * curtain type supplies real values for these.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlTV extends SuperRemoteControl {
    @Override
    public int getDeviceShortcutTypeId() {
        return 304;
    }

    @Override
    public String getRcType() {
        return "tv";
    }

    @Override
    public int getDeviceTypeId() {
        return 2;
    }

    @Override
    public String getDevicePrefix() {
        return "tv_";
    }

    /**
     * The same port as the air, DVD, light and universal IR types; the curtain, garage and
     * universal RF types use 3035.
     */
    @Override
    public int getDevicePort() {
        return 3031;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_tv);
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
