/*
 * Serializable schedule for a scene: an id, an enabled flag, start and end times in milliseconds,
 * and a seven-slot repeat array. It can be built from a stored SceneModel, whose time and repeat
 * strings are parsed here, or copied field by field from a ScheduleCore.
 */
package com.brilavel.smartknorns.activity.scene.model.vo;

import com.brilavel.smartknorns.activity.scene.model.database.SceneModel;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduleVO  implements Serializable {

    private int id;

    private long startTime;
    private long endTime;
    private int[] repeat;
    private boolean enable;

    public ScheduleVO() {
    }

    public ScheduleVO(SceneModel scene) {
        if (scene != null) {
            this.id = scene.getScheduleId();
            this.enable = scene.isScheduleEnable();
            String startTimeStr = scene.getScheduleStartTime();
            // SimpleDateFormat parses the time onto 1 January 1970 in the default time zone, so
            // "00:00:00" gives 0 in UTC but -28800000 at UTC+8.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            if(startTimeStr != null && !startTimeStr.isEmpty()) {
                try {
                    Date dateTemp = format.parse(startTimeStr);
                    startTime = dateTemp.getTime();
                }catch (ParseException ex) {
                    // On a parse failure the stack trace is printed and startTime stays 0.
                    ex.printStackTrace();
                }
            }
            String endTimeStr = scene.getScheduleEndTime();
            if(endTimeStr != null && !endTimeStr.isEmpty()) {
                try {
                    Date dateTemp = format.parse(endTimeStr);
                    endTime = dateTemp.getTime();
                }catch (ParseException ex) {
                    // On a parse failure endTime likewise stays 0.
                    ex.printStackTrace();
                }
            }
            String repeatStr = scene.getScheduleRepeat();
            // A non-null scene always gets a seven-slot array; a repeat string of any other length
            // leaves every slot 0.
            repeat = new int[7];
            if(repeatStr != null && repeatStr.length() == 7) {
                for(int i = 0;i < 7;i ++) {
                    String temp = "" + repeatStr.charAt(i);
                    // Only the character '0' maps to 0 and any other character maps to 1, so
                    // "1000002" gives [1,0,0,0,0,0,1].
                    if ("0".equals(temp)) {
                        repeat[i] = 0;
                    } else {
                        repeat[i] = 1;
                    }
                }
            }
        }
    }

    /**
     * Create scheduleVO from scheduleCore
     * @param scheduleCore
     */
    public ScheduleVO(ScheduleCore scheduleCore) {
        // A null core leaves every field at its default, including a null repeat; id is never set
        // from the core and stays 0.
        if (scheduleCore != null) {
            this.enable = scheduleCore.isEnable();
            this.startTime = scheduleCore.getStartTime();
            this.endTime = scheduleCore.getEndTime();
            this.repeat = scheduleCore.getRepeat();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int[] getRepeat() {
        return repeat;
    }

    public void setRepeat(int[] repeat) {
        this.repeat = repeat;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
