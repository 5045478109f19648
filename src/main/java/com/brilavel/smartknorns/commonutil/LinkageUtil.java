package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.DialogInterface;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.database.model.LinkageTempModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.FinalDb;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The conditions of a linkage scene (a scene that a device runs by itself when a sensor or a
 * clock triggers it).
 *
 * A condition goes to the device as "mac#password#trigNum#val1#val2#repeat#set|unset" (missing
 * values are "none"). The trigger number says what is watched:
 * temperature above "0","1" / below "2","3"; light above "4" / below "5","6"; humidity above "7"
 * / below "8"; motion "9"-"11"; schedule slots "12"-"17"; door sensor open "24","26",...,"32" /
 * closed "25",...,"33"; gas "34"; door lock "35"; radio button "36"; device on "37" / off "38";
 * and the kit, power strip, PLC and doorbell numbers of LinkAgeTrigNumUtil.
 *
 * Locally a scene's conditions are one LinkageDetailModel: its mac holds each device once per
 * kind as "mac:kind" joined by ",", trigNum the trigger numbers joined by ",", and each value
 * sits in the field of its trigger number (temp1..4, lum1..3, hum1..2, body1..3, timer1..7,
 * magnetometer1..10, deviceState1..2, doorBell1..3; the others and the kit sensors in val1/val2).
 */
public class LinkageUtil {

    private static final String[] TEMP_ABOVE = {"0", "1"};
    private static final String[] TEMP_BELOW = {"2", "3"};
    private static final String[] LUM_ABOVE = {"4"};
    private static final String[] LUM_BELOW = {"5", "6"};
    private static final String[] HUM_ABOVE = {"7"};
    private static final String[] HUM_BELOW = {"8"};
    private static final String[] BODY = {"9", "10", "11"};
    private static final String[] TIMER = {"12", "13", "14", "15", "16", "17"};
    private static final String[] MC_OPEN = {"24", "26", "28", "30", "32"};
    private static final String[] MC_CLOSE = {"25", "27", "29", "31", "33"};
    private static final String GAS = "34";
    private static final String DOOR_LOCK = "35";
    private static final String RF = "36";
    private static final String DEVICE_OPEN = "37";
    private static final String DEVICE_CLOSE = "38";

    // ---- values as they are stored and uploaded --------------------------------------------

    /** A stored value for upload ("" for none). */
    public static String getData(String value) {
        return value == null ? "" : value;
    }

    /** A temperature or humidity value between the server ("up_"/plain mode) and this app. */
    public static String getData(String value, String mode) {
        return value == null ? "" : value;
    }

    // ---- macs and trigger numbers -------------------------------------------------------------

    /** The device of one kind (":temp", ":mc", ...) in a stored mac list; an untagged mac as is. */
    public static String getMac(String macs, String kind) {
        if (macs == null) {
            return "";
        }
        for (String mac : macs.split(",")) {
            if (mac.endsWith(kind)) {
                return mac.substring(0, mac.length() - kind.length());
            }
        }
        return macs.contains(":") ? "" : macs;
    }

    /** The first device of a scene's conditions, without its kind. */
    public String getMac(LinkageDetailModel model) {
        String macs = model.getMac();
        if (macs == null || macs.isEmpty()) {
            return "";
        }
        String first = macs.split(",")[0];
        int i = first.indexOf(':');
        return i < 0 ? first : first.substring(0, i);
    }

    /** The trigger numbers of a scene's conditions, joined by ",". */
    public String getTrignum(LinkageDetailModel model) {
        return model.getTrigNum() == null ? "" : model.getTrigNum();
    }

    private static boolean in(String value, String[] list) {
        return value != null && Arrays.asList(list).contains(value);
    }

    public static boolean isKitTempTrigNum(String trigNum) {
        return in(trigNum, LinkAgeTrigNumUtil.KIT_TEMP);
    }

    public static boolean isKitHumTrigNum(String trigNum) {
        return in(trigNum, LinkAgeTrigNumUtil.KIT_HUM);
    }

    public static boolean isKitMCTrigNum(String trigNum) {
        return in(trigNum, LinkAgeTrigNumUtil.KIT_MC_OPEN) || in(trigNum, LinkAgeTrigNumUtil.KIT_MC_CLOSE);
    }

    public static boolean isPCDeviceTrigNum(String trigNum) {
        return in(trigNum, LinkAgeTrigNumUtil.PC_DEVICE_TRIGNUM);
    }

    /** The kind tag ("temp", "mc", ...) of a trigger number. */
    private static String kindOf(String t) {
        if (in(t, TEMP_ABOVE) || in(t, TEMP_BELOW) || isKitTempTrigNum(t)) return "temp";
        if (in(t, HUM_ABOVE) || in(t, HUM_BELOW) || isKitHumTrigNum(t)) return "hum";
        if (in(t, LUM_ABOVE) || in(t, LUM_BELOW)) return "lum";
        if (in(t, BODY) || in(t, LinkAgeTrigNumUtil.KIT_BODY)) return "body";
        if (in(t, TIMER)) return "timer";
        if (in(t, MC_OPEN) || in(t, MC_CLOSE) || isKitMCTrigNum(t)) return "mc";
        if (DEVICE_OPEN.equals(t) || DEVICE_CLOSE.equals(t) || isPCDeviceTrigNum(t)) return "deviceState";
        if (GAS.equals(t)) return "gas";
        if (DOOR_LOCK.equals(t)) return "kkSmartLock";
        if (RF.equals(t)) return "rf";
        if (in(t, LinkAgeTrigNumUtil.PLC_UP_TRIGNUM) || in(t, LinkAgeTrigNumUtil.PLC_DOWM_TRIGNUM)) return "plc";
        if (in(t, LinkAgeTrigNumUtil.DOORBELL_NODE_CLICK)) return "doorbell";
        return "timer";
    }

    /**
     * A free trigger number on a device for a condition of this type (0 schedule, 2 temperature,
     * 3 humidity, 4 light, 5 door sensor, 6 device state), above/open or below/closed as asked;
     * a kit (version 9) and a power strip (versions 7 and 8) use their own numbers. "none" when
     * every number of the kind is taken by the device's conditions.
     */
    public static String getTrigNum(Context context, int type, boolean isSensor, boolean isMoreOrOpen, String mac) {
        DeviceModel device = DeviceDao.getDeviceByMac(context, mac);
        int version = device == null ? 0 : device.getVersion();
        boolean kit = version == 9;
        String[] candidates;
        switch (type) {
            case 2:
                candidates = kit ? LinkAgeTrigNumUtil.KIT_TEMP : (isMoreOrOpen ? TEMP_ABOVE : TEMP_BELOW);
                break;
            case 3:
                candidates = kit ? LinkAgeTrigNumUtil.KIT_HUM : (isMoreOrOpen ? HUM_ABOVE : HUM_BELOW);
                break;
            case 4:
                candidates = isMoreOrOpen ? LUM_ABOVE : LUM_BELOW;
                break;
            case 5:
                candidates = kit ? (isMoreOrOpen ? LinkAgeTrigNumUtil.KIT_MC_OPEN : LinkAgeTrigNumUtil.KIT_MC_CLOSE)
                        : (isMoreOrOpen ? MC_OPEN : MC_CLOSE);
                break;
            case 6:
                if (version == 7 || version == 8) {
                    candidates = isMoreOrOpen
                            ? new String[]{LinkAgeTrigNumUtil.PC_DEVICE_OPEN1[0], LinkAgeTrigNumUtil.PC_DEVICE_OPEN2[0], LinkAgeTrigNumUtil.PC_DEVICE_OPEN3[0]}
                            : new String[]{LinkAgeTrigNumUtil.PC_DEVICE_CLOSE1[0], LinkAgeTrigNumUtil.PC_DEVICE_CLOSE2[0], LinkAgeTrigNumUtil.PC_DEVICE_CLOSE3[0]};
                } else {
                    candidates = new String[]{isMoreOrOpen ? DEVICE_OPEN : DEVICE_CLOSE};
                }
                break;
            case 1:
                candidates = kit ? LinkAgeTrigNumUtil.KIT_BODY : BODY;
                break;
            default:
                candidates = TIMER;
                break;
        }
        List<String> used = new ArrayList<String>();
        List<LinkageDetailModel> rows = FinalDb.create(context, false).findAllByWhere(LinkageDetailModel.class,
                "mac like ?", new Object[]{"%" + mac + "%"});
        if (rows != null) {
            for (LinkageDetailModel row : rows) {
                if (row.getTrigNum() != null) {
                    used.addAll(Arrays.asList(row.getTrigNum().split(",")));
                }
            }
        }
        for (String candidate : candidates) {
            if (!used.contains(candidate)) {
                return candidate;
            }
        }
        return "none";
    }

    // ---- the condition being edited ----------------------------------------------------------

    /**
     * Fills the condition being edited: val1 and val2 become its result ("val1" or "val1,val2"),
     * repeat its repeat; "unset" conditions carry no values.
     */
    public static LinkageTempModel setLinkageTemp(LinkageTempModel ltm, String trigNum, String val1, String val2,
            String repeat, String setFlag) {
        if (ltm == null) {
            ltm = new LinkageTempModel();
        }
        ltm.setTrignum(trigNum);
        if ("unset".equals(setFlag)) {
            ltm.setResult("none");
            ltm.setRepart("none");
        } else {
            ltm.setResult("none".equals(val2) && !"none".equals(val1) ? val1 : val1 + "," + val2);
            ltm.setRepart(repeat);
        }
        return ltm;
    }

    /** The condition as the device reads it: "mac#password#trigNum#val1#val2#repeat#set|unset". */
    public String getLinkageChange(LinkageTempModel ltm, String mac, String pwd) {
        String result = ltm.getResult() == null ? "none" : ltm.getResult();
        String[] values = result.split(",", 2);
        String val1 = values[0].isEmpty() ? "none" : values[0];
        String val2 = values.length > 1 ? values[1] : "none";
        String repeat = ltm.getRepart() == null || ltm.getRepart().isEmpty() ? "none" : ltm.getRepart();
        String flag = "none".equals(val1) && values.length < 2 ? "unset" : "set";
        return mac + "#" + pwd + "#" + ltm.getTrignum() + "#" + val1 + "#" + val2 + "#" + repeat + "#" + flag;
    }

    /** Every stored condition of the scene as an "unset" condition, each led by "%". */
    public static String getDeleteConditions(Context context, List<LinkageDetailModel> models) {
        StringBuilder sb = new StringBuilder();
        if (models == null) {
            return "";
        }
        LinkageUtil util = new LinkageUtil();
        for (LinkageDetailModel model : models) {
            if (model.getTrigNum() == null || model.getTrigNum().isEmpty()) {
                continue;
            }
            for (String trigNum : model.getTrigNum().split(",")) {
                String mac = getMac(model.getMac(), ":" + kindOf(trigNum));
                LinkageTempModel ltm = setLinkageTemp(null, trigNum, "none", "none", "none", "unset");
                sb.append('%').append(util.getLinkageChange(ltm, mac, DataUtil.getDevicePWD(context, mac)));
            }
        }
        return sb.toString();
    }

    /**
     * The actions of the scene as the device runs them, "%"-joined "mac#type#action#delay" (delay
     * in seconds, the sum of the delay steps before it). "privarex" when a camera step would come
     * after a delay, which a camera cannot do.
     */
    public String getActionCmd(Context context, List<SceneDetailModel> details, FinalDb db) {
        StringBuilder sb = new StringBuilder();
        long delay = 0;
        for (SceneDetailModel detail : details) {
            if (detail.getType() == 1) {
                delay += detail.getHour() * 3600L + detail.getMinute() * 60L + detail.getSecond();
                continue;
            }
            if (detail.getType() == 500 && delay > 0) {
                return "privarex";
            }
            if (sb.length() > 0) {
                sb.append('%');
            }
            sb.append(detail.getMac()).append('#').append(detail.getType()).append('#')
                    .append(detail.getAction()).append('#').append(delay);
        }
        return sb.toString();
    }

    // ---- storing the conditions the device accepted ------------------------------------------

    private static String joined(String list, String item) {
        if (list == null || list.isEmpty()) {
            return item;
        }
        return Arrays.asList(list.split(",")).contains(item) ? list : list + "," + item;
    }

    private static int indexIn(String t, String[] list) {
        return Arrays.asList(list).indexOf(t);
    }

    private static void setValue(LinkageDetailModel m, String t, String val) {
        int i;
        if ((i = indexIn(t, TEMP_ABOVE)) >= 0) {
            if (i == 0) m.setTemp1(val); else m.setTemp2(val);
        } else if ((i = indexIn(t, TEMP_BELOW)) >= 0) {
            if (i == 0) m.setTemp3(val); else m.setTemp4(val);
        } else if (in(t, LUM_ABOVE)) {
            m.setLum1(val);
        } else if ((i = indexIn(t, LUM_BELOW)) >= 0) {
            if (i == 0) m.setLum2(val); else m.setLum3(val);
        } else if (in(t, HUM_ABOVE)) {
            m.setHum1(val);
        } else if (in(t, HUM_BELOW)) {
            m.setHum2(val);
        } else if ((i = indexIn(t, BODY)) >= 0) {
            if (i == 0) m.setBody1(val); else if (i == 1) m.setBody2(val); else m.setBody3(val);
        } else if ((i = indexIn(t, TIMER)) >= 0) {
            switch (i) {
                case 0: m.setTimer1(val); break;
                case 1: m.setTimer2(val); break;
                case 2: m.setTimer4(val); break;
                case 3: m.setTimer5(val); break;
                case 4: m.setTimer6(val); break;
                default: m.setTimer7(val); break;
            }
        } else if (t != null && t.matches("\\d+") && Integer.parseInt(t) >= 24 && Integer.parseInt(t) <= 33) {
            switch (Integer.parseInt(t) - 23) {
                case 1: m.setMagnetometer1(val); break;
                case 2: m.setMagnetometer2(val); break;
                case 3: m.setMagnetometer3(val); break;
                case 4: m.setMagnetometer4(val); break;
                case 5: m.setMagnetometer5(val); break;
                case 6: m.setMagnetometer6(val); break;
                case 7: m.setMagnetometer7(val); break;
                case 8: m.setMagnetometer8(val); break;
                case 9: m.setMagnetometer9(val); break;
                default: m.setMagnetometer10(val); break;
            }
        } else if (DEVICE_OPEN.equals(t) || in(t, new String[]{"76", "78", "80"})) {
            m.setDeviceState1(val);
        } else if (DEVICE_CLOSE.equals(t) || in(t, new String[]{"77", "79", "81"})) {
            m.setDeviceState2(val);
        } else if (in(t, LinkAgeTrigNumUtil.DOORBELL_NODE_CLICK)) {
            m.setDoorBell1(val);
        } else {
            String[] values = val.split(",", 2);
            m.setVal1(values[0]);
            m.setVal2(values.length > 1 ? values[1] : "");
        }
    }

    private static String getValue(LinkageDetailModel m, String t) {
        int i;
        if ((i = indexIn(t, TEMP_ABOVE)) >= 0) return i == 0 ? m.getTemp1() : m.getTemp2();
        if ((i = indexIn(t, TEMP_BELOW)) >= 0) return i == 0 ? m.getTemp3() : m.getTemp4();
        if (in(t, LUM_ABOVE)) return m.getLum1();
        if ((i = indexIn(t, LUM_BELOW)) >= 0) return i == 0 ? m.getLum2() : m.getLum3();
        if (in(t, HUM_ABOVE)) return m.getHum1();
        if (in(t, HUM_BELOW)) return m.getHum2();
        if ((i = indexIn(t, BODY)) >= 0) return i == 0 ? m.getBody1() : i == 1 ? m.getBody2() : m.getBody3();
        if ((i = indexIn(t, TIMER)) >= 0) {
            String[] timers = {m.getTimer1(), m.getTimer2(), m.getTimer4(), m.getTimer5(), m.getTimer6(), m.getTimer7()};
            return timers[i];
        }
        if (t.matches("\\d+") && Integer.parseInt(t) >= 24 && Integer.parseInt(t) <= 33) {
            String[] mcs = {m.getMagnetometer1(), m.getMagnetometer2(), m.getMagnetometer3(), m.getMagnetometer4(),
                    m.getMagnetometer5(), m.getMagnetometer6(), m.getMagnetometer7(), m.getMagnetometer8(),
                    m.getMagnetometer9(), m.getMagnetometer10()};
            return mcs[Integer.parseInt(t) - 24];
        }
        if (DEVICE_OPEN.equals(t) || in(t, new String[]{"76", "78", "80"})) return m.getDeviceState1();
        if (DEVICE_CLOSE.equals(t) || in(t, new String[]{"77", "79", "81"})) return m.getDeviceState2();
        if (in(t, LinkAgeTrigNumUtil.DOORBELL_NODE_CLICK)) return m.getDoorBell1();
        String val2 = m.getVal2();
        return val2 == null || val2.isEmpty() ? m.getVal1() : m.getVal1() + "," + val2;
    }

    /**
     * The scene's stored conditions with one more accepted condition: its device (tagged with its
     * kind), its trigger number and value, its repeat, and for the kit's temperature and humidity
     * the node's short address (extra).
     */
    public static LinkageDetailModel setLinkageDetailModel(Context context, String trigNum, String sceneId, String mac,
            String val, String repeat, String extra) {
        List<LinkageDetailModel> rows = FinalDb.create(context, false).findAllByWhere(LinkageDetailModel.class,
                "linkageId = ?", new Object[]{sceneId});
        LinkageDetailModel model = rows != null && rows.size() > 0 ? rows.get(0) : new LinkageDetailModel();
        model.setLinkageId(sceneId);
        model.setMac(joined(model.getMac(), mac + ":" + kindOf(trigNum)));
        model.setPwd(DataUtil.getDevicePWD(context, mac));
        model.setTrigNum(joined(model.getTrigNum(), trigNum));
        setValue(model, trigNum, val);
        if (repeat != null && !repeat.isEmpty()) {
            model.setRepart(repeat);
        }
        if (extra != null && !extra.isEmpty()) {
            model.setShortAddress(extra);
        }
        return model;
    }

    /** The scene's linkage record: its number, when it was made and which kinds it watches. */
    public static LinkageModel setLinkageModel(Context context, List<String> trigNums, String sceneId, String linkageNum) {
        LinkageModel model = new LinkageModel();
        model.setSceneId(sceneId);
        model.setLinkageNum(linkageNum);
        model.setAddtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        List<String> kinds = new ArrayList<String>();
        for (String trigNum : trigNums) {
            kinds.add(kindOf(trigNum));
        }
        model.setHasTemp(kinds.contains("temp") ? "y" : "n");
        model.setHasHum(kinds.contains("hum") ? "y" : "n");
        model.setHasLum(kinds.contains("lum") ? "y" : "n");
        model.setHasBody(kinds.contains("body") ? "y" : "n");
        model.setHasTimer(kinds.contains("timer") ? "y" : "n");
        model.setHasMagnetometer(kinds.contains("mc") ? "y" : "n");
        model.setHasDeviceState(kinds.contains("deviceState") ? "y" : "n");
        model.setHasPlc(kinds.contains("plc") ? "y" : "n");
        model.setHasDoorbell(kinds.contains("doorbell") ? "y" : "n");
        model.setHasGas(kinds.contains("gas") ? "y" : "n");
        return model;
    }

    public static boolean isNullLinkageInfo(LinkageModel model) {
        return model == null || model.getLinkageNum() == null || model.getLinkageNum().isEmpty();
    }

    /** A random linkage number for a new linkage scene (8 digits). */
    public static String getRandom() {
        return String.valueOf(10000000 + new Random().nextInt(90000000));
    }

    // ---- reading the stored conditions ---------------------------------------------------------

    private static String findTrig(List<LinkageDetailModel> models, String kind) {
        if (models == null || models.isEmpty() || models.get(0).getTrigNum() == null) {
            return null;
        }
        for (String t : models.get(0).getTrigNum().split(",")) {
            if (kind.equals(kindOf(t))) {
                return t;
            }
        }
        return null;
    }

    private static boolean isNull(List<LinkageDetailModel> models, String kind) {
        return findTrig(models, kind) == null;
    }

    /** The stored condition of a kind: its trigger number, value and repeat (empty when none). */
    private static LinkageTempModel info(List<LinkageDetailModel> models, String kind) {
        LinkageTempModel ltm = new LinkageTempModel();
        String t = findTrig(models, kind);
        ltm.setTrignum(t == null ? "" : t);
        ltm.setResult(t == null ? "" : getData(getValue(models.get(0), t)));
        ltm.setRepart(t == null ? "" : getData(models.get(0).getRepart()));
        return ltm;
    }

    public static boolean isTempNull(List<LinkageDetailModel> models) {
        return isNull(models, "temp");
    }

    public static boolean isHumNull(List<LinkageDetailModel> models) {
        return isNull(models, "hum");
    }

    public static boolean isLumNull(List<LinkageDetailModel> models) {
        return isNull(models, "lum");
    }

    public static boolean isBodyNull(List<LinkageDetailModel> models) {
        return isNull(models, "body");
    }

    public static boolean isMagnetometerNull(List<LinkageDetailModel> models) {
        return isNull(models, "mc");
    }

    public static boolean isDeviceStateNull(List<LinkageDetailModel> models) {
        return isNull(models, "deviceState");
    }

    /** No schedule with an end time (a time span). */
    public static boolean isTimerSectionNull(List<LinkageDetailModel> models) {
        String t = findTrig(models, "timer");
        return t == null || !getData(getValue(models.get(0), t)).contains(",");
    }

    /** No schedule at a single time. */
    public static boolean isTimerPointNull(List<LinkageDetailModel> models) {
        String t = findTrig(models, "timer");
        return t == null || getData(getValue(models.get(0), t)).contains(",");
    }

    /**
     * The temperature condition; its result reads ">=25°C" or "<=25°C" (above: the first value,
     * below: the second).
     */
    public static LinkageTempModel getLinkageTempInfo(List<LinkageDetailModel> models) {
        LinkageTempModel ltm = info(models, "temp");
        String t = ltm.getTrignum();
        if (!t.isEmpty()) {
            boolean above = in(t, TEMP_ABOVE);
            ltm.setResult((above ? ">=" : "<=") + threshold(ltm.getResult(), above) + "°C");
        }
        return ltm;
    }

    /** The humidity condition; its result reads ">=60%" or "<=60%". */
    public static LinkageTempModel getLinkageHumInfo(List<LinkageDetailModel> models) {
        LinkageTempModel ltm = info(models, "hum");
        String t = ltm.getTrignum();
        if (!t.isEmpty()) {
            boolean above = in(t, HUM_ABOVE);
            ltm.setResult((above ? ">=" : "<=") + threshold(ltm.getResult(), above) + "%");
        }
        return ltm;
    }

    /** The value of "min,max" that a condition compares with (a kit's val1/val2 the same way). */
    private static String threshold(String value, boolean above) {
        String[] values = value.split(",");
        if (values.length > 1 && !above) {
            return values[1];
        }
        return values[0];
    }

    /** The light condition; its result is the light level (1 to 3). */
    public static LinkageTempModel getLinkageLumInfo(List<LinkageDetailModel> models) {
        return info(models, "lum");
    }

    public static LinkageTempModel getLinkageBodyInfo(List<LinkageDetailModel> models) {
        return info(models, "body");
    }

    /** The schedule; its result is "start" or "start,end" and its repeat the week days. */
    public static LinkageTempModel getLinkageTimer(List<LinkageDetailModel> models) {
        return info(models, "timer");
    }

    public static LinkageTempModel getMagnetometer1Info(List<LinkageDetailModel> models) {
        return info(models, "mc");
    }

    public static LinkageTempModel getDeviceStateInfo(List<LinkageDetailModel> models) {
        return info(models, "deviceState");
    }

    public static LinkageTempModel getDoorBellInfo(List<LinkageDetailModel> models) {
        return info(models, "rf");
    }

    /** A power-line (PLC) or doorbell condition. */
    public static LinkageTempModel getPlcInfo(List<LinkageDetailModel> models) {
        LinkageTempModel ltm = info(models, "plc");
        return ltm.getTrignum().isEmpty() ? info(models, "doorbell") : ltm;
    }

    public static LinkageTempModel getLinkageGasInfo(List<LinkageDetailModel> models) {
        return info(models, "gas");
    }

    public static LinkageTempModel getLinkageDoorLockInfo(List<LinkageDetailModel> models) {
        return info(models, "kkSmartLock");
    }

    // ---- texts and pictures -------------------------------------------------------------------

    /** The time of day of a stored schedule time ("yyyy-MM-dd-HH:mm:ss" gives "HH:mm"). */
    public static String getTimer(String time) {
        if (time == null) {
            return "";
        }
        String[] parts = time.split("-");
        String clock = parts[parts.length - 1];
        String[] hms = clock.split(":");
        return hms.length >= 2 ? hms[0] + ":" + hms[1] : clock;
    }

    /** "＞" or "＜" and the light level of a light condition. */
    public static String getLumStr(String trigNum, String level) {
        return (in(trigNum, LUM_ABOVE) ? "＞" : "＜") + level;
    }

    public static String getMagnetometerStr(String trigNum) {
        Context context = BaseApplication.getInstance();
        boolean open = in(trigNum, MC_OPEN) || in(trigNum, LinkAgeTrigNumUtil.KIT_MC_OPEN);
        return context.getResources().getString(open ? R.string.scene_condition_door_open : R.string.scene_condition_door_close);
    }

    public static String getDeviceStateStr(Context context, String trigNum) {
        boolean on = DEVICE_OPEN.equals(trigNum) || in(trigNum, new String[]{"76", "78", "80"});
        return context.getResources().getString(on ? R.string.scene_condition_plug_on : R.string.scene_condition_plug_off);
    }

    /** Kinds of scene whose condition is set elsewhere: 1 schedule, 2 motion, 3 temperature, 4 humidity, 5 light, 6 door sensor, 7 device, 8 radio, 9 PLC, 10 doorbell. */
    public static int getVirtualImg(int linkType) {
        switch (linkType) {
            case 1: return R.drawable.linkage_set_clock;
            case 2: return R.drawable.linkage_set_body;
            case 3: return R.drawable.linkage_set_temp;
            case 4: return R.drawable.linkage_set_hum;
            case 5: return R.drawable.linkage_set_lum;
            case 6: return R.drawable.linkage_set_mc;
            default: return R.drawable.linkage_set_device;
        }
    }

    public static int getVirtualListImg(int linkType) {
        switch (linkType) {
            case 1: return R.drawable.linkage_list_clock;
            case 2: return R.drawable.linkage_list_body;
            case 3: return R.drawable.linkage_list_humiture;
            case 4: return R.drawable.linkage_list_hum;
            case 5: return R.drawable.linkage_list_lum;
            default: return R.drawable.linkage_list_manually;
        }
    }

    public static String getVirtualStr(int linkType) {
        Context context = BaseApplication.getInstance();
        int res;
        switch (linkType) {
            case 1: res = R.string.scene_condition_schedule; break;
            case 2: res = R.string.scene_condition_setting_motion_sensor; break;
            case 3: res = R.string.scene_condition_environmental_sensor; break;
            case 4: res = R.string.scene_condition_humidity; break;
            case 5: res = R.string.scene_condition_light; break;
            case 6: res = R.string.scene_condition_setting_door_sensor; break;
            case 7: res = R.string.scene_condition_setting_plug; break;
            default: res = R.string.scene_condition_auto; break;
        }
        return context.getResources().getString(res);
    }

    /** A single-choice dialog (see DialogUtil.getBuilder), the first item or the given one checked. */
    public static void getBuilder(Context context, String title, String[] items, DialogInterface.OnClickListener yesClick,
            ChoiceOnClickListener listener) {
        DialogUtil.getBuilder(context, title, items, 0, yesClick, listener);
    }

    public static void getBuilder(Context context, String title, String[] items, DialogInterface.OnClickListener yesClick,
            ChoiceOnClickListener listener, int currentIndex) {
        DialogUtil.getBuilder(context, title, items, currentIndex, yesClick, listener);
    }
}
