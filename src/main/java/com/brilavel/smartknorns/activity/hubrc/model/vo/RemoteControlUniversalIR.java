/*
 * Describes one of the two "universal" remote types to SuperRemoteControl: shortcut type id 305,
 * device type id 4, prefix "universal_", port 3031, and a localized default name. Deletion always
 * uses CmdRemoteControl, and the match and extra-model hooks return 0. It shares every id, the
 * type string and the prefix with RemoteControlUniversalRF.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlUniversalIR extends SuperRemoteControl {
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
     * This port and the default-name string are the only values that differ from
     * RemoteControlUniversalRF, which uses 3035.
     */
    @Override
    public int getDevicePort() {
        return 3031;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_ir_universal);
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
