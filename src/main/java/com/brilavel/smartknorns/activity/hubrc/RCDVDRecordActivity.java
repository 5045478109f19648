package com.brilavel.smartknorns.activity.hubrc;

import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlDVD;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.valvato.smartplugcronus.R;

/**
 * Records the keys of an older hub DVD player remote for a scene action.
 */
public class RCDVDRecordActivity extends RCRecordActivity {

    @Override
    protected SuperRemoteControl createRemoteControl() {
        return new RemoteControlDVD();
    }

    @Override
    protected int getButtonCodeArray() {
        return R.array.rc_dvd_button_code;
    }
}
