/*
 * Parses door lock reports split on '&' into time, method, way, user id, battery and an optional
 * name. The result is a display description, a time and a battery level from 1 to 4. Nested try
 * blocks let shorter messages still update what they can. A missing name falls back to the id, and
 * a missing battery field falls back to a leading-"&&&" layout or to full level. A message too
 * short for the unlock fields is checked for an offline battery report.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;

import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.valvato.smartplugcronus.R;

public class DoorLockStatus extends RecordStatus {
    /**
     * Level from 1 to 4; it starts full and is kept when a message carries no readable battery
     * value.
     */
    private int batteryLevel = 4;
    
    @Override
    public void parseMessageFromMinaBack(Context context, String message){
        if (context == null) {
            return;
        }
        if (message != null && message.split("&").length > 1) {
            // These are only reset once the message has at least two fields, so a null or
            // single-field message leaves the earlier record untouched.
            recordDescription = "";
            time = "";

            try {
                time = SystemUtils.convert(
                        DateUtil.getRecordTime(context, message.split("&")[0]));

                String[] msgSplit = message.split("&");

                String method = msgSplit[1];
                try {
                    // Fields 2 and 3 must both exist, otherwise control jumps to the offline check
                    // below.
                    String wayValue = msgSplit[2];
                    String nameLabel = msgSplit[3];
                    try {
                        // A sixth field replaces the id as the label; without it the label becomes
                        // "ID" plus the id, for example "ID3".
                        nameLabel = msgSplit[5];
                    } catch (Exception e1) {
                        nameLabel = "ID" + nameLabel;
                    }
                    // Only "open" and "force" produce text; an open with an unknown way shows just
                    // the label.
                    switch (method) {
                    case "open":
                        switch (wayValue) {
                        case "1":
                            recordDescription = nameLabel + " " + context.getString(R.string.doorlock_open_with_finger);
                            break;
                        case "2":
                            recordDescription = nameLabel + " " + context.getString(R.string.doorlock_open_with_pwd);
                            break;
                        case "3":
                            recordDescription = nameLabel + " " + context.getString(R.string.doorlock_open_with_card);
                            break;
                        case "4":
                            recordDescription = nameLabel + " " + context.getString(R.string.doorlock_open_with_remote);
                            break;
                        default:
                            recordDescription = nameLabel;
                        }
                        break;

                    case "force":
                        recordDescription = context.getString(R.string.doorlock_locked_force);
                        break;

                    default:
                        recordDescription = "";
                    }
                    
                    try {
                        String value = msgSplit[4];
                        int battValue = Integer.parseInt(value);
                        // Maps a percentage onto four steps: 100 gives 99/25+1 = 4, 50 gives
                        // 49/25+1 = 2, and 1 gives 1. Values above 100 are capped at 4.
                        batteryLevel = (battValue - 1) / 25;
                        batteryLevel += 1;
                        if (batteryLevel > 4) batteryLevel = 4;
                    } catch (Exception e) {
                        // For "&&&75", split gives three empty fields and "75", so the battery is
                        // in field 3: 74/25+1 = 3.
                        if (message.startsWith("&&&")) {
                            String value = msgSplit[3];
                            int battValue = Integer.parseInt(value);
                            batteryLevel = (battValue - 1) / 25;
                            batteryLevel += 1;
                            if (batteryLevel > 4) batteryLevel = 4;
                        }
                        else{
                            batteryLevel = 4;                   
                        }
                    }
                } catch (Exception e) {
                    try {
                        // For example, "offline&50" has no field 2, lands here and sets level 2,
                        // provided the time conversion above did not throw.
                        if ("offline".equals(msgSplit[0])) {
                            String value = msgSplit[1];
                            int battValue = Integer.parseInt(value);
                            batteryLevel = (battValue - 1) / 25;
                            batteryLevel += 1;
                            if (batteryLevel > 4) batteryLevel = 4;
                        } 
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public DoorLockStatus(){
        super();
    }

    @Override
    public boolean isAlarming(Context context) {
        return false;
    }
    
    public int getBatteryLevel() {
        return batteryLevel;
    }
}
