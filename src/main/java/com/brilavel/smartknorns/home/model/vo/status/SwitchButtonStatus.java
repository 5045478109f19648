/*
 * Record for a switch button that is never alarming and fills its description and time from a
 * message of the form "time&code".
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.valvato.smartplugcronus.R;

public class SwitchButtonStatus extends RecordStatus {
    @Override
    public boolean isAlarming(Context context) {
        return false;
    }

    @Override
    public void parseMessageFromMinaBack(Context context,String address) {
        // A null context returns at once and leaves both fields as they were.
        if (context == null){
            return;
        }
        // Both fields are cleared first, so a code other than 3, 4 or 5 leaves them empty. A null
        // address, or one without "&", leaves them untouched.
        if (address!=null && address.split("&").length > 1){
            recordDescription = "";
            this.time = "";
            if ("4".equalsIgnoreCase(address.split("&")[1])){
                recordDescription = context.getResources().getString(R.string.kit_pro_log_trigger_4);
                // For example, "t&4" takes the trigger_4 string and sets time to
                // SystemUtils.convert of DateUtil.getRecordTime applied to "t".
                this.time= SystemUtils.convert(DateUtil.getRecordTime(context, address.split("&")[0]));
            }else if ("5".equalsIgnoreCase(address.split("&")[1])){
                recordDescription = context.getResources().getString(R.string.kit_pro_log_trigger_5);
                this.time= SystemUtils.convert(DateUtil.getRecordTime(context, address.split("&")[0]));
            }else if ("3".equalsIgnoreCase(address.split("&")[1])){
                recordDescription = context.getResources().getString(R.string.kit_pro_log_trigger_3);
                this.time= SystemUtils.convert(DateUtil.getRecordTime(context, address.split("&")[0]));
            }

        }
    }
}
