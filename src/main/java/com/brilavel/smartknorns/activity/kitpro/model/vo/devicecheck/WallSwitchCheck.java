/*
 * A ZigBeeCheck that saves or clears a custom button through the service; the record check does
 * nothing.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck;

import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.util.Log;

public class WallSwitchCheck extends ZigBeeCheck
{
    private static final String TAG = "WallSwitchCheck";

    @Override
    public void checkRecordData(int pos) {

    }

    @Override
    public void saveCustomData(String customName) {
        // Without a service the call is logged and dropped, not retried.
        if(service == null) {
            Log.INSTANCE.minaELog(TAG,"MinaService = null");
            return;
        }
        // The name goes on the service first, so it is in place when the save command is
        // requested.
        service.setValue(customName);
        service.requestMina(MinaService.CMD_SAVE_CUSTOM_BUTTON);

    }

    @Override
    public void clearCustomData() {
        if(service == null) {
            Log.INSTANCE.minaELog(TAG,"MinaService = null");
            return;
        }
        // Unlike the save, no value is set before this command.
        service.requestMina(MinaService.CMD_CLEAR_CUSTOM_BUTTON);
    }
}
