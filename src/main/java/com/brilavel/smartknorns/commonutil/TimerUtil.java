/*
 * Time and date string helpers for device timers. They build and parse "yyyy-MM-dd-HH:mm:ss"
 * strings (a dash before the time), turn weekday repeat masks into digit lists and localized
 * labels, and pick the next upcoming timer event from '#'-separated records. Many methods compare
 * these strings with compareTo, which matches time order only because every field is zero-padded
 * and fixed width. Further helpers map the default time zone to a region label, a daylight-saving
 * code read from an XML resource, and a time-zone index. No state is kept: each call reads the
 * clock and the default zone afresh.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.norvoro.smartconf.CommonMap;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.database.model.TimerRepeatTempModel;
import com.valvato.smartplugcronus.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 定时工具
 */
public class TimerUtil {

    /**
     * Strings longer than 10 characters are treated as "yyyy-MM-dd-HH:mm:ss..." and cut to
     * "HH:mm". Splitting on "-" puts the time part at index 3, so a trailing suffix such as the
     * "-y" added by getMinTime lands at index 4 and is dropped. Example: "yyyy-MM-dd-08:30:00-y"
     * gives "08:30". Shorter strings, such as a bare "HH:mm", are returned unchanged.
     */
    public static String getTime(String time) {
        if (time.length() > 10) {
            String arr[] = time.split("-");
            String time2 = arr[3];
            String arrTime[] = time2.split(":");
            if (arrTime.length > 1) {
                time = arrTime[0] + ":" + arrTime[1];
            }
        }
        return time;
    }

    /**
     * Takes the space-separated form "yyyy-MM-dd HH:mm:ss" and returns only "HH:mm". Any
     * exception, including a parse failure or a null input, is caught and yields "".
     */
    public static String getTime2(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        try {
            Date dateTest = new Date();
            dateTest.setTime(sdf.parse(time).getTime());
            time = sdfTime.format(dateTest);
        } catch (Exception e) {
            time = "";
            e.printStackTrace();
        }
        return time;
    }

    /**
     * yyyy-MM-dd-HH:mm:ss 日期转化为毫秒数
     *
     * @param dateTime
     * @return
     */
    public static long getTimeMillisByDateTime(String dateTime) {
        // The dash-joined format must match exactly. On a parse failure the method returns 0,
        // which callers cannot tell apart from the epoch itself.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 取当前时间HH:mm
     *
     * @return
     */
    public static String getTime() {
        // Uses the device's default time zone and locale, like every formatter in this class that
        // is built without an explicit zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * Treats the "HH:mm" argument as a duration rather than a clock time, and returns the absolute
     * end moment counted from now in the dash-joined format.
     */
    public static String getDelayTimeDate(String time){
        long currentTime = System.currentTimeMillis();
        // getTimeSeconds returns seconds, so this scales to ms. Example: "01:30" gives 5400 s, and
        // the result is now plus 5 400 000 ms.
        long timeDelay = getTimeSeconds(time)*1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return sdf.format(new Date(currentTime+timeDelay));
    }

    /**
     * Returns the time left until endTime as "H:M", counted against the current clock.
     */
    public static String getDelayTimeDuration(String endTime){
        long diff = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        try {
            Date endDate = simpleDateFormat.parse(endTime);
            diff = endDate.getTime()-System.currentTimeMillis();
            // An end time at or before now yields "", which is the same result as a parse failure.
            if(diff <= 0){
                return "";
            }
            // Hours are not wrapped at 24, and neither part is zero-padded. Example: a diff of 3
            // 900 000 ms is 3900 s, which gives hour 1 and minute (3900 % 3600) / 60 = 5, so the
            // result is "1:5".
            int hour = (int) (diff / 1000 / 3600) ;
            int minute = (int) (((diff / 1000)%3600)/60);
            return hour+":"+minute;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 取到某个小时开始的秒数
     *
     * @param time
     * @return
     */
    private static long getTimeSeconds(String time) {
        // "HH:mm" with hour×3600 plus minute×60 makes "02:15" give 8100.
        return Integer.parseInt(time.split(":")[0]) * 3600L + Integer.parseInt(time.split(":")[1]) * 60L;
    }

    /**
     * 取定时显示的日期字符串
     *
     * @param time1
     * @return

     */
    public static TimerRepeatTempModel getRepart(String time1) {
        // Turns a comma list of day digits (1 is Sunday through 7 is Saturday; "0" or "none" means
        // run once) into a display label and an index string. The index digits are zero-based and
        // Sunday-first, each followed by a comma. "Once" is written as "8" and every day as "9".
        // Labels come from the resources of the static MainActivity.mainActivity reference. The
        // checks use contains, so the order of the digits in the input does not matter except for
        // the every-day test.
        TimerRepeatTempModel timerRepeatTempModel = new TimerRepeatTempModel();
        // Starts with the weekly prefix label, and each selected day name is appended directly
        // after it.
        String repeatStr = MainActivity.mainActivity.getResources().getString(R.string.repeat_week_1494);
        String indexStr = "";
        if (time1.contains("0") || time1.contains("none")) {
            repeatStr = MainActivity.mainActivity.getResources().getString(R.string.repeat_once_1495) + ",";
            indexStr = indexStr + "8";
            timerRepeatTempModel.setIndexStr(indexStr);
        }
        if (time1.contains("1")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_sun) + ",";
            indexStr = indexStr + "0,";
        }
        if (time1.contains("2")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_mon) + ",";
            indexStr = indexStr + "1,";
        }
        if (time1.contains("3")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_tue) + ",";
            indexStr = indexStr + "2,";
        }
        if (time1.contains("4")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_wed) + ",";
            indexStr = indexStr + "3,";
        }
        if (time1.contains("5")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_thu) + ",";
            indexStr = indexStr + "4,";
        }
        if (time1.contains("6")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_fri) + ",";
            indexStr = indexStr + "5,";
        }
        if (time1.contains("7")) {
            repeatStr = repeatStr + MainActivity.mainActivity.getResources().getString(R.string.common_sat) + ",";
            indexStr = indexStr + "6,";
        }
        // A full week in either of two orders replaces everything built so far with the every-day
        // label and index "9".
        if (time1.contains("1,2,3,4,5,6,7") || time1.contains("2,3,4,5,6,7,1")) {
            repeatStr = MainActivity.mainActivity.getResources().getString(R.string.repeat_everyday_1496) + ",";
            indexStr = "9";
        }
        timerRepeatTempModel.setIndexStr(indexStr);
        // Drops the final comma and joins the remaining items with "、". Example: "2,4" builds
        // prefix+Mon+","+Wed+",", which becomes prefix+"Mon、Wed", with index "1,3,".
        repeatStr = repeatStr.substring(0, repeatStr.length() - 1).replace(",", "、");
        timerRepeatTempModel.setShowStr(repeatStr);

        return timerRepeatTempModel;
    }

    /**
     * 取定时显示的日期字符串
     *
     * @param context
     * @param time1
     * @return
     */
    public static TimerRepeatTempModel getRepart(Context context, String time1) {
        // Same mapping as the other getRepart, but it reads labels from the given Context. Its
        // every-day check recognises only the order "1,2,3,4,5,6,7".
        TimerRepeatTempModel timerRepeatTempModel = new TimerRepeatTempModel();
        String repeatStr = context.getResources().getString(R.string.repeat_week_1494);
        String indexStr = "";
        if (time1.contains("0") || time1.contains("none")) {
            repeatStr = context.getResources().getString(R.string.repeat_once_1495) + ",";
            indexStr = indexStr + "8";
            timerRepeatTempModel.setIndexStr(indexStr);
        }
        if (time1.contains("1")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_sun) + ",";
            indexStr = indexStr + "0,";
        }
        if (time1.contains("2")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_mon) + ",";
            indexStr = indexStr + "1,";
        }
        if (time1.contains("3")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_tue) + ",";
            indexStr = indexStr + "2,";
        }
        if (time1.contains("4")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_wed) + ",";
            indexStr = indexStr + "3,";
        }
        if (time1.contains("5")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_thu) + ",";
            indexStr = indexStr + "4,";
        }
        if (time1.contains("6")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_fri) + ",";
            indexStr = indexStr + "5,";
        }
        if (time1.contains("7")) {
            repeatStr = repeatStr + context.getResources().getString(R.string.common_sat) + ",";
            indexStr = indexStr + "6,";
        }
        if (time1.contains("1,2,3,4,5,6,7")) {
            repeatStr = context.getResources().getString(R.string.repeat_everyday_1496) + ",";
            indexStr = "9";
        }
        timerRepeatTempModel.setIndexStr(indexStr);
        repeatStr = repeatStr.substring(0, repeatStr.length() - 1).replace(",", "、");
        timerRepeatTempModel.setShowStr(repeatStr);

        return timerRepeatTempModel;
    }


    /**
     * 取不同天数后的日期时间yyyy-MM-dd-HH:mm:ss
     *
     * @param day
     * @param time
     * @return
     */
    public static String getAddTime(int day, String time, Calendar calendar) {
        // Sets the "HH:mm" time on the caller's calendar and returns it formatted. The calendar
        // object itself is modified. Seconds and milliseconds keep whatever the calendar already
        // holds, so the result is not forced to ":00". When day is 7, the result is the calendar's
        // date, moved one day later if that time has already passed today. Any other value of day
        // is added as a day offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        long timeNow = date.getTime();
        if (day == 7) {
            // The Date is set to the target time only so it can be compared with the current
            // clock; its seconds come from now.
            date.setHours(Integer.parseInt(getSetTime(time)[0]));
            date.setMinutes(Integer.parseInt(getSetTime(time)[1]));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(getSetTime(time)[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(getSetTime(time)[1]));
            // Example: at 21:00 with time "08:00", today's 08:00 is earlier than now, so the
            // calendar moves forward one day.
            if (timeNow > date.getTime()) {
                calendar.add(Calendar.DATE, 1);
                return sdf.format(calendar.getTime());
            } else {
                return sdf.format(calendar.getTime());
            }
        } else {
            calendar.add(Calendar.DATE, day);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(getSetTime(time)[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(getSetTime(time)[1]));
            return sdf.format(calendar.getTime());
        }
    }

    /**
     * 取当前日期#yyyy-MM-dd-HH:mm:00#y
     *
     * @param time
     * @return
     */
    public static String getDate(String time, boolean isOpen, boolean select) {
        // Zero-pads a loose "H:m" time, so "8:5" becomes "08:05". The result has the form
        // "#yyyy-MM-dd-HH:mm:00#y" when isOpen is true and ends in "#n" otherwise.
        String hour = time.split(":")[0].length() == 1 ? ("0" + time.split(":")[0]) : time.split(":")[0];
        String minute = time.split(":")[1].length() == 1 ? ("0" + time.split(":")[1]) : time.split(":")[1];
        String hourAndMinute = hour + ":" + minute;
        if (isOpen) {
            // Only an open timer with select set can roll over to tomorrow. Every other case uses
            // today's date.
            if (select) {
                SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
                String time1 = sdfTime.format(System.currentTimeMillis())
                        + "-" + hourAndMinute;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
                    long time2 = sdf.parse(time1).getTime();
                    // When today's HH:mm has passed, tomorrow's date is used.
                    if (time2 < System.currentTimeMillis()) {
                        SimpleDateFormat sdfTime2 = new SimpleDateFormat("#yyyy-MM-dd");
                        Calendar tomorrow = Calendar.getInstance();
                        tomorrow.add(Calendar.DATE, 1);
                        return sdfTime2.format(tomorrow.getTime())
                                + "-" + hourAndMinute + ":00#y";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            SimpleDateFormat sdf = new SimpleDateFormat("#yyyy-MM-dd");
            return sdf.format(System.currentTimeMillis()) + "-"
                    + hourAndMinute + ":00#y";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("#yyyy-MM-dd");
            return sdf.format(System.currentTimeMillis()) + "-"
                    + hourAndMinute + ":00#n";
        }
    }

    /**
     * 取日期和时间yyyy-MM-dd-HH:mm:ss
     *
     * @param day
     * @param time
     * @return
     */
    public static String getDate(int day, String time, boolean addWeek) {
        // With addWeek, the date is the given Calendar weekday (1 is Sunday) within the current
        // week, taken from getNearDate. Without it, the date is today, or tomorrow if "HH:mm" has
        // already passed. Seconds are always ":00".
        if (addWeek) {
            // getNearDate returns "yyyy-MM-dd-hh:mm:ss", so indexes 0 to 2 of the split are year,
            // month and day, and the time part is discarded.
            String date = TimerUtil.getNearDate(day, "").split("-")[0] + "-" +
                    TimerUtil.getNearDate(day, "").split("-")[1] + "-" +
                    TimerUtil.getNearDate(day, "").split("-")[2];
            return date + "-" + time + ":00";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String strBefore = sdf.format(date);
            // Compares "HH:mm" with the current "HH:mm:ss" as strings. Because the shorter string
            // is a prefix of the longer one, a time in the current minute counts as passed.
            // Example: "08:30" compared with "08:30:15" is less, so the result uses tomorrow.
            if (time.compareTo(strBefore.split("-")[3]) < 0) {
                calendar.add(Calendar.DATE, 1);
                date = calendar.getTime();
                String str = sdf.format(date);
                return str.split("-")[0] + "-" + str.split("-")[1] + "-" + str.split("-")[2] + "-" + time + ":00";
            } else {
                return strBefore.split("-")[0] + "-" + strBefore.split("-")[1] + "-"
                        + strBefore.split("-")[2] + "-" + time + ":00";
            }
        }
    }

    /**
     * 取日期和时间yyyy-MM-dd-HH:mm:ss
     * @param day
     * @param time
     * @return
     */
    public static String getDateForLinkage(int day, String time, boolean addWeek) {
        // Returns today's date joined with the given "HH:mm" and ":00". The date stays today
        // whether or not that time has already passed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String strBefore = sdf.format(date);
        String strResult;
        if (addWeek) {
            strResult = strBefore.split("-")[0] + "-" + strBefore.split("-")[1] + "-" + strBefore.split("-")[2] + "-" + time + ":00";
        } else {
            if (time.compareTo(strBefore.split("-")[3]) < 0) {
                date = calendar.getTime();
                String str = sdf.format(date);
                strResult = str.split("-")[0] + "-" + str.split("-")[1] + "-" + str.split("-")[2] + "-" + time + ":00";
            } else {
                strResult = strBefore.split("-")[0] + "-" + strBefore.split("-")[1] + "-"
                        + strBefore.split("-")[2] + "-" + time + ":00";
            }
        }
        return strResult;
    }

    /**
     * 寻找日期时间正确的方法
     * @param day
     * @param time
     * @param addWeek
     * @param startTime
     * @return
     */
    public static String getDateForLinkageAfter(int day, String time, boolean addWeek,String startTime) {
        // Like getDate, but the result is never placed before startTime, which must be a full
        // "yyyy-MM-dd-HH:mm:ss" string. With addWeek, today's date is used and moved to tomorrow
        // if the whole string sorts before startTime. Without addWeek, the result rolls to
        // tomorrow if the time has passed today or is earlier than startTime's "HH:mm".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String strBefore = sdf.format(date);
        String strResult;
        if (addWeek) {
            strResult = strBefore.split("-")[0] + "-" + strBefore.split("-")[1] + "-" + strBefore.split("-")[2] + "-" + time + ":00";
            if (strResult.compareTo(startTime) < 0) {
                calendar.add(Calendar.DATE, 1);
                String str = sdf.format(calendar.getTime());
                strResult = str.split("-")[0] + "-" + str.split("-")[1] + "-" + str.split("-")[2] + "-" + time + ":00";
            }
        } else {
            // getTime(startTime) yields "HH:mm" only when startTime is longer than 10 characters.
            // Example: a startTime ending "-22:00:00" with time "06:00" gives "06:00" < "22:00",
            // so the result uses tomorrow.
            if (time.compareTo(strBefore.split("-")[3]) < 0||time.compareTo(getTime(startTime)) < 0) {
                calendar.add(Calendar.DATE, 1);
                date = calendar.getTime();
                String str = sdf.format(date);
                strResult = str.split("-")[0] + "-" + str.split("-")[1] + "-" + str.split("-")[2] + "-" + time + ":00";
            } else {
                strResult = strBefore.split("-")[0] + "-" + strBefore.split("-")[1] + "-"
                        + strBefore.split("-")[2] + "-" + time + ":00";
            }
        }
        return strResult;
    }

    /**
     * 取日期和时间yyyy-MM-dd-HH:mm:ss
     *
     * @param day
     * @param time
     * @return
     */
    public static String getDate(int day, String time, boolean addWeek,String startTime) {
        // Matches getDate(int, String, boolean), except that its non-week branch also rolls to
        // tomorrow when time is earlier than startTime's "HH:mm".
        if (addWeek) {
            String date = TimerUtil.getNearDate(day, "").split("-")[0] + "-" +
                    TimerUtil.getNearDate(day, "").split("-")[1] + "-" +
                    TimerUtil.getNearDate(day, "").split("-")[2];
            return date + "-" + time + ":00";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String strBefore = sdf.format(date);
            if (time.compareTo(strBefore.split("-")[3]) < 0||time.compareTo(getTime(startTime)) < 0) {
                calendar.add(Calendar.DATE, 1);
                date = calendar.getTime();
                String str = sdf.format(date);
                return str.split("-")[0] + "-" + str.split("-")[1] + "-" + str.split("-")[2] + "-" + time + ":00";
            } else {
                return strBefore.split("-")[0] + "-" + strBefore.split("-")[1] + "-"
                        + strBefore.split("-")[2] + "-" + time + ":00";
            }
        }
    }


    /**
     * 取时分
     *
     * @param time
     * @return
     */
    private static String[] getSetTime(String time) {
        // Splits "HH:mm" on ':' with no padding or checks. Callers parse index 0 as the hour and
        // index 1 as the minute.
        String timeArr[] = time.split(":");
        return timeArr;
    }

    /**
     * Converts a seven-character y/n mask, whose character 0 is Monday and character 6 is Sunday,
     * into the digit list that getRepart reads (1 is Sunday through 7 is Saturday). Example:
     * "ynynnny" gives "1,2,4". Input containing neither 'y' nor 'n' is taken to be in digit form
     * already and is returned as is. A mask shorter than seven characters makes charAt throw.
     */
    public static String getMiniRepeat(String time) {
        if (time.contains("y") || time.contains("n")) {
            String time2 = "";
            if (("" + time.charAt(6)).equals("y")) {
                time2 = time2 + "1,";
            }
            if (("" + time.charAt(0)).equals("y")) {
                time2 = time2 + "2,";
            }
            if (("" + time.charAt(1)).equals("y")) {
                time2 = time2 + "3,";
            }
            if (("" + time.charAt(2)).equals("y")) {
                time2 = time2 + "4,";
            }
            if (("" + time.charAt(3)).equals("y")) {
                time2 = time2 + "5,";
            }
            if (("" + time.charAt(4)).equals("y")) {
                time2 = time2 + "6,";
            }
            if (("" + time.charAt(5)).equals("y")) {
                time2 = time2 + "7,";
            }
            // An all-'n' mask leaves time2 empty, so this check returns "0" (run once) before the
            // substring below would fail on the empty string.
            if (time.equals("nnnnnnn")) {
                return "0";
            }
            return time2.substring(0, time2.length() - 1);
        }
        return time;
    }

    /**
     * 取到最短的定时时间
     *
     * @param date
     * @return
     */
    public static TimerModel getMinTime(Context context, String date[]) {
        // Finds the next enabled timer event across '#'-separated records. In each record, field 2
        // "n" disables it, field 3/5 holds the open/close date-time, field 4/6 holds the
        // open/close enable flag, and field 7 holds the repeat mask. Records whose field 1 equals
        // "1023" are skipped, and so are null entries. Candidates are collected as "datetime-y" or
        // "datetime-n", sorted, and the first one after now is chosen. The method returns null
        // when there are no candidates. Any exception is logged and the current model is returned.
        TimerModel timerMdel = null;
        try {
            List<String> timerTimeList = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String nowTime = sdf.format(new Date());
            for (int i = 0; i < date.length; i++) {
                if (date[i] == null) {
                    continue;
                }
                String timer[] = date[i].split("#");
                String timeOpen = timer[3];
                String timeClose = timer[5];
                if (timer[2].equals("n") || timer[1].equals("1023")) {
                    continue;
                }
                String condition = getMiniRepeat(timer[7]);
                // "0" means a one-shot timer, so only stored open and close moments that are still
                // in the future are candidates.
                if (condition.equals("0")) {
                    if (timer[4].equals("y") && timeOpen.compareTo(nowTime) > 0) {
                        timerTimeList.add(timeOpen + "-y");
                    }
                    if (timer[6].equals("y") && timeClose.compareTo(nowTime) > 0) {
                        timerTimeList.add(timeClose + "-n");
                    }
                } else {
                    String nearDate = "";
                    String conditionArr[] = condition.split(",");
                    // For each repeat weekday, a stored time that is still in the future is used
                    // directly. This can add the same entry once per weekday, which does no harm
                    // because only the first future entry is picked. Otherwise the stored time of
                    // day is placed on that weekday of the current week.
                    for (int m = 0; m < conditionArr.length; m++) {
                        int dayOfWeekNum = Integer.parseInt(conditionArr[m]);
                        if (timer[4].equals("y") && timeOpen.compareTo(nowTime) > 0) {
                            timerTimeList.add(timeOpen + "-y");
                        } else if (timer[4].equals("y")) {
                            nearDate = getNearDate(dayOfWeekNum, timeOpen);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(sdf.parse(nearDate));
                            String nearTimeOri = nearDate.split("-")[0] + "-" + nearDate.split("-")[1]
                                    + "-" + nearDate.split("-")[2] + "-" + timeOpen.split("-")[3] + "-y";
                            // If that weekday's moment falls before the stored time or before now,
                            // it is pushed one week ahead with DAY_OF_YEAR + 7, so the candidate
                            // is always upcoming.
                            if (nearDate.compareTo(timeOpen) < 0 || nearTimeOri.compareTo(nowTime) < 0) {
                                calendar.add(Calendar.DAY_OF_YEAR, 7);
                                nearDate = sdf.format(calendar.getTime());
                            }
                            nearTimeOri = nearDate.split("-")[0] + "-" + nearDate.split("-")[1] + "-"
                                    + nearDate.split("-")[2] + "-" + timeOpen.split("-")[3] + "-y";
                            timerTimeList.add(nearTimeOri);
                        }
                        if (timer[6].equals("y") && timeClose.compareTo(nowTime) > 0) {
                            timerTimeList.add(timeClose + "-n");
                        } else if (timer[6].equals("y")) {
                            nearDate = getNearDate(dayOfWeekNum, timeClose);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(sdf.parse(nearDate));
                            String nearTimeOriClose = nearDate.split("-")[0] + "-" + nearDate.split("-")[1]
                                    + "-" + nearDate.split("-")[2] + "-" + timeClose.split("-")[3] + "-n";
                            if (nearDate.compareTo(timeClose) < 0 || nearTimeOriClose.compareTo(nowTime) < 0) {
                                calendar.add(Calendar.DAY_OF_YEAR, 7);
                                nearDate = sdf.format(calendar.getTime());
                            }
                            nearTimeOriClose = nearDate.split("-")[0] + "-" + nearDate.split("-")[1] + "-" + nearDate.split("-")[2] + "-" + timeClose.split("-")[3] + "-n";
                            timerTimeList.add(nearTimeOriClose);
                        }
                    }
                }
            }
            // A plain string sort orders the candidates by time because they all share the
            // fixed-width format. The "-y"/"-n" suffix only breaks ties.
            Collections.sort(timerTimeList);
            String minTime = "";
            for (int i = 0; i < timerTimeList.size(); i++) {
                if (nowTime.compareTo(timerTimeList.get(i)) < 0) {
                    minTime = timerTimeList.get(i);
                    break;
                }
            }
            if (timerTimeList.size() > 0) {
                timerMdel = new TimerModel();
                timerMdel.setDataTime(minTime);
                timerMdel.setTime(getTime(minTime));
                // The first 10 characters are "yyyy-MM-dd", which dayForWeek parses. The last
                // character selects the open or close label.
                timerMdel.setWeek(dayForWeek(context, minTime.substring(0, 10)));
                timerMdel.setState("y".equals(minTime.substring(minTime.length() - 1)) ? context.getResources().getString(R.string.device_open) : context.getResources().getString(R.string.device_close));
                return timerMdel;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PlcMainActivity", e.getMessage().toString());
            return timerMdel;
        }
    }

    /**
     * 取本周指定星期几的日期时间
     *
     * @param dayOfWeekNum
     * @param time
     * @return
     */
    private static String getNearDate(int dayOfWeekNum, String time) {
        // Moves the current instant to the given Calendar weekday (1 is Sunday through 7 is
        // Saturday) within the current week, keeping the current time of day. The week boundaries
        // follow the default locale's first day of week. Returns "" if anything throws.
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss");
            c.set(Calendar.DAY_OF_WEEK, dayOfWeekNum);
            time = sdf.format(c.getTime());
            return time;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取倒计时分钟和状态
     *
     * @param delayTime
     * @return
     */
    public static String getDelayTime(String delayTime) {
        // Input has the form "yyyy-MM-dd-HH:mm:ss----state", and the output is
        // "millisLeft---state" with three dashes. The milliseconds are negative once the end has
        // passed. Without the "----" separator, the date is "", the parse fails, and the result is
        // "0---n".
        long timeMillis = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
        String delayStateValue = "n";
        String delayDate = "";
        String[] delayTimeStrs = delayTime.split("----");
        if (delayTimeStrs.length > 1) {
            delayDate = delayTimeStrs[0];
            delayStateValue = delayTimeStrs[1];
        }
        try {
            Date date = sdf.parse(delayDate);
            Date now = new Date();
            timeMillis = date.getTime() - now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis + "---" + delayStateValue;
    }

    /**
     * 取星期几
     *
     * @param time
     * @return
     */
    public static String dayForWeek(Context context, String time) {
        // Converts Calendar's Sunday=1 numbering to Monday=1 through Sunday=7 for getWeek.
        // Example: Sunday (1) becomes 7 and Wednesday (4) becomes 3. If parsing fails, the
        // calendar keeps the current instant, so today's weekday is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        int dayForWeek = 0;
        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return getWeek(context, dayForWeek);

    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 before use. The weekday mapping is the
     * same as in the String overload.
     */
    public static String dayForWeek(Context context, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        //1 = 星期日, 2 = 星期一, 3 = 星期二, ...
        int dayForWeek = 1;
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return getWeek(context, dayForWeek);
    }

    /**
     * dayForWeek 为星期几数据类型 :int型如 1,2,3,4,5,6,7
     *
     * @param dayForWeek
     * @return
     */
    private static String getWeek(Context context, int dayForWeek) {
        // Expects 1 (Monday) through 7 (Sunday). Any other value falls through and returns null.
        switch (dayForWeek) {
            case 1:
                return context.getResources().getString(R.string.common_monday);
            case 2:
                return context.getResources().getString(R.string.common_tuesday);
            case 3:
                return context.getResources().getString(R.string.common_wednesday);
            case 4:
                return context.getResources().getString(R.string.common_thursday);
            case 5:
                return context.getResources().getString(R.string.common_friday);
            case 6:
                return context.getResources().getString(R.string.common_saturday);
            case 7:
                return context.getResources().getString(R.string.common_sunday);
        }
        return null;
    }

    /**
     * @param date
     * @param dateFormat
     * @param addTotalDay 加总天数 追加总天数0，小时1，分钟2
     * @return
     */
    public static String addDate(String date, String dateFormat, int[] addTotalDay) {
        // addTotalDay must hold at least three entries (days, hours, minutes); negative values
        // subtract. Calendar carries any overflow, so "10:50" with {0, 1, 20} becomes "12:10". The
        // result keeps the input's format and is "" on any failure.
        String addDate = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat SDF = new SimpleDateFormat(dateFormat);
            calendar.setTime(SDF.parse(date));
            calendar.add(Calendar.DAY_OF_YEAR, addTotalDay[0]);
            calendar.add(Calendar.HOUR_OF_DAY, addTotalDay[1]);
            calendar.add(Calendar.MINUTE, addTotalDay[2]);
            addDate = SDF.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addDate;
    }

    /**
     * 毫秒转天
     *
     * @param during
     * @return
     */

    public static String formatDuring(long during) {
        // Splits milliseconds into unpadded "d:h:m:s". Example: 90 061 000 ms is 1 day + 1 h + 1
        // min + 1 s, giving "1:1:1:1".
        long days = during / (1000 * 60 * 60 * 24);

        long hours = (during % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (during % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (during % (1000 * 60)) / 1000;
        return days + ":" + hours + ":" + minutes + ":" + seconds;

    }

    /**
     * 获取时间规划
     * @param startSec 开始的秒
     * @param endSec   结束的秒
     * @return 获取格式 - > [01:00-02:00 星期一]
     */
    public static String getTimePlan(Context context , String startSec, String endSec) {
        // Both arguments are epoch seconds as decimal strings; Long.parseLong throws on anything
        // else. The weekday shown is taken from the end time, and the assembled text is inserted
        // into the dh_tumoff format string.
        long start = Long.parseLong(startSec);
        long endOfDay = Long.parseLong(endSec);

        StringBuilder sb = new StringBuilder();
        sb.append(getTimehhmm(start))
                .append(getAPM(context, start, false))
                .append( "-")
                .append(getTimehhmm(endOfDay))
                .append(getAPM(context, endOfDay, false))
                .append( " ")
                .append(dayForWeek(context, endOfDay));
        return context.getString(R.string.dh_tumoff, sb.toString());
    }

    /**
     * 秒数转 hh:mm
     * @param sec seconds
     * @return hh:mm
     */
    public static String getTimehhmm(long sec) {
        // Uses the 12-hour "hh" pattern, so the text is meant to be followed by getAPM's AM/PM
        // label.
        Date date = new Date();
        date.setTime(sec * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * Processing time is AM or PM
     *
     * @param context
     * @param timeStamp can be second or million second
     * @param isMillis is million
     * @return  AM or PM
     */
    public static String getAPM(Context context, long timeStamp, boolean isMillis){
        // Calendar.AM_PM is 0 for AM and 1 for PM.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(isMillis ? timeStamp : timeStamp * 1000);
        int apm = mCalendar.get(Calendar.AM_PM);
        int resId = (apm == 0) ? R.string.date_time_unit_am : R.string.date_time_unit_pm;
        return context.getString(resId);
    }


    /**
     * 是否有夏令时
     * @return
     */
    public static boolean hasDaylightSavingTime(){
        // Reports whether the default zone observes daylight saving at all, not whether it is in
        // effect right now.
        TimeZone tz = TimeZone.getDefault();
        return  tz.useDaylightTime();
    }

    public static String getTimeZoneId(){
        TimeZone tz = TimeZone.getDefault();
        return  tz.getID();
    }

    public static String getTimeRegion(Context context){
        //取当前的时区id
        // An ID without a city part ("UTC") has no China city to match.
        String[] zoneParts = getTimeZoneId().split("/");
        if(zoneParts.length > 1 && isChinaRegion(context,zoneParts[1])){
            return "China";
        }else {
            // The first part of the zone ID, such as "Europe", is what getRegionText matches.
            return zoneParts[0];
        }
    }

    public static boolean isChinaRegion(Context context,String cityStr){
        List<String> cityList = new ArrayList<>();
        Collections.addAll(cityList, context.getResources().getStringArray(R.array.arr_china_cities));
        return  cityList.contains(cityStr);
    }

    public static String getRegionText(Context context ,String region){
        // Any region not listed below, including "America", keeps the US label.
        String regionText = context.getResources().getString(R.string.register_server_region_us);
        if("Europe".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_eu);
        }else if("Asia".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_as);
        }else if("Africa".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_af);
        }else if("Australia".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_au);
        }else if("Antarctica".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_att);
        }else if("Atlantic".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_atc);
        }else if("Indian".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_ind);
        }else if("Pacific".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_pac);
        }else if("China".equals(region)){
            regionText = context.getResources().getString(R.string.register_server_region_cn);
        }
        return regionText;
    }


    public static String getDaylightTimeCode(Context context , String timeZoneId , int useDst) throws XmlPullParserException, IOException {
        // Walks the daylighttime XML resource to the first <timezone> start tag whose first
        // attribute equals timeZoneId. It returns that tag's second attribute, "#", the
        // getFixTimeZone index, "#", and useDst. Attributes are read by position, not by name. The
        // parser is closed on both the match path and the not-found path, and the method returns
        // "" when nothing matches.
        XmlResourceParser xmlResourceUtil = context.getResources().getXml(R.xml.daylighttime);
        while (xmlResourceUtil.getEventType() != XmlResourceParser.END_DOCUMENT) {
            if (xmlResourceUtil.getEventType() == XmlResourceParser.START_TAG) {
                String attrName = xmlResourceUtil.getName();
                if (attrName.equals("timezone") && timeZoneId.equals(xmlResourceUtil.getAttributeValue(0))) {
                    String dstCode = xmlResourceUtil.getAttributeValue(1);
                    int timeHours = getFixTimeZone();
                    xmlResourceUtil.close();
                    return dstCode+"#"+timeHours+"#"+useDst;
                }
            }
            xmlResourceUtil.next();
        }
        xmlResourceUtil.close();
        return "";
    }

    /**
     * Builds a "GMT±HHMM" string from the raw offset, which excludes daylight saving, and returns
     * its index in CommonMap.TIME_ZONES, or 0 when there is no match. Example: -3:30 is -12600 s,
     * giving hour 3 and minute |(-210) % 60| = 30, so the string is "GMT-0330".
     */
    private static int getFixTimeZone(){
        TimeZone timeZone = TimeZone.getDefault();
        int defTimezone = 0;
        for(int i = 0; i< CommonMap.TIME_ZONES.length; i++){
            int iTimeZone = timeZone.getRawOffset();
            iTimeZone = iTimeZone / 1000;
            int hour = Math.abs((iTimeZone / 3600));
            int min = Math.abs((iTimeZone / 60) % 60);
            String timeZoneStr = (hour<10 ? "0"+hour : (""+hour));
            timeZoneStr = "GMT" + (iTimeZone>=0? "+" :"-") + timeZoneStr + (min<10 ? ("0"+min) :(""+min)) ;

            if((CommonMap.TIME_ZONES[i]).equals(timeZoneStr)){
                defTimezone = i;
                break;
            }
        }
        return defTimezone;
    }

    /**
     * 判断token是否过期
     * @param last_login_time
     * @param expire_time
     * @return
     */
    public static boolean isTokenExpire(long last_login_time,int expire_time){
        // Counts a token as expired one day before expire_time days have passed. Example:
        // expire_time 30 gives 29 days, which is 2 505 600 000 ms. The 1000L factor makes the
        // final multiply a long.
        return (System.currentTimeMillis()-last_login_time)>=(expire_time-1)*24*60*60*1000L;
    }

    /**
     * Both inputs use the English "hh:mm a" form, such as "09:15 PM". They parse onto the same
     * epoch day, so only the time of day is compared, and the result is true only if time1 is
     * strictly earlier.
     */
    public static boolean compareTime(String time1, String time2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date1 = format.parse(time1);
        Date date2 = format.parse(time2);
        return date1.getTime() < date2.getTime();
    }

    public static String getFormatTime(int hours ,int mins){
        // Zero-pads each part, so 7 and 5 become "07:05".
        return (hours<10?("0"+hours):hours)+":" +(mins<10?("0"+mins):mins);
    }

    /**
     * Adds minAfter to now in the default zone. Calendar wraps the result past midnight, so only
     * the clock time is returned.
     */
    public static String getDefaultTime(int minAfter){
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.MINUTE, minAfter);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        return getFormatTime(hourOfDay, minutes);
    }

    /**
     * "hh:mm a"转"HH:mm:ss"
     * @param time
     * @param isToday
     * @return
     * @throws ParseException
     */
    public static String getCmdTimeFormat(String time,boolean isToday) throws ParseException {
        // Returns "yyyy-MM-dd-HH:mm:ss", using today's date or, when isToday is false, the date 24
        // hours from now. Example: "09:15 PM" gives "...-21:15:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfFrom = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd-");
        long time2 = System.currentTimeMillis();
        if (!isToday){
            time2 = time2 + (1000*24*60*60);
        }
        return sdfDay.format(new Date(time2)) + sdf.format(sdfFrom.parse(time));
    }

    /**
     * "hh:mm a"转毫秒数
     * @param time
     * @return
     * @throws ParseException
     */
    public static long getCmdTime(String time) throws ParseException {
        // Parsing "hh:mm a" fills in the epoch day, so the result is that time of day on the epoch
        // day in the default zone, not today.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = sdfFrom.parse(time);
        return date.getTime();
    }

    /**
     * Converts the dash-joined date-time to English 12-hour text. Example: "...-21:15:00" becomes
     * "09:15 PM".
     */
    public static String getDisplayTime(String time) throws ParseException {
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        SimpleDateFormat sdfTo = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        return sdfTo.format(sdfFrom.parse(time));
    }

    public static String getDisplayTime(long time){
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String getDateByTime(Context context, long with) 	{
        // Compares the day of `with` against today and against now minus 24 hours, giving the
        // today or yesterday label. Other days are shown as yyyy/MM/dd when the language is
        // Chinese and MM/dd/yyyy otherwise. Any exception yields "".
        try {
            String dateFormatEn = "MMM-dd-yyyy";
            String dateFormatCn = "yyyy-MM-dd";
            String dateFormatEnOne = "MM/dd/yyyy";
            String dateFormatCnOne = "yyyy/MM/dd";
            Locale locale = Locale.getDefault();
            SimpleDateFormat sdf = null;
            SimpleDateFormat sdfOne = null;
            if(locale.getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage())) {
                sdf = new SimpleDateFormat(dateFormatCn,locale);
                sdfOne = new SimpleDateFormat(dateFormatCnOne,locale);
            } else {
                sdf = new SimpleDateFormat(dateFormatEn,locale);
                sdfOne = new SimpleDateFormat(dateFormatEnOne,locale);
            }
            String dateToday = sdf.format(new Date(System.currentTimeMillis()));
            String dateYesterday = sdf.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
            String dateTo = sdf.format(new Date(with));
            String date = "";
            if(dateTo.equals(dateToday)){
                date = context.getResources().getString(R.string.common_today);
            } else if (dateTo.equals(dateYesterday)) {
                date = context.getResources().getString(R.string.common_yesterday);
            } else {
                date = sdfOne.format(new Date(with));
            }
            return date;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Together with getTodayEndTime, this gives today's bounds in the dash-joined format, so range
     * checks can be done with string comparisons.
     */
    public static String getTodayStartTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-");
        Date date = new Date();
        return sdf.format(date)+"00:00:00";
    }

    public static String getTodayEndTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-");
        Date date = new Date();
        return sdf.format(date)+"23:59:59";
    }
}
