/*
 * Turns a door sensor report "time&state" into an open or closed description plus a converted
 * time. Only the text "on", in any case, means open.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.valvato.smartplugcronus.R;

public class DoorSensorStatus extends RecordStatus {
    public DoorSensorStatus() {
        super();
    }

    @Override
    public void parseMessageFromMinaBack(Context context, String message){
        if (context == null) {
            return;
        }
        // A null or single-field message keeps the previous description and time.
        if (message != null && message.split("&").length > 1) {
                recordDescription = context.getResources().getString(R.string.kit_pro_door_close_status);
                if ("on".equalsIgnoreCase(message.split("&")[1])) {
                    recordDescription = context.getResources().getString(R.string.kit_pro_door_open_status);
                }
                time = SystemUtils.convert(DateUtil.getRecordTime(context,message.split("&")[0]));
        }
    }

    /**
     * Door changes never count as an alarm here.
     */
    @Override
    public boolean isAlarming(Context context) {
        return false;
    }
}
