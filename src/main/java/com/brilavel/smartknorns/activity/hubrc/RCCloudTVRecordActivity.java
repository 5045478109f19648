package com.brilavel.smartknorns.activity.hubrc;

import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlTV;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.valvato.smartplugcronus.R;

/**
 * Records the keys of an older hub TV remote for a scene action.
 */
public class RCCloudTVRecordActivity extends RCRecordActivity {

    @Override
    protected SuperRemoteControl createRemoteControl() {
        return new RemoteControlTV();
    }

    @Override
    protected int getButtonCodeArray() {
        return R.array.rc_tv_button_code;
    }
}
