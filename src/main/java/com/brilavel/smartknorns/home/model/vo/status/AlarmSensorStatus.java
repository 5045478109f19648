/*
 * Turns an ampersand-separated sensor report into alarm text. Codes 1 and 27 in the second field
 * mean alarming, and isAlarming later checks the description for exactly that string.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.valvato.smartplugcronus.R;

public class AlarmSensorStatus extends RecordStatus {
    public AlarmSensorStatus() {
        super();
    }

    @Override
    public boolean isAlarming(Context context) {
        return context.getResources().getString(R.string.zigbee_detector_alarming).equals(recordDescription);
    }

    @Override
    public void parseMessageFromMinaBack(Context context, String message){
        if (context == null) {
            return;
        }
        // Defaults are set first, so any other code, a null message or a single field leaves an
        // empty description and the safe text in time. For example, "t&27" switches to the
        // alarming text, with t converted as the time.
        recordDescription = "";
        time = context.getResources().getString(R.string.zigbee_detector_safe);
        if (message != null && message.split("&").length > 1)
            if ("1".equals(message.split("&")[1])
                    || "27".equals(message.split("&")[1])) {
                        recordDescription = context.getResources().getString(R.string.zigbee_detector_alarming);
                        time = SystemUtils.convert(DateUtil.getRecordTime(context,message.split("&")[0]));
            }
    }
}
