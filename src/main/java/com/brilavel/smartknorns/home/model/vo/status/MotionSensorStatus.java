/*
 * Parses a motion report "time&flag". A flag of "yes" or "no", in any case, sets the motion
 * description and the converted time, and anything else clears both.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.valvato.smartplugcronus.R;

public class MotionSensorStatus extends RecordStatus {
    public MotionSensorStatus() {
        super();
    }

    /**
     * Motion never counts as an alarm.
     */
    @Override
    public boolean isAlarming(Context context) {
        return false;
    }

    @Override
    public void parseMessageFromMinaBack(Context context, String message){
        if (context == null) {
            return;
        }
        // A null or single-field message keeps the previous values rather than clearing them.
        if (message != null && message.split("&").length > 1) {
            recordDescription = "";
            time = "";
            if ("yes".equalsIgnoreCase(message.split("&")[1]) || "no".equalsIgnoreCase(message.split("&")[1])) {
                recordDescription = context.getResources().getString(R.string.kit_pro_motion_status);
                time = SystemUtils.convert(DateUtil.getRecordTime(context,message.split("&")[0]));
            }
        }
    }

}
