package com.brilavel.smartknorns.activity.hubrc;

import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlLight;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.valvato.smartplugcronus.R;

/**
 * Records the keys of an older hub light remote for a scene action.
 */
public class RCLightRecordActivity extends RCRecordActivity {

    @Override
    protected SuperRemoteControl createRemoteControl() {
        return new RemoteControlLight();
    }

    @Override
    protected int getButtonCodeArray() {
        return R.array.rc_light_button_code;
    }
}
