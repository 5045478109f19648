/*
 * Describes the "garage" remote type to SuperRemoteControl: shortcut type id 301, device type id
 * 9, name prefix "garage_", port 3035, and a localized default name. Deletion always uses
 * CmdRemoteControl. The match text, match image, ready text and extra model all return 0; only the
 * curtain type supplies real values for these.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlGarage extends SuperRemoteControl {
    @Override
    public int getDeviceShortcutTypeId() {
        return 301;
    }

    @Override
    public String getRcType() {
        return "garage";
    }

    @Override
    public int getDeviceTypeId() {
        return 9;
    }

    @Override
    public String getDevicePrefix() {
        return "garage_";
    }

    /**
     * Shared with the curtain and universal RF types; the air, TV, DVD, light and universal IR
     * types use 3031.
     */
    @Override
    public int getDevicePort() {
        return 3035;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_rf_garage);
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
