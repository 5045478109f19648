/*
 * A ZigBeeCheck whose only own action is requesting a ZigBee record check for one position; the
 * custom-data methods do nothing.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck;

import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.util.Log;

public class AlarmSensorCheck extends ZigBeeCheck {
    private static final String TAG = "WallSwitchCheck";

    @Override
    public void checkRecordData(int pos) {
        if(service == null) {
            Log.INSTANCE.minaELog(TAG,"MinaService = null");
            return;
        }
        // The position becomes its decimal text, e.g. 3 gives "3", and is set on the service
        // before the command is requested.
        service.setValue(pos + "");
        service.requestMina(MinaService.CMD_CHECK_ZIGBEE_RECORD);
    }

    @Override
    public void saveCustomData(String customName) {

    }

    @Override
    public void clearCustomData() {

    }
}
