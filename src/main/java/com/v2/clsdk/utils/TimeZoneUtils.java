/*
 * Static helpers that read the JVM default time zone's raw offset and ID, format a millisecond
 * duration as a clock-style string, and take the first space-separated token of a time zone label.
 * Errors while reading the time zone are logged and replaced by defaults instead of being thrown.
 * The private constructor keeps the class from being instantiated.
 */
package com.v2.clsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.upns.TimeZoneSetting;
import com.v2.clsdk.common.CLLog;

import java.util.TimeZone;

/**
 * 时区工具类
 */
public class TimeZoneUtils {
    private static final String TAG = "TimeZoneUtils";
    
    private TimeZoneUtils() {
        
    }

    
    /**
     * 获取时区偏移量，单位：毫秒
     * @return 时区偏移量，单位：毫秒
     */
    public static int getTimeZoneOffset(){
    	int offset = 0;
    	try {
    		// getRawOffset leaves out daylight saving, so this is the standard offset; for
    		// example, a UTC+8 zone gives 28800000.
    		offset = TimeZone.getDefault().getRawOffset();
    	} catch (Exception e) {
    		CLLog.info(TAG, e, "getTimeZoneOffset");
    	}
    	return offset;
    }
    
    /**
     * 获取时区设置信息
     * @return 时区设置信息
     */
    public static TimeZoneSetting getTimeZoneSetting(){
    	TimeZoneSetting timeZoneSetting = new TimeZoneSetting();
    	
    	try {
    		// If this line throws, the ID is not set either, and the freshly created setting is
    		// returned with its defaults.
    		timeZoneSetting.iTimeZoneOffset = TimeZone.getDefault().getRawOffset();
    		
    		timeZoneSetting.strTimeZoneID = TimeZone.getDefault().getID();
    	} catch (Exception e) {
    		CLLog.info(TAG, e, "getTimeZoneSetting");
    	}
    	
    	return timeZoneSetting;
    }
    
    /**
     * 毫秒转时间字符串  
     * @param millisecond 毫秒数 
     * @param incHundreds 是否显示毫秒
     * @return  时间字符串
     */
    public static String millisecondToTimeString(long millisecond, boolean incHundreds) {
        // Splits the total into whole hours, leftover minutes and leftover seconds. For example,
        // 3725000 ms gives 3725 seconds, 62 minutes and 1 hour, then 2 minutes and 5 seconds,
        // printed as 01:02:05.
        long seconds = millisecond / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes - (hours * 60);
        seconds = seconds - (minutes * 60) - (hours * 3600);

        StringBuilder timeString = new StringBuilder();
        // Hours are printed only when nonzero, so durations under an hour read mm:ss. Hours of 100
        // or more print in full.
        if (hours > 0) {
            if (hours < 10) {
                timeString.append('0');
            }
            timeString.append(hours);
            timeString.append(':');
        }

        if (minutes < 10) {
            timeString.append('0');
        }
        timeString.append(minutes);
        timeString.append(':');

        if (seconds < 10) {
            timeString.append('0');
        }
        timeString.append(seconds);

        if (incHundreds) {
            timeString.append('.');

            // Hundredths of a second, from 0 to 99. For example, 3725678 ms gives 678 / 10 = 67,
            // which is appended as .67.
            long hundreds = (millisecond % 1000) / 10;
            if (hundreds < 10) {
                timeString.append('0');
            }
            timeString.append(hundreds);
        }

        return timeString.toString();
    }

    /**
     * 切割时区以显示大洲或地方
     */
    public static String splitTimezoneContinentPlace(Context context, String timezone){
        // A null or empty label gives an empty string. Otherwise the result is the text before the
        // first space, or the whole label when it has no space.
        if(!TextUtils.isEmpty(timezone)){
            String temp[] = timezone.split(" ");
            if(temp != null && temp.length > 0){
                return temp[0];
            }
        }
        return "";
    }

}
