/*
 * Parses a device's timer reply into a DeviceInfoModel. The text after the third '%' holds records
 * split by '|', each record's fields are split by '#', and field 1 of a record is its numeric
 * timer id. Each parser rebuilds the record list, adding an "alart#" prefix on the counted wan
 * "check#" path. It files ordinary timers into the model's timer list at their record index, and
 * turns a delay record (id 1023, or a per-port delay id in the last overload) into a display
 * string ending in "----y" or "----n", read from the record's own fields or from a DelayModel
 * built by MiniUtil. The overloads differ in what picks between those two readings, and the
 * port-aware getSmart2Info also filters records by relay or USB port first. Every parser resets
 * the shared static allTimerLength first, and any exception during parsing makes it return null.
 */
package com.brilavel.smartknorns.commonutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.ixnera.model.room_dao.db.Share;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The static parsers share this class with Activity callbacks inherited from SuperBaseActivity;
 * they use no instance state, so callers invoke them without an Activity instance.
 */
public class Smart2GetInfoUtil extends SuperBaseActivity {

    /**
     * Shared by every call and every thread. Each parser sets it to zero first, and only the
     * port-aware getSmart2Info adds to it, once per record before port filtering. After that call
     * it holds the record total across all ports; after any other parser it reads 0.
     */
    public static int allTimerLength;

    /**
     * Last message body delivered to doReceive. Because the field is static, every instance writes
     * the same slot and a later message replaces an earlier one. It holds null when the intent
     * carried no "msgBody" extra.
     */
    private static String backMsg = "";

    /**
     * Upper limit for timer ids; parseTimerCount lets a header count reach MAX_TIMER_ID + 1 =
     * 2001.
     */
    private static final int MAX_TIMER_ID = 2000;

    /**
     * Turns the count field of a wan "check#" header into an array size. A non-numeric value
     * throws NumberFormatException from Integer.parseInt, and a value below 0 or above 2001 throws
     * IllegalArgumentException; every caller's outer catch turns either into a null result. "5"
     * gives 5, while "-1" and "2002" are rejected.
     */
    private static int parseTimerCount(String value) {
        int count = Integer.parseInt(value);
        if (count < 0 || count > MAX_TIMER_ID + 1) {
            throw new IllegalArgumentException("timer count out of range: " + count);
        }
        return count;
    }

    /**
     * deviceType picks how the delay record is read: types 1, 2, 5, 9 and 11 use the record's own
     * fields, and any other type goes through MiniUtil.getNearTime. Returns null if any step
     * throws, for example when the reply has fewer than four '%'-separated parts.
     */
    public static DeviceInfoModel getSmart2Info(Context context, String deviceId, String deviceMac, String version,
                                                String lastPhone, boolean isSmart2Phone, int deviceType) {
        try {
            // This overload never increments the counter, so after it returns the shared value
            // reads 0.
            allTimerLength = 0;
            DeviceInfoModel model = new DeviceInfoModel();
            //设定格式
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String msgString = deviceId;
            // Index 3 is the fourth '%'-separated part, which carries the '|'-separated records; a
            // reply with fewer parts throws here.
            String pureCmd = msgString.split("%")[3];
            // The pattern is fixed width, so two strings in it compare with String.compareTo in
            // clock order; the check near the end relies on that.
            String time = formatter.format(curDate);
            String phone = "";
            // Only the copy used for the wan tests is rewritten. With isSmart2Phone, a reply
            // starting with "wan_phone" becomes "lan_phone", fails startsWith("wan") and is read
            // as plain records. pureCmd was already taken from the unmodified text.
            if (isSmart2Phone) {
                phone = deviceId.replace("wan_phone", "lan_phone");
            } else {
                phone = deviceId;
            }
            String time1 = "";
            String hardV = "";
            String softV = "";
            String[] alltimer = null;
            if (phone.startsWith("wan")) {//负载过重会返回当前定时有多少个,先解析定时条数
                if (phone.contains("check#")) {//wan模式下返回定时要去掉第一个
                    // The first '|' part is a header whose field 1 is the record count. The
                    // records after it lack the leading field that the plain path has, so "alart#"
                    // is prepended to move the timer id to index 1. With count 2 and parts
                    // "h#2|a#x|b#y", the array becomes ["alart#a#x", "alart#b#y"].
                    String temp[] = pureCmd.split("\\|");
                    String[] leng = temp[0].split("#");
                    // The header count, not the number of parts, sizes the array; if more records
                    // follow than the count allows, the store below throws and the method returns
                    // null.
                    alltimer = new String[parseTimerCount(leng[1])];
                    for (int i = 1; i < temp.length; i++) {
                        alltimer[i - 1] = "alart#" + temp[i];
                    }

                } else {
                    String pureCmds[] = pureCmd.split("\\|");
                    alltimer = new String[pureCmds.length];
                    for (int i = 0; i < pureCmds.length; i++) {
                        alltimer[i] = "" + pureCmds[i];
                    }
                }
            } else {
                // A lan reply, or a wan_phone reply rewritten above, is taken record by record as
                // it stands, with the id already in field 1.
                String pureCmds[] = pureCmd.split("\\|");
                alltimer = new String[pureCmds.length];
                for (int i = 0; i < pureCmds.length; i++) {
                    alltimer[i] = "" + pureCmds[i];
                }
            }

            // timer has one slot per record, so a timer keeps its record index. Slots stay null
            // for delay records, ids above 2000 and records without a '#'.
            String timer[] = new String[alltimer.length];
            for (int i = 0; i < alltimer.length; i++) {
                String subTimer[] = alltimer[i].split("#");
                // A record needs at least the id field; shorter ones are passed over and leave a
                // null slot.
                if (subTimer.length >= 2) {
                    try {
                        // Ids above 2000 are dropped. A non-numeric id only prints a stack trace
                        // here, then fails the 1023 test and is stored as an ordinary timer.
                        if (Integer.parseInt(subTimer[1]) > 2000) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Id 1023 marks the delay record; every other id is an ordinary timer kept at
                    // its index.
                    if (subTimer[1].equals("1023")) {
                        // For these types, field 2 "y" enables the delay. Then field 4 "y" takes
                        // the time in field 3 with suffix "----y"; otherwise field 6 "y" takes
                        // field 5 with "----n". For "x#1023#y#T1#n#T2#y" the result is "T2----n".
                        // A record with too few fields throws, and the method returns null.
                        if (deviceType == 1 || deviceType == 2 || deviceType == 5 || deviceType == 9 || deviceType == 11) {
                            if (subTimer[2].equals("y")) {
                                if (subTimer[4].equals("y")) {
                                    time1 = subTimer[3] + "----y";
                                    model.setShowMiniDelay("y");
                                } else if (subTimer[6].equals("y")) {
                                    time1 = subTimer[5] + "----n";
                                    model.setShowMiniDelay("y");
                                }
                            }
                        } else {
                            // Other types hand the whole record to MiniUtil.getNearTime and read
                            // the open and close values from the returned DelayModel.
                            DelayModel delayModel = MiniUtil.getNearTime(alltimer[i]);
                            // The next three tests together choose the earlier non-zero of the
                            // open and close values, taking open on a tie. With open 500 and close
                            // 300, the close time gets "----n". With open 0 and close 300, open is
                            // picked first, then the zero test switches to close.
                            if (delayModel.getDelayOpenLongTime() > delayModel.getDelayCloseLongTime()) {

                                time1 = delayModel.getDelayCloseRealTime() + "----n";
                                model.setShowMiniDelay("y");
                            } else {
                                time1 = delayModel.getDelayOpenRealTime() + "----y";
                                model.setShowMiniDelay("y");
                            }

                            if (delayModel.getDelayOpenLongTime() == 0) {
                                time1 = delayModel.getDelayCloseRealTime() + "----n";
                                model.setShowMiniDelay("y");
                            }
                            if (delayModel.getDelayCloseLongTime() == 0) {
                                time1 = delayModel.getDelayOpenRealTime() + "----y";
                                model.setShowMiniDelay("y");
                            }

                            // Both values zero means no delay is set: the text is cleared and the
                            // flag turned off, overriding the picks above.
                            if (delayModel.getDelayOpenLongTime() == 0 && delayModel.getDelayCloseLongTime() == 0) {
                                time1 = "";
                                model.setShowMiniDelay("n");
                            } else {
                                model.setShowMiniDelay("y");

                            }

                            // A state other than "y", including null, wins over everything above:
                            // the flag goes off and the text becomes the marker "dana_close".
                            if (delayModel.getDelayState() == null || !"y".equals(delayModel.getDelayState())) {
                                model.setShowMiniDelay("n");
                                time1 = "dana_close";
                            }

                            // Keeps the raw delay record on the model. With several 1023 records,
                            // the last one processed sets this field and time1.
                            model.setMiniDelayStr(alltimer[i]);
                        }

                    } else {
                        timer[i] = alltimer[i];
                    }
                }
            }
            model.setDeviceTime(time);
            // Hardware and software versions are not taken from the reply; both stay empty.
            model.setHardV(hardV);
            model.setSoftV(softV);
            model.setTimerList(timer);
            // Drops a delay whose time already lies before now in string order. An empty time1
            // sorts before any non-empty time and stays empty. "dana_close" starts with a letter,
            // which sorts after every digit, so it is kept.
            if (time1.compareTo(time) < 0) {
                time1 = "";
            }
            model.setDelayTime(time1);
            // The length counts every slot, including the null ones left for delay, skipped or
            // over-2000 records.
            model.setTimerListLength(timer.length);
            model.setBrState("");
            return model;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //小路由获取狐狸插座状态
    public static DeviceInfoModel getFoxTimerInfo(Context context, String deviceId, String deviceMac, String version,
                                                  String lastPhone, boolean isSmart2Phone, DeviceModel device, String type) {
        // On version 9 devices, the 1023 record is read from its own fields only when field 8
        // names the requested port: "usb" for fox_usb, "foxlight" for fox_light. Other versions
        // use MiniUtil.getNearTime. Returns null if any step throws.
        try {
            allTimerLength = 0;
            String msgString = deviceId;
            DeviceInfoModel model = new DeviceInfoModel();
            //设定格式
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // Same '%' layout as getSmart2Info: the records sit in the fourth part.
            String pureCmd = msgString.split("%")[3];


            String time = formatter.format(curDate);
            String phone = "";
            if (isSmart2Phone) {
                phone = deviceId.replace("wan_phone", "lan_phone");
            } else {
                phone = deviceId;
            }
            String time1 = "";
            String hardV = "";
            String softV = "";
            String[] alltimer = null;
            if (phone.startsWith("wan")) {//负载过重会返回当前定时有多少个,先解析定时条数
                if (phone.contains("check#")) {//wan模式下返回定时要去掉第一个
                    // The header count sizes the array, and each following record gets the
                    // "alart#" prefix so its id lands at index 1.
                    String temp[] = pureCmd.split("\\|");
                    String[] leng = temp[0].split("#");
                    alltimer = new String[parseTimerCount(leng[1])];
                    for (int i = 1; i < temp.length; i++) {
                        alltimer[i - 1] = "alart#" + temp[i];
                    }

                } else {
                    String pureCmds[] = pureCmd.split("\\|");
                    alltimer = new String[pureCmds.length];
                    for (int i = 0; i < pureCmds.length; i++) {
                        alltimer[i] = "" + pureCmds[i];
                    }
                }
            } else {
                String pureCmds[] = pureCmd.split("\\|");
                alltimer = new String[pureCmds.length];
                for (int i = 0; i < pureCmds.length; i++) {
                    alltimer[i] = "" + pureCmds[i];
                }
            }

            String timer[] = new String[alltimer.length];
            for (int i = 0; i < alltimer.length; i++) {
                // No field-count test guards this loop. A record with no '#' fails at subTimer[1]:
                // the parse failure is caught and printed, but the 1023 test then throws again and
                // the whole method returns null.
                String subTimer[] = alltimer[i].split("#");
                try {
                    // Ids above 2000 are dropped; a non-numeric id falls through and is stored as
                    // an ordinary timer.
                    if (Integer.parseInt(subTimer[1]) > 2000) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (subTimer[1].equals("1023")) {
                    // On version 9, a 1023 record whose field 8 names another port, or a call
                    // whose type is neither fox_usb nor fox_light, is neither shown as a delay nor
                    // stored as a timer. Field 8 is read only when type matches, and a shorter
                    // record then throws.
                    if (device.getVersion() == 9) {
                        if (("fox_usb".equals(type) && "usb".equals(subTimer[8])) || ("fox_light".equals(type) && "foxlight".equals(subTimer[8]))) {
                            if (subTimer[2].equals("y")) {
                                if (subTimer[4].equals("y")) {
                                    time1 = subTimer[3] + "----y";
                                    model.setShowMiniDelay("y");
                                } else if (subTimer[6].equals("y")) {
                                    time1 = subTimer[5] + "----n";
                                    model.setShowMiniDelay("y");
                                }
                            }
                        }

                    } else {
                        // Same selection as in getSmart2Info: the earlier non-zero of the open and
                        // close values, cleared when both are zero, and replaced by "dana_close"
                        // when the state is not "y".
                        DelayModel delayModel = MiniUtil.getNearTime(alltimer[i]);
                        if (delayModel.getDelayOpenLongTime() > delayModel.getDelayCloseLongTime()) {

                            time1 = delayModel.getDelayCloseRealTime() + "----n";
                            model.setShowMiniDelay("y");
                        } else {
                            time1 = delayModel.getDelayOpenRealTime() + "----y";
                            model.setShowMiniDelay("y");
                        }

                        if (delayModel.getDelayOpenLongTime() == 0) {
                            time1 = delayModel.getDelayCloseRealTime() + "----n";
                            model.setShowMiniDelay("y");
                        }
                        if (delayModel.getDelayCloseLongTime() == 0) {
                            time1 = delayModel.getDelayOpenRealTime() + "----y";
                            model.setShowMiniDelay("y");
                        }

                        if (delayModel.getDelayOpenLongTime() == 0 && delayModel.getDelayCloseLongTime() == 0) {
                            time1 = "";
                            model.setShowMiniDelay("n");
                        } else {
                            model.setShowMiniDelay("y");

                        }

                        if (delayModel.getDelayState() == null || !"y".equals(delayModel.getDelayState())) {
                            model.setShowMiniDelay("n");
                            time1 = "dana_close";
                        }

                        // The raw record of the last delay processed is what the model keeps.
                        model.setMiniDelayStr(alltimer[i]);
                    }
                } else {
                    timer[i] = alltimer[i];
                }
            }
            model.setDeviceTime(time);
            model.setHardV(hardV);
            model.setSoftV(softV);
            model.setTimerList(timer);
            // Past delays are cleared by the same string-order comparison with the current time;
            // "dana_close" and an empty value pass through unchanged.
            if (time1.compareTo(time) < 0) {
                time1 = "";
            }
            model.setDelayTime(time1);
            // Counts every slot, including null ones for delay and skipped records.
            model.setTimerListLength(timer.length);
            model.setBrState("");
            return model;
        } catch (Exception ex) {
            // Every failure ends here, and the caller receives null.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Takes only the reply, the wan flag and the device. Versions 1, 2, 5 and 9 read the 1023
     * record's own fields; other versions go through MiniUtil.getMiniNearTime rather than
     * getNearTime. Returns null if any step throws.
     */
    public static DeviceInfoModel getMiniSmart2Info(String deviceId, boolean isSmart2Phone, DeviceModel device) {
        try {
            allTimerLength = 0;
            DeviceInfoModel model = new DeviceInfoModel();
            //设定格式
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String msgString = deviceId;
            // Records come from the fourth '%'-separated part; a shorter reply throws here and
            // yields null.
            String pureCmd = msgString.split("%")[3];


            String time = formatter.format(curDate);
            String phone = "";
            if (isSmart2Phone) {
                phone = deviceId.replace("wan_phone", "lan_phone");
            } else {
                phone = deviceId;
            }
            String time1 = "";
            String hardV = "";
            String softV = "";
            String[] alltimer = null;
            if (phone.startsWith("wan")) {//负载过重会返回当前定时有多少个,先解析定时条数
                if (phone.contains("check#")) {//wan模式下返回定时要去掉第一个
                    String temp[] = pureCmd.split("\\|");
                    String[] leng = temp[0].split("#");
                    // The header count sizes the array. The "alart#" prefix aligns the id with
                    // index 1, the same as in the plain records.
                    alltimer = new String[parseTimerCount(leng[1])];
                    for (int i = 1; i < temp.length; i++) {
                        alltimer[i - 1] = "alart#" + temp[i];
                    }

                } else {
                    String pureCmds[] = pureCmd.split("\\|");
                    alltimer = new String[pureCmds.length];
                    for (int i = 0; i < pureCmds.length; i++) {
                        alltimer[i] = "" + pureCmds[i];
                    }
                }
            } else {
                String pureCmds[] = pureCmd.split("\\|");
                alltimer = new String[pureCmds.length];
                for (int i = 0; i < pureCmds.length; i++) {
                    alltimer[i] = "" + pureCmds[i];
                }
            }

            String timer[] = new String[alltimer.length];
            for (int i = 0; i < alltimer.length; i++) {
                String subTimer[] = alltimer[i].split("#");
                // Records without an id field are skipped and leave a null slot in timer.
                if (subTimer.length >= 2) {
                    try {
                        if (Integer.parseInt(subTimer[1]) > 2000) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (subTimer[1].equals("1023")) {
                        // Unlike the first getSmart2Info, type 11 is not listed here, so it takes
                        // the MiniUtil path.
                        if (device.getVersion() == 1 || device.getVersion() == 2 || device.getVersion() == 5 || device.getVersion() == 9) {

                            if (subTimer[2].equals("y")) {
                                if (subTimer[4].equals("y")) {
                                    time1 = subTimer[3] + "----y";
                                    model.setShowMiniDelay("y");
                                } else if (subTimer[6].equals("y")) {
                                    time1 = subTimer[5] + "----n";
                                    model.setShowMiniDelay("y");
                                }
                            }
                        } else {
                            // getMiniNearTime supplies the open and close values; the tests below
                            // pick the earlier non-zero one, with open on a tie.
                            DelayModel delayModel = MiniUtil.getMiniNearTime(alltimer[i]);
                            if (delayModel.getDelayOpenLongTime() > delayModel.getDelayCloseLongTime()) {

                                time1 = delayModel.getDelayCloseRealTime() + "----n";
                                model.setShowMiniDelay("y");
                            } else {
                                time1 = delayModel.getDelayOpenRealTime() + "----y";
                                model.setShowMiniDelay("y");
                            }

                            if (delayModel.getDelayOpenLongTime() == 0) {
                                time1 = delayModel.getDelayCloseRealTime() + "----n";
                                model.setShowMiniDelay("y");
                            }
                            if (delayModel.getDelayCloseLongTime() == 0) {
                                time1 = delayModel.getDelayOpenRealTime() + "----y";
                                model.setShowMiniDelay("y");
                            }

                            if (delayModel.getDelayOpenLongTime() == 0 && delayModel.getDelayCloseLongTime() == 0) {
                                time1 = "";
                                model.setShowMiniDelay("n");
                            } else {
                                model.setShowMiniDelay("y");

                            }

                            // A non-"y" or null state overrides the choice above with "dana_close"
                            // and the flag off.
                            if (delayModel.getDelayState() == null || !"y".equals(delayModel.getDelayState())) {
                                model.setShowMiniDelay("n");
                                time1 = "dana_close";
                            }

                            model.setMiniDelayStr(alltimer[i]);
                        }

                    } else {
                        timer[i] = alltimer[i];
                    }
                }
            }
            model.setDeviceTime(time);
            model.setHardV(hardV);
            model.setSoftV(softV);
            model.setTimerList(timer);
            // An empty value or "dana_close" survives this string comparison; a formatted time
            // earlier than now is cleared.
            if (time1.compareTo(time) < 0) {
                time1 = "";
            }
            model.setDelayTime(time1);
            model.setTimerListLength(timer.length);
            model.setBrState("");
            return model;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same parse as the DeviceModel overload, but the Share's getDeviceType() picks the branch: 1,
     * 2, 5 or 9 read the record fields, and others use MiniUtil.getMiniNearTime.
     */
    public static DeviceInfoModel getMiniSmart2Info(String deviceId, boolean isSmart2Phone, Share device) {
        try {
            allTimerLength = 0;
            DeviceInfoModel model = new DeviceInfoModel();
            //设定格式
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String msgString = deviceId;
            // The fourth '%'-separated part holds the records; a reply with fewer parts gives
            // null.
            String pureCmd = msgString.split("%")[3];


            String time = formatter.format(curDate);
            String phone = "";
            if (isSmart2Phone) {
                phone = deviceId.replace("wan_phone", "lan_phone");
            } else {
                phone = deviceId;
            }
            String time1 = "";
            String hardV = "";
            String softV = "";
            String[] alltimer = null;
            if (phone.startsWith("wan")) {//负载过重会返回当前定时有多少个,先解析定时条数
                if (phone.contains("check#")) {//wan模式下返回定时要去掉第一个
                    String temp[] = pureCmd.split("\\|");
                    String[] leng = temp[0].split("#");
                    // The header count must pass parseTimerCount, and a surplus of records after
                    // the header makes the store below throw.
                    alltimer = new String[parseTimerCount(leng[1])];
                    for (int i = 1; i < temp.length; i++) {
                        alltimer[i - 1] = "alart#" + temp[i];
                    }

                } else {
                    String pureCmds[] = pureCmd.split("\\|");
                    alltimer = new String[pureCmds.length];
                    for (int i = 0; i < pureCmds.length; i++) {
                        alltimer[i] = "" + pureCmds[i];
                    }
                }
            } else {
                String pureCmds[] = pureCmd.split("\\|");
                alltimer = new String[pureCmds.length];
                for (int i = 0; i < pureCmds.length; i++) {
                    alltimer[i] = "" + pureCmds[i];
                }
            }

            String timer[] = new String[alltimer.length];
            for (int i = 0; i < alltimer.length; i++) {
                String subTimer[] = alltimer[i].split("#");
                // A record of one field has no id and is passed over, leaving its timer slot null.
                if (subTimer.length >= 2) {
                    try {
                        if (Integer.parseInt(subTimer[1]) > 2000) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (subTimer[1].equals("1023")) {
                        // Share types select the branch here, where the other overload tests the
                        // DeviceModel version.
                        if (device.getDeviceType() == 1 || device.getDeviceType() == 2 || device.getDeviceType() == 5 || device.getDeviceType() == 9) {

                            if (subTimer[2].equals("y")) {
                                if (subTimer[4].equals("y")) {
                                    time1 = subTimer[3] + "----y";
                                    model.setShowMiniDelay("y");
                                } else if (subTimer[6].equals("y")) {
                                    time1 = subTimer[5] + "----n";
                                    model.setShowMiniDelay("y");
                                }
                            }
                        } else {
                            // Open and close values come from getMiniNearTime; the earlier
                            // non-zero one wins, empty when both are zero.
                            DelayModel delayModel = MiniUtil.getMiniNearTime(alltimer[i]);
                            if (delayModel.getDelayOpenLongTime() > delayModel.getDelayCloseLongTime()) {

                                time1 = delayModel.getDelayCloseRealTime() + "----n";
                                model.setShowMiniDelay("y");
                            } else {
                                time1 = delayModel.getDelayOpenRealTime() + "----y";
                                model.setShowMiniDelay("y");
                            }

                            if (delayModel.getDelayOpenLongTime() == 0) {
                                time1 = delayModel.getDelayCloseRealTime() + "----n";
                                model.setShowMiniDelay("y");
                            }
                            if (delayModel.getDelayCloseLongTime() == 0) {
                                time1 = delayModel.getDelayOpenRealTime() + "----y";
                                model.setShowMiniDelay("y");
                            }

                            if (delayModel.getDelayOpenLongTime() == 0 && delayModel.getDelayCloseLongTime() == 0) {
                                time1 = "";
                                model.setShowMiniDelay("n");
                            } else {
                                model.setShowMiniDelay("y");

                            }

                            // A state other than "y" makes the text "dana_close" and hides the
                            // delay flag, whatever was chosen above.
                            if (delayModel.getDelayState() == null || !"y".equals(delayModel.getDelayState())) {
                                model.setShowMiniDelay("n");
                                time1 = "dana_close";
                            }

                            model.setMiniDelayStr(alltimer[i]);
                        }

                    } else {
                        timer[i] = alltimer[i];
                    }
                }
            }
            model.setDeviceTime(time);
            model.setHardV(hardV);
            model.setSoftV(softV);
            model.setTimerList(timer);
            // Only a delay time earlier than now in string order is cleared.
            if (time1.compareTo(time) < 0) {
                time1 = "";
            }
            model.setDelayTime(time1);
            // Null slots for delay and skipped records are included in this length.
            model.setTimerListLength(timer.length);
            model.setBrState("");
            return model;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    //小盒子获取定时信息
    public static DeviceInfoModel getSmart2Info(Context context, String deviceId, String deviceMac, String version,
                                                String lastPhone, boolean isSmart2Phone, DeviceModel device, String type) {
        // Port-aware parser for multi-relay boxes. Records are first filtered by timer id into the
        // range that belongs to type (relay1 to relay4, usb1, usb2) for device version 7 or 8, and
        // only the survivors are split into timers and a delay. It is the only parser that adds to
        // allTimerLength. Returns null if any step throws, including a non-numeric id in the
        // filter.
        try {
            // Counted back up below, once per record before filtering.
            allTimerLength = 0;
            DeviceInfoModel model = new DeviceInfoModel();
            //设定格式
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String msgString = deviceId;
            // Records come from the fourth '%'-separated part, as in the other parsers.
            String pureCmd = msgString.split("%")[3];
            String time = formatter.format(curDate);
            String phone = "";
            if (isSmart2Phone) {
                phone = deviceId.replace("wan_phone", "lan_phone");
            } else {
                phone = deviceId;
            }
            String time1 = "";
            String[] alltimer = null;
            // timer ids are split into ranges per relay / usb port, so keep only the ones of the requested port
            if (phone.startsWith("wan")) {//负载过重会返回当前定时有多少个,先解析定时条数
                if (phone.contains("check#")) {//wan模式下返回定时要去掉第一个
                    String temp[] = pureCmd.split("\\|");
                    String[] leng = temp[0].split("#");
                    // The header count sizes the array. Kept records get "alart#" so that their id
                    // sits at index 1 for the second pass.
                    alltimer = new String[parseTimerCount(leng[1])];


                    // Types other than the six tested, or versions other than 7 and 8 for the
                    // relays, keep nothing. The result is then a full-length timer list of nulls.
                    for (int i = 1; i < temp.length; i++) {
                        allTimerLength = allTimerLength + 1;
                        // Before the prefix is added, the id is field 0 of each wan "check#"
                        // record; Integer.parseInt throws on a non-numeric id and the method
                        // returns null.
                        int ds = Integer.parseInt(temp[i].split("#")[0]);
                        // Version 7 splits ids 0-999 into three relays (0-333, 334-666, 667-999)
                        // with delay ids 1023, 1123 and 1223. Version 8 uses four (0-233, 234-466,
                        // 467-699, 700-999) and adds 1323. A version 8 relay2 call keeps id 300
                        // and delay id 1123, but drops id 1023.
                        if ("relay1".equals(type)) {
                            if (device.getVersion() == 7) {
                                if ((ds >= 0 && ds <= 333) || ds == 1023) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            } else if (device.getVersion() == 8) {
                                if ((ds >= 0 && ds <= 233) || ds == 1023) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            }
                        } else if ("relay2".equals(type)) {
                            if (device.getVersion() == 7) {
                                if ((ds > 333 && ds <= 666) || ds == 1123) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            } else if (device.getVersion() == 8) {
                                if ((ds > 233 && ds <= 466) || ds == 1123) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            }
                        } else if ("relay3".equals(type)) {
                            if (device.getVersion() == 7) {
                                if ((ds > 666 && ds <= 999) || ds == 1223) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            } else if (device.getVersion() == 8) {
                                if ((ds > 466 && ds <= 699) || ds == 1223) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            }
                        } else if ("relay4".equals(type)) {
                            // relay4 exists only for version 8; a version 7 call keeps nothing for
                            // it.
                            if (device.getVersion() == 8) {
                                if ((ds > 699 && ds <= 999) || ds == 1323) {
                                    alltimer[i - 1] = "alart#" + temp[i];
                                }
                            }


                        } else if ("usb1".equals(type)) {
                            // USB ranges do not depend on the version: usb1 keeps 1334-1666 and
                            // delay id 1027, usb2 keeps 1667-1999 and delay id 1127.
                            if ((ds > 1333 && ds <= 1666) || ds == 1027) {
                                alltimer[i - 1] = "alart#" + temp[i];
                            }
                        } else if ("usb2".equals(type)) {
                            if ((ds > 1666 && ds <= 1999) || ds == 1127) {
                                alltimer[i - 1] = "alart#" + temp[i];
                            }
                        }

                    }


                } else {
                    String pureCmds[] = pureCmd.split("\\|");
                    alltimer = new String[pureCmds.length];
                    for (int i = 0; i < pureCmds.length; i++) {
                        allTimerLength = allTimerLength + 1;
                        // In plain wan records the id is already field 1, so no prefix is added;
                        // the filtering matches the "check#" branch.
                        int ds = Integer.parseInt(pureCmds[i].split("#")[1]);
                        if ("relay1".equals(type)) {
                            if (device.getVersion() == 7) {
                                if ((ds >= 0 && ds <= 333) || ds == 1023) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            } else if (device.getVersion() == 8) {
                                if ((ds >= 0 && ds <= 233) || ds == 1023) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            }
                        } else if ("relay2".equals(type)) {
                            if (device.getVersion() == 7) {
                                if ((ds > 333 && ds <= 666) || ds == 1123) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            } else if (device.getVersion() == 8) {
                                if ((ds > 233 && ds <= 466) || ds == 1123) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            }
                        } else if ("relay3".equals(type)) {
                            if (device.getVersion() == 7) {
                                if ((ds > 666 && ds <= 999) || ds == 1223) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            } else if (device.getVersion() == 8) {
                                if ((ds > 466 && ds <= 699) || ds == 1223) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            }
                        } else if ("relay4".equals(type)) {
                            if (device.getVersion() == 8) {
                                if ((ds > 699 && ds <= 999) || ds == 1323) {
                                    alltimer[i] = "" + pureCmds[i];
                                }
                            }
                        } else if ("usb1".equals(type)) {
                            if ((ds > 1333 && ds <= 1666) || ds == 1027) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        } else if ("usb2".equals(type)) {
                            if ((ds > 1666 && ds <= 1999) || ds == 1127) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        }
                    }
                }
            } else {
                // LAN records use the same id position and port ranges as the plain wan branch.
                String pureCmds[] = pureCmd.split("\\|");
                alltimer = new String[pureCmds.length];
                for (int i = 0; i < pureCmds.length; i++) {
                    // Every record counts here, whether or not the filter keeps it.
                    allTimerLength = allTimerLength + 1;
                    // A record without a second field, or with a non-numeric id, throws here and
                    // the method returns null.
                    int ds = Integer.parseInt(pureCmds[i].split("#")[1]);
                    if ("relay1".equals(type)) {
                        if (device.getVersion() == 7) {
                            if ((ds >= 0 && ds <= 333) || ds == 1023) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        } else if (device.getVersion() == 8) {
                            if ((ds >= 0 && ds <= 233) || ds == 1023) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        }
                    } else if ("relay2".equals(type)) {
                        if (device.getVersion() == 7) {
                            if ((ds > 333 && ds <= 666) || ds == 1123) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        } else if (device.getVersion() == 8) {
                            if ((ds > 233 && ds <= 466) || ds == 1123) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        }
                    } else if ("relay3".equals(type)) {
                        if (device.getVersion() == 7) {
                            if ((ds > 666 && ds <= 999) || ds == 1223) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        } else if (device.getVersion() == 8) {
                            if ((ds > 466 && ds <= 699) || ds == 1223) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        }
                    } else if ("relay4".equals(type)) {
                        if (device.getVersion() == 8) {
                            if ((ds > 699 && ds <= 999) || ds == 1323) {
                                alltimer[i] = "" + pureCmds[i];
                            }
                        }
                    } else if ("usb1".equals(type)) {
                        if ((ds > 1333 && ds <= 1666) || ds == 1027) {
                            alltimer[i] = "" + pureCmds[i];
                        }
                    } else if ("usb2".equals(type)) {
                        if ((ds > 1666 && ds <= 1999) || ds == 1127) {
                            alltimer[i] = "" + pureCmds[i];
                        }
                    }
                }
            }

            // timer keeps the record indexes of alltimer, so filtered-out records remain as null
            // slots.
            String timer[] = new String[alltimer.length];
            for (int i = 0; i < alltimer.length; i++) {
                // Null slots are records the filter dropped; they are skipped and stay null in
                // timer.
                if (alltimer[i] != null && !"".equals(alltimer[i])) {
                    String subTimer[] = alltimer[i].split("#");
                    try {
                        if (Integer.parseInt(subTimer[1]) > 2000) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Six ids mark delay records: 1023, 1123, 1223 and 1323 for relays 1 to 4, and
                    // 1027 and 1127 for usb1 and usb2.
                    if (subTimer[1].equals("1023") || (subTimer[1].equals("1123") || (subTimer[1].equals("1223"))
                            || (subTimer[1].equals("1323")) || (subTimer[1].equals("1027")) || (subTimer[1].equals("1127")))) {
                        int ds = Integer.parseInt(alltimer[i].split("#")[1]);
                        // A delay id is processed only when type names its own port, so one port's
                        // delay never shows on another.
                        if (ds == 1023) {
                            if (!(type.equals("relay1"))) {
                                continue;
                            }
                        }

                        if (ds == 1123) {
                            if (!(type.equals("relay2"))) {
                                continue;
                            }
                        }

                        if (ds == 1223) {
                            if (!(type.equals("relay3"))) {
                                continue;
                            }
                        }

                        if (ds == 1323) {
                            if (!(type.equals("relay4"))) {
                                continue;
                            }
                        }

                        if (ds == 1027) {
                            if (!(type.equals("usb1"))) {
                                continue;
                            }
                        }

                        if (ds == 1127) {
                            if (!(type.equals("usb2"))) {
                                continue;
                            }
                        }

                        // Delay selection works as in getSmart2Info: the earlier non-zero of open
                        // and close, empty when both are zero, and "dana_close" when the state is
                        // not "y".
                        DelayModel delayModel = MiniUtil.getNearTime(alltimer[i]);
                        if (delayModel.getDelayOpenLongTime() > delayModel.getDelayCloseLongTime()) {

                            time1 = delayModel.getDelayCloseRealTime() + "----n";
                            model.setShowMiniDelay("y");
                        } else {
                            time1 = delayModel.getDelayOpenRealTime() + "----y";
                            model.setShowMiniDelay("y");
                        }

                        if (delayModel.getDelayOpenLongTime() == 0) {
                            time1 = delayModel.getDelayCloseRealTime() + "----n";
                            model.setShowMiniDelay("y");
                        }
                        if (delayModel.getDelayCloseLongTime() == 0) {
                            time1 = delayModel.getDelayOpenRealTime() + "----y";
                            model.setShowMiniDelay("y");
                        }

                        if (delayModel.getDelayOpenLongTime() == 0 && delayModel.getDelayCloseLongTime() == 0) {
                            time1 = "";
                            model.setShowMiniDelay("n");
                        } else {
                            model.setShowMiniDelay("y");

                        }

                        if (delayModel.getDelayState() == null || !"y".equals(delayModel.getDelayState())) {
                            model.setShowMiniDelay("n");
                            time1 = "dana_close";
                        }

                        // With several delay records for the same port, the last one processed
                        // sets this field and time1.
                        model.setMiniDelayStr(alltimer[i]);

                    } else {
                        timer[i] = alltimer[i];
                    }
                }
            }

            model.setDeviceTime(time);
            // Versions are not parsed from this reply either; both are set empty.
            model.setHardV("");
            model.setSoftV("");
            model.setTimerList(timer);
            // The string comparison with the formatted current time clears delays already past.
            if (time1.compareTo(time) < 0) {
                time1 = "";
            }
            model.setDelayTime(time1);
            // The length equals the number of records seen, not the number kept for this port.
            model.setTimerListLength(timer.length);
            model.setBrState("");
            return model;
        } catch (Exception ex) {
            // Any thrown exception ends here, and the caller gets null.
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Empty override: no header setup is done for this class.
     */
    @Override
    public void initHongMiHeader() {

    }

    /**
     * Empty override: connection events are not handled here.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    /**
     * Keeps only the "msgBody" extra of the incoming intent.
     */
    @Override
    public void doReceive(Intent body) {

        String msgBody = body.getStringExtra("msgBody");
        // Overwrites the shared static value, so only the latest message body remains.
        backMsg = msgBody;
    }

}
