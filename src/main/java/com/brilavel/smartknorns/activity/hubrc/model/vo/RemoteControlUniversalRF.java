/*
 * Describes the second "universal" remote type to SuperRemoteControl: shortcut type id 305, device
 * type id 4, prefix "universal_", port 3035, and a localized default name. Deletion always uses
 * CmdRemoteControl, and the match and extra-model hooks return 0. It returns the same ids, type
 * string and prefix as RemoteControlUniversalIR.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlUniversalRF extends SuperRemoteControl {
    @Override
    public int getDeviceShortcutTypeId() {
        return 305;
    }

    @Override
    public String getRcType() {
        return "universal";
    }

    @Override
    public int getDeviceTypeId() {
        return 4;
    }

    @Override
    public String getDevicePrefix() {
        return "universal_";
    }

    /**
     * Apart from the default-name resource, this is the only value that differs from
     * RemoteControlUniversalIR, which returns 3031; the port is the same as for the curtain and
     * garage types.
     */
    @Override
    public int getDevicePort() {
        return 3035;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_rf_universal);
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
