/*
 * Converts a date between time zones by shifting its epoch milliseconds, then formats it. Also
 * builds a GMT offset label for the device's default time zone.
 */
package com.brilavel.smartknorns.commonutil;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTransformer {
    public static final String DATE_FORMAT = "yyyy-MM-dd-HH:mm:ss";
    
    /**
     * @param date 时间
     * @param format 格式化
     * @param sourceZone 源时区
     * @param targetZone 待转换时区
     * @return 指定时区时间
     */
    public static String dateTransformBetweenTimeZone(Date date, DateFormat format, TimeZone sourceZone, TimeZone targetZone) {
        long targetTime = transformTime(date, sourceZone, targetZone);
        return getTime(new Date(targetTime), format);
    }
    

    /**
     * 把原时区的时间转换为目标时区时间
     * @param date
     * @param sourceZone
     * @param targetZone
     * @return long
     */
    public static long transformTime(Date date, TimeZone sourceZone, TimeZone targetZone) {   
        // Shifts the instant by the difference between the two zone offsets. For example, with a
        // source of UTC+8 and a target of UTC+0, eight hours are subtracted. Both offsets are
        // taken at the original instant.
        long targetTime = date.getTime() - sourceZone.getOffset(date.getTime()) + targetZone.getOffset(date.getTime());
        return targetTime;
    } 

    public static String getTime(Date date, DateFormat format) {
        String timeString = format.format(date);
        return timeString;
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Takes the offset in minutes and splits it into zero-padded hours and minutes. For
        // example, -330 minutes gives "GMT-05:30".
        int time = tz.getOffset(System.currentTimeMillis())/60000;
        int hour = Math.abs(time)/60;
        int min = Math.abs(time)%60;
        String result = "GMT"+(time>=0?"+":"-")+(hour>=10?hour:"0"+hour)+":" + (min>=10?min:("0"+min));
        return result;
    }
}
