/*
 * Describes the curtain remote type: shortcut type id 306, type string "curtain", device type id
 * 3, prefix "cu_", port 3035, and a localized default name. Unlike the other types shown, its
 * matching screens depend on getExtraInfo(): the value "1" selects the roll-curtain text, image
 * and ready message, and any other value selects the open-curtain ones. Deletion takes a different
 * path for custom and non-custom instances.
 */
package com.brilavel.smartknorns.activity.hubrc.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.valvato.smartplugcronus.R;

public class RemoteControlCurtain extends SuperRemoteControl {
    @Override
    public int getDeviceShortcutTypeId() {
        return 306;
    }

    @Override
    public String getRcType() {
        return "curtain";
    }

    @Override
    public int getDeviceTypeId() {
        return 3;
    }

    @Override
    public String getDevicePrefix() {

        return "cu_";
    }

    @Override
    public int getDevicePort() {
        return 3035;
    }

    @Override
    public String getDefaultName(Context context) {
        return context.getResources().getString(R.string.rc_plug_rf_curtain);
    }

    @Override
    public IRemoteControl getDeleteMethod() {
        // Custom curtains are removed with CmdRemoteControl; all others go through
        // WebRemoteControl, which reports the server's reply to the listener.
        if (isCustom())
            return new CmdRemoteControl();
        return new WebRemoteControl();
    }

    @Override
    protected int getDeviceMatchText() {
        // Calls equals on getExtraInfo()'s result, so that value must not be null here; "1" gives
        // roll instruction 2, and anything else gives open instruction 1.
        return getExtraInfo().equals("1") ? R.string.rc_curtain_match_roll_instruction_2 : R.string.rc_curtain_match_open_instruction_1;
    }

    @Override
    protected int getMatchReadyTextRes() {
        return getExtraInfo().equals("1") ? R.string.rc_curtain_match_roll_ready : R.string.rc_curtain_match_open_ready;
    }

    @Override
    protected int getDeviceMatchImg(Context context) {
        return getExtraInfo().equals("1") ?  R.mipmap.img_rc_match_roll_curtain : R.mipmap.img_rc_match_curtain;
    }

    @Override
    public int getExtraModel() {
        // Written as "1".equals(...), so a null extra info gives 0 instead of throwing; for
        // example "1" gives 1, and "0" or null gives 0.
        return "1".equals(getExtraInfo()) ? 1 : 0;
    }
}
