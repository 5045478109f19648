/*
 * Turns '#'-separated delay records into DelayNewModel or DelayModel objects, works out when the
 * next timed open or close falls and how many repeats are left, and formats millisecond spans and
 * repeat choices as text. getDelayNewInfo and isDelayDone read one layout, with the enable flag at
 * index 1 and 'repeat,start' at index 6. The other parsers read a second layout, with state at
 * index 2, minute/flag pairs at indexes 3 to 6 and 'repeat,start' at index 7. The public finders
 * hand records with both open and close on to private helpers that parse the raw record again.
 * Every time difference comes from compare_date, and parse failures are caught and printed, which
 * leaves a partly filled model.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DelayNewModel;
import com.valvato.smartplugcronus.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds no instance state, and every member is static. The only shared state read is the static
 * MainActivity.mainActivity in getMiniRepeat(boolean[]), which must be set before that call.
 */
public class MiniUtil {

    /**
     * Returns null unless data is non-null and splits into at least seven '#' fields; index 0 is
     * never read. Each flag is true only for the exact string "y". Field 6 must contain a comma,
     * or the [1] index throws ArrayIndexOutOfBoundsException, which this method does not catch.
     * Example: "x#y#5#y#10#n#3,S" gives enabled, open 5 with open on, close 10 with close off,
     * repeat 3 and start S.
     */
    public static DelayNewModel getDelayNewInfo(String data) {
        DelayNewModel delayModel = null;

        if(data != null && data.split("#").length > 6){
            delayModel = new DelayNewModel();
            String[] cmds = data.split("#");
            delayModel.setEnable("y".equals(cmds[1]) ? true:false);
            delayModel.setOpenTime(cmds[2]);
            delayModel.setOpenEnable("y".equals(cmds[3]) ? true:false);
            delayModel.setCloseTime(cmds[4]);
            delayModel.setCloseEnable("y".equals(cmds[5]) ? true:false);
            delayModel.setRepeat(cmds[6].split(",")[0]);
            delayModel.setStartTime(cmds[6].split(",")[1]);
        }
        return delayModel;
    }

    /**
     * Reports whether an enabled delay has run its full length, measured in whole seconds since
     * its start time. A null or disabled model counts as done, and so does one with neither action
     * enabled. Open and close times are minutes and must parse as integers, or
     * NumberFormatException reaches the caller.
     */
    public static boolean isDelayDone(DelayNewModel delayModel) {
        boolean done = true;
        if(delayModel != null && delayModel.isEnable()){

            //转换成s
            long startSecond = TimerUtil.getTimeMillisByDateTime(delayModel.getStartTime());
            // Elapsed seconds since the start, truncated toward zero. A start still in the future
            // gives a negative value, so no comparison below against a positive threshold reports
            // done.
            int currentSecond = (int)((System.currentTimeMillis() - startSecond)/1000);
            int closeSecond = Integer.parseInt(delayModel.getCloseTime()) * 60;
            int openSecond = Integer.parseInt(delayModel.getOpenTime()) * 60;

            // With both actions on, the later of the two decides. Open 5 and close 10 give
            // thresholds of 300 and 600 seconds, so the delay is done once 600 seconds have
            // passed. Equal times take the else branch, which compares against the same value.
            if(delayModel.isOpenEnable() && delayModel.isCloseEnable()){
                //如果开启时间大于关闭时间，谁大谁执行，动作一样
                if(openSecond < closeSecond){
                    return currentSecond >= closeSecond;
                }else {
                    return currentSecond >= openSecond;
                }
            }else if(delayModel.isOpenEnable() && !delayModel.isCloseEnable()){
                return currentSecond >= openSecond;
            }else if(!delayModel.isOpenEnable() && delayModel.isCloseEnable()){
                return currentSecond >= closeSecond;
            }
        }
        return done;
    }

    /**
     * Finds the first future open or close moment of the record and stores its distance from now,
     * in milliseconds, and its formatted time in the open or close fields. Field 7 must be
     * 'repeat,start' with start in yyyy-MM-dd-HH:mm:ss form. A repeat of 9999 rebases the start
     * near the current cycle, and records with open and close both "y" go to getMiniNearDelay. Any
     * parse or arithmetic failure is printed, and the model comes back with only the fields set
     * before the failure.
     */
    public static DelayModel getMiniNearTime(String data) {
        DelayModel delayModel = new DelayModel();
        try {

            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String[] cmds = data.split("#");

            int time = Integer.parseInt(cmds[7].split(",")[0]);
            // The repeat is stored before the start time is split out and parsed, so it stays set
            // even when a later step throws.
            delayModel.setDelayRepeat(""+time);
            String state = cmds[2];
            String open = cmds[4];
            String close = cmds[6];
            String openTime = cmds[3];
            String closeTime = cmds[5];
            String startTime = cmds[7].split(",")[1];

            // A start that does not match the pattern throws ParseException here, which ends in
            // the catch with only the repeat set.
            Date startDate = sdf.parse(startTime);

            delayModel.setDelayState(state);
            delayModel.setDelayOpenState(open);
            delayModel.setDelayCloseState(close);

            Calendar c = Calendar.getInstance();

            int openTimes = Integer.parseInt(openTime);
            int closeTimes = Integer.parseInt(closeTime);

            // 9999 marks the unlimited repeat. min is the number of whole minutes since the start.
            // divide with scale 0 and rounding mode 1 (ROUND_DOWN) truncates min/period to whole
            // periods, and the start then moves forward one period fewer than that. With open 5
            // and close 10 both on the period is 15, so 47 minutes gives 3 and the start moves 30
            // minutes. A period of 0 makes divide throw ArithmeticException, which ends in the
            // catch.
            if (time == 9999) {
                Date startDateTemp = sdf.parse(startTime);
                long min = compare_date(new Date(), startDateTemp) / 60000;

                BigDecimal minTemp = new BigDecimal(min);

                if ("y".equals(open) && "y".equals(close)) {
                    BigDecimal closeBig = new BigDecimal(openTimes + closeTimes);
                    BigDecimal c2 = minTemp.divide(closeBig, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, (c2.intValue() - 1) * (openTimes + closeTimes));
                } else if ("y".equals(open)) {
                    BigDecimal openTime2 = new BigDecimal(openTimes);
                    BigDecimal o2 = minTemp.divide(openTime2, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, openTimes * (o2.intValue() - 1));
                } else if ("y".equals(close)) {
                    BigDecimal openTime3 = new BigDecimal(closeTimes);
                    BigDecimal o2 = minTemp.divide(openTime3, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, closeTimes * (o2.intValue() - 1));
                }
                // If neither flag is "y", no branch above runs and c still holds the current time,
                // so startTime becomes now.
                startTime = sdf.format(c.getTime());
            }


            // In the both-on case the rebased startTime is not passed on; getMiniNearDelay parses
            // data again and rebases it its own way.
            if("y".equals(open) && "y".equals(close)){
                return getMiniNearDelay(data);
            }else{
                // For a repeat above 1, lowering time by one makes the loop below run exactly
                // repeat times (repeat 3 checks i = 0, 1 and 2). Repeats of 0 and 1 run the loop
                // once and twice.
                if (time > 1) {
                    time -= 1;
                }

                Date nowDate = new Date();
                Date date = sdf.parse(startTime);
                // Candidate i is the start plus (i+1) open periods when open is on, and the close
                // step is then added on top of that same calendar. With only open on, the second
                // check repeats the first and cannot succeed. With only close on, the first check
                // looks at the start itself, so a start still in the future is reported in the
                // open fields. With close 10 and repeat 3, the close candidates are start+10, +20
                // and +30 minutes.
                for (int i = 0; i <= time; i++) {
                    c.setTime(date);
                    if ("y".equals(open)) {
                        c.add(Calendar.MINUTE, Integer.parseInt(openTime) * (i + 1));
                    }
                    Date dateTemp = c.getTime();
                    long diff = compare_date(dateTemp, nowDate);
                    // diff is the candidate minus now in milliseconds. Only a strictly later
                    // moment counts, so a moment that falls exactly on now is passed over.
                    if (diff > 0) {
                        delayModel.setDelayOpenLongTime(diff);
                        delayModel.setDelayOpenRealTime(sdf.format(dateTemp));
                        return delayModel;
                    }

                    if ("y".equals(close)) {
                        c.add(Calendar.MINUTE, Integer.parseInt(closeTime) * (i + 1));
                    }
                    dateTemp = c.getTime();
                    diff = compare_date(dateTemp, nowDate);
                    if (diff > 0) {
                        delayModel.setDelayCloseLongTime(diff);
                        delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                        return delayModel;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no candidate lies in the future or after an exception, and in both cases
        // the time fields stay unset.
        return delayModel;
    }

    /**
     * Computes both the next open and the next close for a record with both actions on. Each cycle
     * is as long as the longer period: the longer action repeats at multiples of its own period,
     * and the shorter one fires its own period after the start of the current cycle. It also
     * counts the repeats left. Fields are read exactly as in getMiniNearTime.
     */
    private static DelayModel getMiniNearDelay(String data) {

        DelayModel delayModel = new DelayModel();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String[] cmds = data.split("#");

            int time = Integer.parseInt(cmds[7].split(",")[0]);
            delayModel.setDelayRepeat(""+time);
            String state = cmds[2];
            String open = cmds[4];
            String close = cmds[6];
            String openTime = cmds[3];
            String closeTime = cmds[5];
            String startTime = cmds[7].split(",")[1];

            Date startDate = sdf.parse(startTime);

            delayModel.setDelayState(state);
            delayModel.setDelayOpenState(open);
            delayModel.setDelayCloseState(close);

            Calendar c = Calendar.getInstance();

            int openTimes = Integer.parseInt(openTime);
            int closeTimes = Integer.parseInt(closeTime);

            // Only the both-on branch of this rebasing runs through getMiniNearTime, which calls
            // this method just for that case. The close-only branch divides by close minus open,
            // so equal periods would make divide throw and end in the catch.
            if (time == 9999) {
                Date startDateTemp = sdf.parse(startTime);
                long min = compare_date(new Date(), startDateTemp) / 60000;

                BigDecimal minTemp = new BigDecimal(min);

                if ("y".equals(open) && "y".equals(close)) {
                    // Unlike the callers, the unlimited cycle here is based on the longer period
                    // alone in the both-on case.
                    BigDecimal closeBig = new BigDecimal(Math.max(openTimes, closeTimes));
                    // Example: a longer period of 10 and 35 minutes elapsed give 3 whole periods,
                    // so the start moves 20 minutes forward, one cycle before the current one.
                    BigDecimal c2 = minTemp.divide(closeBig, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, (c2.intValue() - 1) * Math.max(openTimes, closeTimes));
                } else if ("y".equals(open)) {
                    BigDecimal openTime2 = new BigDecimal(openTimes);
                    BigDecimal o2 = minTemp.divide(openTime2, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, (o2.intValue() - 1) * openTimes);
                } else if ("y".equals(close)) {
                    BigDecimal openTime2 = new BigDecimal(closeTimes - openTimes);
                    BigDecimal o2 = minTemp.divide(openTime2, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, (o2.intValue() - 1) * (closeTimes - openTimes));
                }
                startTime = sdf.format(c.getTime());
            }


            // repeat keeps the original count so that 9999 can be reported unchanged after time is
            // lowered.
            int repeat = time;
            if(time > 1){
                time -= 1;
            }


            // When open is shorter, close sets the cycle. The loop finds the first close at start
            // + close*(i+1) that is after now. The open in that cycle is start + (close-open)*i +
            // open*(i+1), which equals start + close*i + open. Example: open 5, close 10 and now
            // 12 minutes after the start give i = 1, so the close is at +20 and the open at +15.
            if(openTimes < closeTimes){
                int diff1 = closeTimes-openTimes;

                Date nowDate = new Date();
                Date date = sdf.parse(startTime);
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(date);
                    c.add(Calendar.MINUTE, Integer.parseInt(closeTime)*(i+1));
                    Date dateTemp = c.getTime();
                    long diff = compare_date(dateTemp,nowDate);
                    if(diff > 0){
                        delayModel.setDelayCloseLongTime(diff);
                        delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }

                // If no future close was found, i is 0 here, so the open is checked against the
                // first cycle, start + open, and is stored only if that is still ahead.
                c.setTime(sdf.parse(startTime));
                if ("y".equals(close)) {
                    c.add(Calendar.MINUTE, diff1*i);
                }

                c.add(Calendar.MINUTE,Integer.parseInt(openTime)*(i+1));
                Date dateTemp = c.getTime();
                long diff = compare_date(dateTemp,nowDate);
                // The open fields stay unset when that open has already passed.
                if(diff > 0){
                    delayModel.setDelayOpenLongTime(diff);
                    delayModel.setDelayOpenRealTime(sdf.format(dateTemp));
                }
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    // Repeats left are counted from the cycle found. With repeat 3, time is 2, and
                    // i = 1 gives 2.
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }else{
                int diff1 = openTimes-closeTimes;

                Date nowDate = new Date();
                Date date = sdf.parse(startTime);
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(date);
                    c.add(Calendar.MINUTE, Integer.parseInt(openTime)*(i+1));
                    Date dateTemp = c.getTime();
                    long diff = compare_date(dateTemp,nowDate);
                    if(diff > 0){
                        delayModel.setDelayOpenLongTime(diff);
                        delayModel.setDelayOpenRealTime(sdf.format(dateTemp));
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }

                c.setTime(sdf.parse(startTime));
                if ("y".equals(open)) {
                    c.add(Calendar.MINUTE, diff1*i);
                }

                c.add(Calendar.MINUTE,Integer.parseInt(closeTime)*(i+1));
                Date dateTemp = c.getTime();
                long diff = compare_date(dateTemp,nowDate);
                if(diff > 0){
                    delayModel.setDelayCloseLongTime(diff);
                    delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                }
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return delayModel;
    }

    /**
     * Fills the countdown for one action of the record: the milliseconds to the next open if open
     * is "y", otherwise to the next close if close is "y". It also sets a has-time state of
     * "nowDo" when a moment is found or "false" when none is, and the repeats left. When isdetail
     * is false and both actions are on, it defers to the private getDelayInfo(Context, String)
     * instead. The context is only passed along.
     */
    public static DelayModel getDelayInfo(Context context, String data, boolean isdetail) {
        DelayModel delayModel = new DelayModel();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Calendar c = Calendar.getInstance();
            Date nowDate = new Date();
            String[] cmds = data.split("#");

            int time = Integer.parseInt(cmds[7].split(",")[0]);
            delayModel.setDelayRepeat(""+time);
            String state = cmds[2];
            String open = cmds[4];
            String close = cmds[6];
            String openTime = cmds[3];
            String closeTime = cmds[5];
            int openTimes = Integer.parseInt(openTime);
            int closeTimes = Integer.parseInt(closeTime);
            String startTime = cmds[7].split(",")[1];
            Date startDate = sdf.parse(startTime);

            // Rebases an unlimited record the same way getMiniNearTime does, using the sum of both
            // periods when both are on. For example, periods 5 and 10 with 47 minutes elapsed move
            // the start 30 minutes on. If neither flag is "y", c still holds the current time,
            // which becomes the new start.
            if (time == 9999) {
                Date startDateTemp = sdf.parse(startTime);
                long min = compare_date(new Date(), startDateTemp) / 60000;

                BigDecimal minTemp = new BigDecimal(min);

                if ("y".equals(open) && "y".equals(close)) {
                    BigDecimal closeBig = new BigDecimal(openTimes + closeTimes);
                    BigDecimal c2 = minTemp.divide(closeBig, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, (c2.intValue() - 1) * (openTimes + closeTimes));
                } else if ("y".equals(open)) {
                    BigDecimal openTime2 = new BigDecimal(openTimes);
                    BigDecimal o2 = minTemp.divide(openTime2, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, openTimes * (o2.intValue() - 1));
                } else if ("y".equals(close)) {
                    BigDecimal openTime3 = new BigDecimal(closeTimes);
                    BigDecimal o2 = minTemp.divide(openTime3, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, closeTimes * (o2.intValue() - 1));
                }
                // The shifted start is kept in startTime and startDate, which the loops below
                // count from.
                startTime = sdf.format(c.getTime());
                startDate = c.getTime();
            }

            delayModel.setDelayState(state);
            delayModel.setDelayOpenState(open);
            delayModel.setDelayCloseState(close);

            // The private overload parses data again, so the rebased start above is not used in
            // that case.
            if(!isdetail){
                if("y".equals(open) && "y".equals(close)){
                    return getDelayInfo(context,data);
                }
            }

            // The same lowering as in getMiniNearTime: for repeat above 1 the loops below check
            // exactly repeat candidates.
            int repeat = time;
            if (time > 1) {
                time -= 1;
            }
            // Once open is "y" the method returns inside this block. In detail mode with both
            // actions on, only the open countdown is filled and the close block never runs.
            if ("y".equals(open)) {
                String hasOpenTime = "false";
                int i;
                // Open candidates are the start plus (i+1) open periods, and the first one
                // strictly after now gives the countdown. Example: open 10, repeat 3 and now 25
                // minutes after the start give candidates +10, +20 and +30, so i = 2, the
                // countdown is 5 minutes and 1 repeat is left.
                for ( i = 0; i <= time; i++) {
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, Integer.parseInt(openTime) * (i + 1));
                    long diff = compare_date(c.getTime(), nowDate);
                    if (diff > 0) {
                        delayModel.setDelayOpenLongTime(diff);
                        hasOpenTime = "nowDo";
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }
                delayModel.setDelayHasOpenTimeState(hasOpenTime);
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }

            // Reached only when open is not "y". Works like the open block, using close periods
            // and writing the close fields.
            if ("y".equals(close)) {
                String hascloseTime = "false";
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, Integer.parseInt(closeTime) * (i + 1));
                    long diff = compare_date(c.getTime(), nowDate);
                    if (diff > 0) {
                        delayModel.setDelayCloseLongTime(diff);
                        hascloseTime = "nowDo";
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }

                delayModel.setDelayHasCloseTimeState(hascloseTime);
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when neither flag is "y", which leaves only the state fields and the
        // initial repeat set.
        return delayModel;
    }

    /**
     * Does the same cycle work as getMiniNearDelay and differs only in rebasing: the start moves
     * forward by the whole number of periods elapsed, not one fewer. getNearTime calls it when
     * both actions are on.
     */
    private static DelayModel getNearDelay(String data) {

        DelayModel delayModel = new DelayModel();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String[] cmds = data.split("#");

            int time = Integer.parseInt(cmds[7].split(",")[0]);
            delayModel.setDelayRepeat(""+time);
            String state = cmds[2];
            String open = cmds[4];
            String close = cmds[6];
            String openTime = cmds[3];
            String closeTime = cmds[5];
            String startTime = cmds[7].split(",")[1];

            Date startDate = sdf.parse(startTime);

            delayModel.setDelayState(state);
            delayModel.setDelayOpenState(open);
            delayModel.setDelayCloseState(close);

            Calendar c = Calendar.getInstance();

            int openTimes = Integer.parseInt(openTime);
            int closeTimes = Integer.parseInt(closeTime);

            // Example: a longer period of 10 and 35 minutes elapsed give 3 whole periods, so the
            // start moves 30 minutes, to the beginning of the current cycle. A period of 0 makes
            // divide throw ArithmeticException, which ends in the catch.
            if (time == 9999) {
                Date startDateTemp = sdf.parse(startTime);
                long min = compare_date(new Date(), startDateTemp) / 1000 / 60;

                BigDecimal minTemp = new BigDecimal(min);

                if ("y".equals(open) && "y".equals(close)) {
                    BigDecimal closeBig = new BigDecimal(Math.max(openTimes, closeTimes));
                    BigDecimal c2 = minTemp.divide(closeBig, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, c2.intValue() * Math.max(openTimes, closeTimes));
                } else if ("y".equals(open)) {
                    BigDecimal openTime2 = new BigDecimal(openTimes);
                    BigDecimal o2 = minTemp.divide(openTime2, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, o2.intValue() * openTimes);
                } else if ("y".equals(close)) {
                    BigDecimal openTime3 = new BigDecimal(closeTimes);
                    BigDecimal o2 = minTemp.divide(openTime3, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, o2.intValue() * closeTimes);
                }
                startTime = sdf.format(c.getTime());
            }

            int repeat = time;
            if(time > 1){
                time -= 1;
            }

            // From here on the steps match getMiniNearDelay. The longer period sets the cycle, the
            // shorter action falls its own length into it, and i falls back to 0 when no future
            // moment of the longer action is left.
            if(openTimes < closeTimes){
                int diff1 = closeTimes-openTimes;

                Date nowDate = new Date();
                Date date = sdf.parse(startTime);
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(date);
                    c.add(Calendar.MINUTE, Integer.parseInt(closeTime)*(i+1));
                    Date dateTemp = c.getTime();
                    long diff = compare_date(dateTemp,nowDate);
                    if(diff > 0){
                        delayModel.setDelayCloseLongTime(diff);
                        delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }

                c.setTime(sdf.parse(startTime));
                if ("y".equals(close)) {
                    c.add(Calendar.MINUTE, diff1*i);
                }

                c.add(Calendar.MINUTE,Integer.parseInt(openTime)*(i+1));
                Date dateTemp = c.getTime();
                long diff = compare_date(dateTemp,nowDate);
                if(diff > 0){
                    delayModel.setDelayOpenLongTime(diff);
                    delayModel.setDelayOpenRealTime(sdf.format(dateTemp));
                }
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }else{
                int diff1 = openTimes-closeTimes;

                Date nowDate = new Date();
                Date date = sdf.parse(startTime);
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(date);
                    c.add(Calendar.MINUTE, Integer.parseInt(openTime)*(i+1));
                    Date dateTemp = c.getTime();
                    long diff = compare_date(dateTemp,nowDate);
                    if(diff > 0){
                        delayModel.setDelayOpenLongTime(diff);
                        delayModel.setDelayOpenRealTime(sdf.format(dateTemp));
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }

                c.setTime(sdf.parse(startTime));
                if ("y".equals(open)) {
                    c.add(Calendar.MINUTE, diff1*i);
                }

                c.add(Calendar.MINUTE,Integer.parseInt(closeTime)*(i+1));
                Date dateTemp = c.getTime();
                long diff = compare_date(dateTemp,nowDate);
                if(diff > 0){
                    delayModel.setDelayCloseLongTime(diff);
                    delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                }
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return delayModel;
    }

    /**
     * Builds the countdown pair for a record with both actions on; the public getDelayInfo calls
     * it outside detail mode. It finds the next moment of the action with the longer period, then
     * the shorter action in the same cycle, and sets each has-time state to "nowDo", "waitDo",
     * "finishDo" or "false" as traced below. The context is not read.
     */
    private static DelayModel getDelayInfo(Context context, String data) {
        DelayModel delayModel = new DelayModel();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Calendar c = Calendar.getInstance();
            Date nowDate = new Date();
            String[] cmds = data.split("#");

            int time = Integer.parseInt(cmds[7].split(",")[0]);
            delayModel.setDelayRepeat(""+time);
            String state = cmds[2];
            String open = cmds[4];
            String close = cmds[6];

            String openTime = cmds[3];
            String closeTime = cmds[5];
            String startTime = cmds[7].split(",")[1];
            Date startDate = sdf.parse(startTime);
            int openTimes = Integer.parseInt(openTime);
            int closeTimes = Integer.parseInt(closeTime);

            // Unlimited records are rebased by the longer period, or by the single active one, and
            // the start moves two periods fewer than the count of whole periods elapsed. Period 10
            // and 35 minutes give 3, so the start moves 10 minutes on. With neither flag "y",
            // closeBig stays null and divide throws NullPointerException, which ends in the catch.
            if(time == 9999){
                Date startDateTemp = sdf.parse(startTime);
                // This difference is in whole minutes, like the other methods, and the shifted
                // start is stored in startDate for the loops below.
                long min = compare_date(new Date(), startDateTemp) / 60000;

                BigDecimal minTemp = new BigDecimal(min);

                BigDecimal closeBig = null;
                if("y".equals(open) && "y".equals(close) ){
                    closeBig = new BigDecimal(Math.max(openTimes, closeTimes));
                }else if("y".equals(open) ){
                    closeBig = new BigDecimal(openTimes);
                }else if("y".equals(close) ){
                    closeBig = new BigDecimal(closeTimes);
                }
                BigDecimal c2 = minTemp.divide(closeBig,0,1);
                c.setTime(startDate);
                c.add(Calendar.MINUTE,closeBig.intValue()*(c2.intValue()-2));
                startTime = sdf.format(c.getTime());
                startDate = c.getTime();
            };

            delayModel.setDelayState(state);
            delayModel.setDelayOpenState(open);
            delayModel.setDelayCloseState(close);

            int repeat = time;
            if(time > 1){
                time -= 1;
            }
            // Close has the longer period. The loop marks the close state "nowDo" and stores its
            // countdown once a close at start + close*(i+1) lies ahead. Otherwise the state stays
            // "false" and i falls back to 0.
            if(openTimes < closeTimes){
                int diff1 = closeTimes-openTimes;
                String isOpen = "false";
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, Integer.parseInt(closeTime)*(i+1));

                    long diff = compare_date(c.getTime(),nowDate);
                    if(diff > 0){
                        delayModel.setDelayCloseLongTime(diff);
                        isOpen = "nowDo";
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }
                delayModel.setDelayHasCloseTimeState(isOpen);


                c.setTime(startDate);
                if ("y".equals(close)) {
                    c.add(Calendar.MINUTE, diff1*i);
                }

                // The open of the same cycle sits at start + close*i + open when close is "y". If
                // it is still ahead, its countdown is stored, the close state becomes "waitDo" and
                // the close countdown is replaced by the fixed gap of close minus open, in
                // milliseconds. Example: open 5, close 10 and now 12 minutes after the start give
                // i = 1. The open at +15 is 3 minutes away, and close is "waitDo" with 300000 ms.
                // If the open has passed, its state is "finishDo" and its countdown is the full
                // open period.
                c.add(Calendar.MINUTE,Integer.parseInt(openTime)*(i+1));
                long diff = compare_date(c.getTime(),nowDate);
                if(diff > 0){
                    delayModel.setDelayOpenLongTime(diff);
                    delayModel.setDelayHasCloseTimeState("waitDo");
                    delayModel.setDelayCloseLongTime(diff1*60*1000);
                    isOpen = "nowDo";
                }else{
                    delayModel.setDelayOpenLongTime(openTimes*60*1000);
                    isOpen = "finishDo";
                }

                delayModel.setDelayHasOpenTimeState(isOpen);


                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }else{
                int diff1 = openTimes-closeTimes;
                String isOpen = "false";
                int i;
                for ( i = 0; i <= time; i++) {
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, Integer.parseInt(openTime)*(i+1));
                    long diff = compare_date(c.getTime(),nowDate);
                    if(diff > 0){
                        delayModel.setDelayOpenLongTime(diff);
                        isOpen = "nowDo";
                        break;
                    }
                }
                // no upcoming run found: count from the start
                if(i > time){
                    i = 0;
                }
                delayModel.setDelayHasOpenTimeState(isOpen);
                c.setTime(startDate);

                if ("y".equals(open)) {
                    c.add(Calendar.MINUTE, diff1*i);
                }

                c.add(Calendar.MINUTE,Integer.parseInt(closeTime)*(i+1));
                long diff = compare_date(c.getTime(),nowDate);
                if(diff > 0){
                    delayModel.setDelayCloseLongTime(diff);
                    delayModel.setDelayHasOpenTimeState("waitDo");
                    delayModel.setDelayOpenLongTime(diff1*60*1000);
                    isOpen = "nowDo";
                }else{
                    delayModel.setDelayCloseLongTime(closeTimes*60*1000);
                    isOpen = "finishDo";
                }

                delayModel.setDelayHasCloseTimeState(isOpen);
                if(repeat == 9999){
                    delayModel.setDelayRepeat("9999");
                }else{
                    delayModel.setDelayRepeat(""+(time-i+1));
                }
                return delayModel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return delayModel;
    }

    /**
     * Finds the first future moment of a single-action record like getMiniNearTime does, but
     * reports it in the close fields whichever action it belongs to. It also leaves the loop with
     * break instead of returning at once. Records with both actions on go to getNearDelay, which
     * parses data again.
     */
    public static DelayModel getNearTime(String data) {
        DelayModel delayModel = new DelayModel();
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            String[] cmds = data.split("#");

            int time = Integer.parseInt(cmds[7].split(",")[0]);
            delayModel.setDelayRepeat(""+time);
            String state = cmds[2];
            String open = cmds[4];
            String close = cmds[6];
            String openTime = cmds[3];
            String closeTime = cmds[5];
            String startTime = cmds[7].split(",")[1];

            Date startDate = sdf.parse(startTime);

            delayModel.setDelayState(state);
            delayModel.setDelayOpenState(open);
            delayModel.setDelayCloseState(close);

            Calendar c = Calendar.getInstance();

            int openTimes = Integer.parseInt(openTime);
            int closeTimes = Integer.parseInt(closeTime);

            if (time == 9999) {
                Date startDateTemp = sdf.parse(startTime);
                long min = compare_date(new Date(), startDateTemp) / 60000;

                BigDecimal minTemp = new BigDecimal(min);

                if ("y".equals(open) && "y".equals(close)) {
                    BigDecimal closeBig = new BigDecimal(openTimes + closeTimes);
                    BigDecimal c2 = minTemp.divide(closeBig, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, (c2.intValue() - 1) * (openTimes + closeTimes));
                } else if ("y".equals(open)) {
                    BigDecimal openTime2 = new BigDecimal(openTimes);
                    BigDecimal o2 = minTemp.divide(openTime2, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, openTimes * (o2.intValue() - 1));
                } else if ("y".equals(close)) {
                    BigDecimal openTime3 = new BigDecimal(closeTimes);
                    BigDecimal o2 = minTemp.divide(openTime3, 0, 1);
                    c.setTime(startDate);
                    c.add(Calendar.MINUTE, closeTimes * (o2.intValue() - 1));
                }
                startTime = sdf.format(c.getTime());
            }


            if("y".equals(open) && "y".equals(close)){
                return getNearDelay(data);
            }else{
                if (time > 1) {
                    time -= 1;
                }

                Date nowDate = new Date();
                Date date = sdf.parse(startTime);
                // Example with only open on, open 10 and repeat 2: time becomes 1, the candidates
                // are start+10 and start+20, and the first one after now is stored as the close
                // countdown.
                for (int i = 0; i <= time; i++) {
                    c.setTime(date);
                    if ("y".equals(open)) {
                        c.add(Calendar.MINUTE, Integer.parseInt(openTime) * (i + 1));
                    }
                    Date dateTemp = c.getTime();
                    long diff = compare_date(dateTemp, nowDate);
                    if (diff > 0) {
                        delayModel.setDelayCloseLongTime(diff);
                        delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                        break;
                    }

                    // With only close on, the first check in each pass looks at the start itself,
                    // and the close candidate is the start plus (i+1) close periods.
                    if ("y".equals(close)) {
                        c.add(Calendar.MINUTE, Integer.parseInt(closeTime) * (i + 1));
                    }
                    dateTemp = c.getTime();
                    diff = compare_date(dateTemp, nowDate);
                    if (diff > 0) {
                        delayModel.setDelayCloseLongTime(diff);
                        delayModel.setDelayCloseRealTime(sdf.format(dateTemp));
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delayModel;
    }

    /**
     * Returns DATE1 minus DATE2 in milliseconds, which is positive when DATE1 is later; the
     * finders above treat only a positive result as upcoming. A null argument throws
     * NullPointerException inside the try. That exception is printed and the method returns 0,
     * which those callers read as not upcoming.
     */
    public static long compare_date(Date DATE1, Date DATE2) {
        try {
            long diff = DATE1.getTime() - DATE2.getTime();
            return diff;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * millis is in milliseconds. For example, 90061000 gives 1 day, 1 hour, 1 minute and 1
     * second. Zero units are left out, but their separating spaces stay.
     */
    public static String getTimeStr(Context context, long millis, boolean isShowSecond) {
        // Each unit is taken from what remains after the larger ones. The constants are int
        // products, and 86,400,000 fits in an int. Negative millis yield negative parts, because
        // long division truncates toward zero.
        long day = millis / (24 * 60 * 60 * 1000);

        long tmp = millis - (day * (24 * 60 * 60 * 1000));

        long hour = tmp / (60 * 60 * 1000);

        tmp = tmp - hour * (60 * 60 * 1000);

        long minmin = tmp / (60 * 1000);

        tmp = tmp - minmin * (60 * 1000);

        long second = tmp / (1000);


        // Each label is read from string resources, so context must be non-null.
        String dayTemp = day == 0 ? "" : day + " " + context.getResources().getString(R.string.common_day);
        String hourTemp = hour == 0 ? "" : hour + " " + context.getResources().getString(R.string.common_hours);
        String minmintemp = minmin == 0 ? "" : minmin + " " + context.getResources().getString(R.string.common_minutes);
        String secondTemp = second == 0 ? "" : second + " " + context.getResources().getString(R.string.common_seconds);

        String timeStr;
        // Empty parts still add their separating space, so the text can start, end or be padded
        // with spaces. trim is used only to detect an all-zero result.
        if (isShowSecond) {
            timeStr = dayTemp + " " + hourTemp + " " + minmintemp + " " + secondTemp;

            if ("".equals(timeStr.trim())) {
                timeStr = "0" + context.getResources().getString(R.string.common_seconds);
            }
        } else {
            // Without seconds, any span under one minute, such as 30,000 ms, falls to the zero
            // case and reads as 0 seconds. That fallback text has no space between the number and
            // the unit.
            timeStr = dayTemp + " " + hourTemp + " " + minmintemp;


            if ("".equals(timeStr.trim())) {
                timeStr = "0" + context.getResources().getString(R.string.common_seconds);
            }
        }

        return timeStr;
    }

    /**
     * Does the same breakdown as getTimeStr, but with fixed letter units and no resource lookup,
     * so it needs no Context. Example: 3,660,000 ms with seconds shown gives " 1 h 1 m ", with a
     * leading and a trailing space, because the empty day and second parts keep their separators.
     */
    public static String getTimeStrWithUnitLetters(long millis, boolean isShowSecond) {
        long day = millis / (24 * 60 * 60 * 1000);

        long tmp = millis - (day * (24 * 60 * 60 * 1000));

        long hour = tmp / (60 * 60 * 1000);

        tmp = tmp - hour * (60 * 60 * 1000);

        long minmin = tmp / (60 * 1000);

        tmp = tmp - minmin * (60 * 1000);

        long second = tmp / (1000);


        String dayTemp = day == 0 ? "" : day + " d";
        String hourTemp = hour == 0 ? "" : hour + " h";
        String minmintemp = minmin == 0 ? "" : minmin + " m";
        String secondTemp = second == 0 ? "" : second + " s";

        String timeStr;
        if (isShowSecond) {
            timeStr = dayTemp + " " + hourTemp + " " + minmintemp + " " + secondTemp;

            if ("".equals(timeStr.trim())) {
                timeStr = "0 s";
            }
        } else {
            // Any span under one minute, when seconds are hidden, becomes "0 s".
            timeStr = dayTemp + " " + hourTemp + " " + minmintemp;


            if ("".equals(timeStr.trim())) {
                timeStr = "0 s";
            }
        }

        return timeStr;
    }


    /**
     * Maps the first true entry of choose to a label: index 0 means never, index 1 means
     * unlimited, and any later index i reads as i followed by the repeat-times string. An empty
     * array, or one with no true entry, also gives never. Resources are read through the static
     * MainActivity.mainActivity, so that field must be non-null when this is called.
     */
    public static String getMiniRepeat(boolean[] choose) {

        for (int i = 0; i < choose.length; i++) {
            if (choose[i]) {
                if (i == 0) {
                    return MainActivity.mainActivity.getResources().getString(R.string.humidifier_never);
                } else if (i == 1) {
                    return MainActivity.mainActivity.getResources().getString(R.string.common_unlimited);
                } else {
                    return i + " " + MainActivity.mainActivity.getResources().getString(R.string.add_delay_repeat_times);
                }
            }
        }

        return MainActivity.mainActivity.getResources().getString(R.string.humidifier_never);
    }

    /**
     * Uses the same mapping as the other overload, but takes resources from the given context, so
     * it does not depend on MainActivity.
     */
    public static String getMiniRepeat(Context context, boolean[] choose) {

        for (int i = 0; i < choose.length; i++) {
            if (choose[i]) {
                if (i == 0) {
                    return context.getResources().getString(R.string.humidifier_never);
                } else if (i == 1) {
                    return context.getResources().getString(R.string.common_unlimited);
                } else {
                    return i + " " + context.getResources().getString(R.string.add_delay_repeat_times);
                }
            }
        }

        return context.getResources().getString(R.string.humidifier_never);
    }

}
