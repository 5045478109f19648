/*
 * Turns stored codes into display values through static helpers: temperatures converted by a saved
 * unit preference, ZigBee node code strings paired with numeric device types, trigger, status and
 * button codes mapped to localized text, drawables and layouts, plus Wi-Fi address, version and
 * text checks. Nearly every method is a standalone lookup with a fallback value. Several tables
 * share one numbering, though (device types 201–232, trigger ids 0–11, remote types 1–14, button
 * values 1–23), and must change together. Shared inputs are the "temperature_standard" preference,
 * CommonMap.APP_PRODUCT_TYPE, the application config, the device and remote tables and the Wi-Fi
 * state.
 */
package com.brilavel.smartknorns.commonutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.brilavel.smartknorns.activity.WebActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.BaseConfig;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.base.model.SupportDevice;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.util.CommonUtil;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * No instance is ever needed: every method is static and none keeps state between calls, so the
 * order of calls never matters.
 */
public class DataUtil {

    /**
     * True means Celsius. It reads the same preference key as shiftTemperature and
     * shiftTemperatureUnit. Only the exact lowercase value "f" selects Fahrenheit, so a missing
     * key, null, "F" or any other text all count as Celsius.
     */
    public static boolean isC(Context mcontext) {
        String s = LocalInfoUtil.getValueFromSP(mcontext, "kit_nodes", "temperature_standard");
        if (s != null && "f".equals(s)) {
            return false;
        }
        return true;
    }
    /**
     * Converts a Celsius reading to Fahrenheit text with F = C × 1.8 + 32, rounded to one decimal.
     * Example: "25℃" gives 25 × 1.8 + 32 = 77.0, returned as "77.0℉". "25.5" gives 77.9 and is
     * returned as "77.9" with no unit, because only inputs that carried a unit get one back.
     */
    public static String cToF(String c) {
        // Null and the placeholders "N/A" and "--" are passed on as "--" without parsing, so a
        // missing reading stays a dash in either unit.
        if (c != null && !c.equals("N/A")&&!c.equals("--")) {
            try {
                if (c.endsWith("℃")) {
                    // split keeps the text before the first ℃. An input that is only the unit sign
                    // leaves no element to index, and that failure, like any parse failure, ends
                    // in the catch below.
                    float tem = Float.parseFloat(c.split("℃")[0]);
                    tem = tem * 1.8F + 32.0F;
                    // Locale.ENGLISH forces a dot as the decimal separator, so the text is the
                    // same on a device set to a locale that writes decimals with a comma.
                    return String.format(Locale.ENGLISH, "%.1f", tem) +"℉";
                } else if(c.endsWith("°")){
                    // Inputs ending in the plain degree sign are treated as Celsius too and come
                    // back with ℉.
                    float tem = Float.parseFloat(c.split("°")[0]);
                    tem = tem * 1.8F + 32.0F;
                    return String.format(Locale.ENGLISH, "%.1f", tem) +"℉";
                }else{
                    float tem = Float.parseFloat(c);
                    tem = tem * 1.8F + 32.0F;
                    return 	"" + String.format(Locale.ENGLISH, "%.1f", tem) ;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "--";
    }
    /**
     * Converts a Fahrenheit reading to Celsius text with C = (F − 32) / 1.8, to one decimal.
     * Example: "77℉" gives (77 − 32) / 1.8 = 25.0, returned as "25.0℃". "98.6" gives 37.0,
     * returned as "37.0" without a unit. Null and "N/A" come back as "N/A". Unlike cToF, "--" is
     * not filtered, so it fails parsing and gives "".
     */
    public static String fToC(String f) {
        if (f != null  && !f.equals("N/A")) {
            try {
                float tem;
                // The ℉ test uses contains, so the sign may sit anywhere; the number is taken from
                // the text before its first occurrence.
                if (f.contains("℉")) {
                    tem = Float.parseFloat(f.split("℉")[0]);
                } else  if(f.endsWith("°")){
                    tem = Float.parseFloat(f.split("°")[0]);
                    return String.format(Locale.ENGLISH, "%.1f", tem) +"℃";
                } else {
                    tem = Float.parseFloat(f);
                    tem = (float) ((tem - 32) / 1.8);
                    return "" +  String.format(Locale.ENGLISH, "%.1f", tem) ;
                }
                // Only the ℉ branch reaches this point, since the other two branches return on
                // their own.
                tem = (float) ((tem - 32) / 1.8);
                return String.format(Locale.ENGLISH, "%.1f", tem) + "℃";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "N/A";
    }

    /**
     * Converts for display only when the user chose Fahrenheit. Otherwise the input, Celsius text
     * from the device, is returned untouched, null included. The preference is read on every call,
     * so a change of unit takes effect on the next call.
     */
    public static String shiftTemperature(Context mcontext, String temperature) {
        String s = LocalInfoUtil.getValueFromSP(mcontext, "kit_nodes", "temperature_standard");
        if (s != null && "f".equals(s)) {
            return cToF(temperature);
        }
        return temperature;
    }

    /**
     * Gives the unit sign that matches shiftTemperature's output under the same preference, so
     * labels and values agree.
     */
    public static String shiftTemperatureUnit(Context mcontext) {
        String s = LocalInfoUtil.getValueFromSP(mcontext, "kit_nodes", "temperature_standard");
        if (s != null && "f".equals(s)) {
            return "℉";
        }
        return "℃";
    }

    /**
     * Maps a node code string to its numeric device type, the reverse of getZgbType for the codes
     * listed here. Unlisted codes fall to 209, and so do null and the names getZgbType gives to
     * 207 and 210–216, such as "smartlock_zigbee". A round trip through getZgbType and back
     * therefore returns the same number only for the listed codes and for 209 itself.
     */
    public static int switchZigbeeNodeTypeToInt(String nodeCode) {
        // zigbee节点特殊处理，未匹配时为minik
        int type = 209;
        if ("rt_zigbee".equals(nodeCode)) {
            type = 201;
        } else if ("mc_zigbee".equals(nodeCode)) {
            type = 202;
        } else if ("tp_zigbee".equals(nodeCode)) {
            type = 203;
        } else if ("switch_zigbee".equals(nodeCode)) {
            type = 217;
        } else if ("wall-switch1g_zigbee".equals(nodeCode)) {
            type = 204;
        } else if ("wall-switch2g_zigbee".equals(nodeCode)) {
            type = 205;
        } else if ("wall-switch3g_zigbee".equals(nodeCode)) {
            type = 206;
        } else if ("curtain_zigbee".equals(nodeCode)) {
            type = 208;
        } else if ("curtain1g_zigbee".equals(nodeCode)) {
            type = 224;
        } else if ("curtain2g_zigbee".equals(nodeCode)) {
            type = 225;
        } else if ("dimmerswitch_zigbee".equals(nodeCode)) {
            type = 228;
        } else if ("pushercurtain_zigbee".equals(nodeCode)) {
            type = 226;
        } else if ("sospanel_zigbee".equals(nodeCode)) {
            type = 227;
        } else if ("quickpanel3g_zigbee".equals(nodeCode)) {
            type = 229;
        } else if ("scenepanel3g_zigbee".equals(nodeCode)) {
            type = 230;
        } else if ("scenepanel4g_zigbee".equals(nodeCode)) {
            type = 231;
        } else if ("smokedetector_zigbee".equals(nodeCode)) {
            type = 219;
        } else if ("water_zigbee".equals(nodeCode)) {
            type = 218;
        } else if ("gasdetector_zigbee".equals(nodeCode)) {
            type = 220;
        } else if ("indoorsiren_zigbee".equals(nodeCode)) {
            type = 221;
        } else if ("plugxb10_zigbee".equals(nodeCode)) {
            type = 222;
        } else if ("plugxb16_zigbee".equals(nodeCode)) {
            type = 223;
        } else if ("doorlockym_zigbee".equals(nodeCode)) {
            type = 232;
        }
        return type;
    }

    /**
     * Gives the node code string for device types 201 to 232, the form used in node records and
     * shortcut types. Any other number yields null, which shortCutType turns into an empty string.
     */
    public static String getZgbType(int type) {
        String zgbType;
        switch (type) {
            case 201:
                zgbType = "rt_zigbee";
                break;
            case 202:
                zgbType = "mc_zigbee";
                break;
            case 203:
                zgbType = "tp_zigbee";
                break;
            case 204:
                zgbType = "wall-switch1g_zigbee";
                break;
            case 205:
                zgbType = "wall-switch2g_zigbee";
                break;
            case 206:
                zgbType = "wall-switch3g_zigbee";
                break;
            case 207:
                zgbType = "smartlock_zigbee";
                break;
            case 208:
                zgbType = "curtain_zigbee";
                break;
            case 209:
                zgbType = "minik_zigbee";
                break;
            case 210:
                zgbType = "singlefire1_zigbee";
                break;
            case 211:
                zgbType = "singlefire2_zigbee";
                break;
            case 212:
                zgbType = "singlefire3_zigbee";
                break;
            case 213:
                zgbType = "sceneswitch_zigbee";
                break;
            case 214:
                zgbType = "scenebutton_zigbee";
                break;
            case 215:
                zgbType = "socket10a_zigbee";
                break;
            case 216:
                zgbType = "socket16a_zigbee";
                break;
            case 217:
                zgbType = "switch_zigbee";
                break;
            case 218:
                zgbType = "water_zigbee";
                break;
            case 219:
                zgbType = "smokedetector_zigbee";
                break;
            case 220:
                zgbType = "gasdetector_zigbee";
                break;
            case 221:
                zgbType = "indoorsiren_zigbee";
                break;
            case 222:
                zgbType = "plugxb10_zigbee";
                break;
            case 223:
                zgbType = "plugxb16_zigbee";
                break;
            case 224:
                zgbType = "curtain1g_zigbee";
                break;
            case 225:
                zgbType = "curtain2g_zigbee";
                break;
            case 226:
                zgbType = "pushercurtain_zigbee";
                break;
            case 227:
                zgbType = "sospanel_zigbee";
                break;
            case 228:
                zgbType = "dimmerswitch_zigbee";
                break;
            case 229:
                zgbType = "quickpanel3g_zigbee";
                break;
            case 230:
                zgbType = "scenepanel3g_zigbee";
                break;
            case 231:
                zgbType = "scenepanel4g_zigbee";
                break;
            case 232:
                zgbType = "doorlockym_zigbee";
                break;
            default:
                zgbType = null;
                break;
        }
        return zgbType;
    }

    public static boolean isEmail(String Email) {
        boolean b = false;
        if (Email == null || "".equals(Email)) {
            return false;
        } else {
            String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(Email);
            b = m.matches();
        }
        return b;
    }


    /**
     * 获取当前版本
     */
    public static String getVersion(Context mContext) {
        // Returns "V" followed by the installed versionName. If the package lookup throws, the
        // stack trace is printed and the fallback "0" is returned, which has no "V" prefix.
        String version = "0";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = "V" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 用于判断通用版 1：是通用版 0：是定制版
     */
    public static String isCommonAccount(Context mContext) {
        // Answers with the strings "1" or "0", not a boolean. A null, empty or "kk10" product type
        // counts as the common build ("1"); anything else is a custom build ("0").
        String productType = CommonMap.APP_PRODUCT_TYPE;
        if (productType == null || productType.isEmpty() || productType.equals("kk10")) {
            return "1";
        }
        return "0";
    }

    /**
     * Builds a dotted address from the three low bytes of an address int, lowest byte first as the
     * Wi-Fi APIs pack it, and forces the last octet to 255. Example: 0x6401A8C0 gives
     * 192.168.1.255. The netmask is not consulted, unlike getBroadcastAddress.
     */
    public static String intToIp255(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + ".255";
    }

    /**
     * 是否支持设备
     */
    public static boolean isSupportDevice(int deviceType) {
        // Scans the supported-device list of the application config for a matching type, and the
        // first match ends the scan. A missing config or a null or empty list all give false.
        BaseConfig existedConfig = BaseApplication.getInstance().getConfig();
        if (existedConfig != null) {
            SupportDevice[] supportDevices = existedConfig.getSupportDevices();
            if (supportDevices != null && supportDevices.length > 0) {
                for (int j = 0; j < supportDevices.length; j++) {
                    if (supportDevices[j].getType() == deviceType) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取设备类型
     */
    public static int getDeviceType(String name) {
        // Classifies a device by tags embedded in its name, tested in this order so the first tag
        // found wins. A name with no '#' at all is type 1, and a name whose tags match none of
        // these is -1. Example: "x#hv1#us" gives 3 while "x#hv1#eu" gives 18. The name must not be
        // null.
        if (name.contains("#kbulb")) {
            return 65;
        } else if (name.contains("#klight_hv")) {
            return 60;
        } else if (name.contains("#k1-pro")) {
            return 11;
        } else if (name.contains("#humi_hv")) {
            return 50;
        } else if (name.contains("#h8002_hv")) {
            return 51;
        } else if (name.contains("#mini_eu")) {
            return 12;
        } else if (name.contains("#bridge")) {
            return 9;
        } else if (name.indexOf("#") < 0) {
            return 1;
        } else if (name.contains("#hub_rc_hv")) {
            return 13;
        } else if (name.contains("#hub_rcl_hv")) {
            return 66;
        } else if (name.contains("#plug_br")) {
            return 14;
        } else if (name.contains("#hv1") && name.contains("#us")) {
            return 3;
        } else if (name.contains("#hv1") && !name.contains("#us")) {
            return 18;
        } else if (name.contains("#hv2")) {
            return 4;
        } else if (name.contains("#kit-pro")) {
            return 19;
        } else if (name.contains("#zapper")) {
            return 63;
        }
        return -1;
    }

    /**
     * 更新位置
     */
    public static Map<String, Integer> getPosition(List<Map<String, Integer>> list, int x, int y) {
        // Finds which slot a point occupies and returns its 1-based column and row in a
        // three-column grid. The list's points sit 20 pixels up and left of the given coordinates,
        // hence the match on x − 20 and y − 20. count is the 1-based index of the match, or the
        // list size when nothing matches. Example: a match at the 5th point gives column 5 % 3 = 2
        // and row 5 / 3 + 1 = 2; the 6th gives column 3, row 2.
        int count = 0;
        for (Map<String, Integer> map : list) {
            count++;
            // Each map must hold both "x" and "y"; a missing key unboxes null and throws.
            int px = map.get("x");
            int py = map.get("y");
            if (px == x - 20 && py == y - 20) {
                break;
            }
        }
        Map<String, Integer> pointMap = new HashMap<>();
        // A remainder of 0 means the last column, and then the row is the quotient itself rather
        // than quotient + 1. An empty list leaves count at 0, giving column 3, row 0.
        pointMap.put("x", count % 3 == 0 ? 3 : count % 3);
        pointMap.put("y", count % 3 == 0 ? count / 3 : count / 3 + 1);
        return pointMap;
    }

    /**
     * Produces the anchor points of a three-column grid, row by row, in the order getPosition
     * counts them: 11 rows of 3, 33 points in all. Cells are square, hSpace wide and tall.
     * Example: a 1080-pixel screen with 60 pixels of padding gives hSpace = 1020 / 3 = 340, x
     * values 60, 400 and 740, and y values starting 50 dp down and stepping by 340. The loops
     * advance by hSpace, so the screen must exceed the padding by at least 3 pixels.
     */
    public static List<Map<String, Integer>> getPositionList(Context context) {
        int scrWidth = ScreenUtil.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.tv_control_countxpadding);
        int hSpace = scrWidth / 3;
        List<Map<String, Integer>> listMap = new ArrayList<>();
        // j runs 0, hSpace, … up to 10 × hSpace inclusive, which gives the 11 rows; i runs 0 to 2
        // × hSpace for the three columns.
        for (int j = 0; j <= hSpace * 10; j = j + hSpace) {
            for (int i = 0; i <= hSpace * 2; i = i + hSpace) {
                Map<String, Integer> pointMap = new HashMap<>();
                pointMap.put("x", i + (int) context.getResources().getDimension(R.dimen.tv_control_countxpadding));
                // The dp value is converted to pixels so the first row starts at the same physical
                // distance from the top on every screen density.
                pointMap.put("y", DensityUtil.dip2px(context, 50.0F) + j);
                listMap.add(pointMap);
            }
        }
        return listMap;
    }

    /**
     * 每行4列的位置列表
     */
    public static List<Map<String, Integer>> getPositionListNew(Context context) {
        int scrWidth = ScreenUtil.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.tv_control_countxpadding);
        int hSpace = scrWidth / 4;
        List<Map<String, Integer>> listMap = new ArrayList<>();
        for (int j = 0; j <= hSpace * 12; j = j + hSpace) {
            for (int i = 0; i <= hSpace * 3; i = i + hSpace) {
                Map<String, Integer> pointMap = new HashMap<>();
                pointMap.put("x", i + (int) context.getResources().getDimension(R.dimen.tv_control_countxpadding));
                pointMap.put("y", j);
                listMap.add(pointMap);
            }
        }
        return listMap;
    }

    /**
     * Names a remote by the remote type numbers that getControlTypeForUpload also uses: 1 air, 2
     * TV, 13 DVD, 14 light. Every other type gets the fixed, unlocalized text "RC".
     */
    public static String getRCNameByType(Context context, int type) {
        switch (type) {
            case 1:
                return context.getResources().getString(R.string.rc_plug_ir_ac);
            case 2:
                return context.getResources().getString(R.string.rc_plug_ir_tv);
            case 14:
                return context.getResources().getString(R.string.rc_plug_ir_light);
            case 13:
                return context.getResources().getString(R.string.rc_plug_ir_dvd);
            default:
                return "RC";
        }
    }

    /**
     * 获取zigbee 节点的名称
     */
    public static String getZigbeeNodeNameByTriggerId(Context context, int triggerId) {
        // Names a ZigBee node from the trigger id in its alarm record, grouped as
        // getZigbeeNodeTypeByTriggerId and getAlarmLogImg group them. Ids 0, 1 and 8 are the door
        // sensor, 2 motion, 3 to 5 switch, 6 and 7 mini_us, 9 water, 10 gas and 11 smoke. Unknown
        // ids return an empty string.
        String name = "";
        switch (triggerId) {
            case 0:
                name = context.getResources().getString(R.string.zigbee_title_door_sensor);
                break;
            case 1:
                name = context.getResources().getString(R.string.zigbee_title_door_sensor);
                break;
            case 2:
                name = context.getResources().getString(R.string.zigbee_title_motion_sensor);
                break;
            case 3:
                name = context.getResources().getString(R.string.zigbee_title_switch);
                break;
            case 4:
                name = context.getResources().getString(R.string.zigbee_title_switch);
                break;
            case 5:
                name = context.getResources().getString(R.string.zigbee_title_switch);
                break;
            case 6:
                name = context.getResources().getString(R.string.zigbee_title_mini_us);
                break;
            case 7:
                name = context.getResources().getString(R.string.zigbee_title_mini_us);
                break;
            case 8:
                name = context.getResources().getString(R.string.zigbee_title_door_sensor);
                break;
            case 9:
                name = context.getResources().getString(R.string.zigbee_title_water_detector);
                break;
            case 10:
                name = context.getResources().getString(R.string.zigbee_title_gas_detector);
                break;
            case 11:
                name = context.getResources().getString(R.string.zigbee_title_smoke_detector);
                break;
        }
        return name;
    }

    /**
     * 根据设备triggerId獲取zigbee的類型
     */
    public static int getZigbeeNodeTypeByTriggerId(int triggerId) {
        // Reduces a trigger id to a node kind number: 1 motion, 2 door sensor, 4 mini_us, 5
        // switch. Unlisted ids, 9 to 11 included, keep the starting value 2 and so come out as a
        // door sensor.
        int nodeType = 2;
        switch (triggerId) {
            case 2:
                // 人体
                nodeType = 1;
                break;
            case 3:
            case 4:
            case 5:
                // zigbee开关
                nodeType = 5;
                break;
            case 0:
            case 1:
            case 8:
                // 门磁
                nodeType = 2;
                break;
            case 6:
            case 7:
                // mini_us
                nodeType = 4;
                break;
        }
        return nodeType;
    }

    /**
     * 獲取infrared的命名
     */
    public static String getRCActionDescriptionByCode(Context context, String resultCode) {
        // Turns a button code into the label shown for a scene action. The code is compared first
        // against string resources, grouped by remote kind, and then against literal codes for
        // set-top boxes, network boxes and TV or DVD number keys. The first match wins, so if two
        // resources share the same text the earlier group decides. A code that matches nothing,
        // null included, is returned unchanged, so the caller always has something to display.
        String action = resultCode;
        // 窗帘
        if (context.getResources().getString(R.string.curtain_open).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_curtain_open);
        } else if (context.getResources().getString(R.string.curtain_close).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_curtain_close);
        } else if (context.getResources().getString(R.string.curtain_pause).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_curtain_pause);
        }
        // 車库门
        else if (context.getResources().getString(R.string.garage_open).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_garage_open);
        } else if (context.getResources().getString(R.string.garage_close).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_garage_close);
        } else if (context.getResources().getString(R.string.garage_pause).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_garage_pause);
        } else if (context.getResources().getString(R.string.garage_lock).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_garage_lock);
        }
        // 空調
        else if (context.getResources().getString(R.string.air_condition_open).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_air_open);
        } else if (context.getResources().getString(R.string.air_condition_mode).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_air_mode);
        } else if (context.getResources().getString(R.string.air_condition_wind).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_air_wind);
        } else if (context.getResources().getString(R.string.air_condition_add).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_air_add);
        } else if (context.getResources().getString(R.string.air_condition_reduce).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_air_reduce);
        }
        // TV
        else if (context.getResources().getString(R.string.tv_power).equals(resultCode)) {
            // The power buttons of the TV, DVD, light, custom, fan and set-top remotes all share
            // this one power label.
            action = context.getResources().getString(R.string.rc_ac_power);
        } else if (context.getResources().getString(R.string.tv_signal).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_tv_source);
        } else if (context.getResources().getString(R.string.tv_ch_plus).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_ch_plus);
        } else if (context.getResources().getString(R.string.tv_ch_minus).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_ch_minus);
        } else if (context.getResources().getString(R.string.tv_vol_plus).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_vol_plus);
        } else if (context.getResources().getString(R.string.tv_vol_minus).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_vol_minus);
        } else if (context.getResources().getString(R.string.tv_up).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_up);
        } else if (context.getResources().getString(R.string.tv_down).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_down);
        } else if (context.getResources().getString(R.string.tv_left).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_left);
        } else if (context.getResources().getString(R.string.tv_right).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_right);
        } else if (context.getResources().getString(R.string.tv_ok).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_ok);
        } else if (context.getResources().getString(R.string.tv_home).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_home);
        } else if (context.getResources().getString(R.string.tv_back).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_back);
        } else if (context.getResources().getString(R.string.tv_mute).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_mute);
        } else if (context.getResources().getString(R.string.tv_menu).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_menu);
        }
        // DVD
        else if (context.getResources().getString(R.string.dvd_power).equals(resultCode)) {
            action = context.getResources().getString(R.string.rc_ac_power);
        } else if (context.getResources().getString(R.string.dvd_open).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_dvd_opne);
        } else if (context.getResources().getString(R.string.dvd_up).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_up);
        } else if (context.getResources().getString(R.string.dvd_down).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_down);
        } else if (context.getResources().getString(R.string.dvd_left).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_left);
        } else if (context.getResources().getString(R.string.dvd_right).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_right);
        } else if (context.getResources().getString(R.string.dvd_ok).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_ok);
        } else if (context.getResources().getString(R.string.dvd_back).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_back);
        } else if (context.getResources().getString(R.string.dvd_mute).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_mute);
        } else if (context.getResources().getString(R.string.dvd_menu).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_menu);
        } else if (context.getResources().getString(R.string.dvd_media_pre).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_pre);
        } else if (context.getResources().getString(R.string.dvd_media_stop).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_stop);
        } else if (context.getResources().getString(R.string.dvd_media_next).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_next);
        } else if (context.getResources().getString(R.string.dvd_media_pause).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_pause);
        } else if (context.getResources().getString(R.string.dvd_media_play).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_play);
        } else if (context.getResources().getString(R.string.dvd_media_forward).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_forward);
        } else if (context.getResources().getString(R.string.dvd_media_rewind).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_rewind);
        }
        // Light
        else if (context.getResources().getString(R.string.light_power).equals(resultCode)) {
            action = context.getResources().getString(R.string.rc_ac_power);
        } else if (context.getResources().getString(R.string.light_on).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_on);
        } else if (context.getResources().getString(R.string.light_off).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_off);
        } else if (context.getResources().getString(R.string.light_bri_add).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_light_add);
        } else if (context.getResources().getString(R.string.light_bri_de).equals(resultCode)) {
            action = context.getResources().getString(R.string.scene_action_rc_light_de);
        } else if (context.getResources().getString(R.string.light_num_1).equals(resultCode)) {
            // Numbered keys are shown as bare digits rather than resource strings, so they read
            // the same in every language; custom_num further down shows "123".
            action = "1";
        } else if (context.getResources().getString(R.string.light_num_2).equals(resultCode)) {
            action = "2";
        } else if (context.getResources().getString(R.string.light_num_3).equals(resultCode)) {
            action = "3";
        } else if (context.getResources().getString(R.string.light_num_4).equals(resultCode)) {
            action = "4";
        }
        // 自定义设备
        else if (context.getResources().getString(R.string.custom_power).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_power);
        } else if (context.getResources().getString(R.string.custom_menu).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_menu);
        } else if (context.getResources().getString(R.string.custom_mute).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_mute);
        } else if (context.getResources().getString(R.string.custom_home).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_home);
        } else if (context.getResources().getString(R.string.custom_back).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_back);
        } else if (context.getResources().getString(R.string.custom_media_rewind).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_rewind);
        } else if (context.getResources().getString(R.string.custom_media_play).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_play);
        } else if (context.getResources().getString(R.string.custom_media_forward).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_forward);
        } else if (context.getResources().getString(R.string.custom_media_pre).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_pre);
        } else if (context.getResources().getString(R.string.custom_media_pause).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_pause);
        } else if (context.getResources().getString(R.string.custom_media_next).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_next);
        } else if (context.getResources().getString(R.string.custom_media_stop).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_stop);
        } else if (context.getResources().getString(R.string.custom_custom).equals(resultCode)) {
            action = context.getString(R.string.common_custom);
        } else if (context.getResources().getString(R.string.custom_signal).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_tv_source);
        } else if (context.getResources().getString(R.string.custom_plus).equals(resultCode)) {
            action = "+";
        } else if (context.getResources().getString(R.string.custom_minus).equals(resultCode)) {
            action = "-";
        } else if (context.getResources().getString(R.string.custom_num_0).equals(resultCode)) {
            action = "0";
        } else if (context.getResources().getString(R.string.custom_num_1).equals(resultCode)) {
            action = "1";
        } else if (context.getResources().getString(R.string.custom_num_2).equals(resultCode)) {
            action = "2";
        } else if (context.getResources().getString(R.string.custom_num_3).equals(resultCode)) {
            action = "3";
        } else if (context.getResources().getString(R.string.custom_num_4).equals(resultCode)) {
            action = "4";
        } else if (context.getResources().getString(R.string.custom_num_5).equals(resultCode)) {
            action = "5";
        } else if (context.getResources().getString(R.string.custom_num_6).equals(resultCode)) {
            action = "6";
        } else if (context.getResources().getString(R.string.custom_num_7).equals(resultCode)) {
            action = "7";
        } else if (context.getResources().getString(R.string.custom_num_8).equals(resultCode)) {
            action = "8";
        } else if (context.getResources().getString(R.string.custom_num_9).equals(resultCode)) {
            action = "9";
        } else if (context.getResources().getString(R.string.custom_num_10).equals(resultCode)) {
            action = "10";
        } else if (context.getResources().getString(R.string.custom_num_11).equals(resultCode)) {
            action = "11";
        } else if (context.getResources().getString(R.string.custom_num_12).equals(resultCode)) {
            action = "12";
        } else if (context.getResources().getString(R.string.custom_num).equals(resultCode)) {
            action = "123";
        } else if (context.getResources().getString(R.string.custom_on).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_on);
        } else if (context.getResources().getString(R.string.custom_off).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_off);
        } else if (context.getResources().getString(R.string.custom_open).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_dvd_opne);
        } else if (context.getResources().getString(R.string.custom_media).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_media);
        } else if (context.getResources().getString(R.string.custom_num_comb).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_combine);
        } else if (context.getResources().getString(R.string.custom_mode_auto).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_auto_mode);
        } else if (context.getResources().getString(R.string.custom_mode_cool).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_cold_mode);
        } else if (context.getResources().getString(R.string.custom_mode_heat).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_heating_mode);
        } else if (context.getResources().getString(R.string.custom_mode_sleep).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_sleep_mode);
        } else if (context.getResources().getString(R.string.custom_speed).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_wind_speed);
        } else if (context.getResources().getString(R.string.custom_swing).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_swing);
        } else if (context.getResources().getString(R.string.custom_mode_dry).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_dry_mode);
        }
        // 风扇的按钮code
        else if (context.getResources().getString(R.string.cfan_power).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_power);
        } else if (context.getResources().getString(R.string.cfan_timer).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_timer);
        } else if (context.getResources().getString(R.string.cfan_wind_direction).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_fan_swing);
        } else if (context.getString(R.string.cfan_wind_speed).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_fan_speed);
        }
        // 风暖机的按钮code
        else if (context.getString(R.string.cair_power_on).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_on);
        } else if (context.getString(R.string.cair_power_off).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_off);
        } else if (context.getString(R.string.cair_mode_cold).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_mode_cool);
        } else if (context.getString(R.string.cair_mode_heat).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_mode_heat);
        } else if (context.getString(R.string.cair_mode_auto).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_mode_auto);
        } else if (context.getString(R.string.cair_mode_dry).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_mode_dry);
        } else if (context.getString(R.string.cair_wind_speed).equals(resultCode)) {
            // The plain, high, medium and low wind-speed codes of this group all collapse to one
            // wind-speed label, so the label does not tell them apart.
            action = context.getString(R.string.scene_action_rc_wind_speed);
        } else if (context.getString(R.string.cair_wind_speed_h).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_wind_speed);
        } else if (context.getString(R.string.cair_wind_speed_m).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_wind_speed);
        } else if (context.getString(R.string.cair_wind_speed_l).equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_wind_speed);
        } else if (context.getString(R.string.cair_temp_plus).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_temp_plus);
        } else if (context.getString(R.string.cair_temp_minus).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_temp_minus);
        } else if (context.getString(R.string.cair_wind_direction).equals(resultCode)) {
            action = context.getString(R.string.rc_ac_fan_swing);
        }

        // 机顶盒
        else if ("CSTB_AA".equals(resultCode)) {
            action = context.getString(R.string.rc_ac_power);
        } else if ("CSTB_AC".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_menu);
        } else if ("CSTB_AD".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_mute);
        } else if ("CSTB_BA".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_vol_plus);
        } else if ("CSTB_BB".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_vol_minus);
        } else if ("CSTB_AB".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_home);
        } else if ("CSTB_DA".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_ch_plus);
        } else if ("CSTB_DB".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_ch_minus);
        } else if ("CSTB_BC".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_up);
        } else if ("CSTB_BD".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_down);
        } else if ("CSTB_BE".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_left);
        } else if ("CSTB_BF".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_right);
        } else if ("CSTB_BG".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_ok);
        } else if ("CSTB_BACK".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_back);
        } else if ("CSTB_CJ".equals(resultCode)) {
            action = "0";
        } else if ("CSTB_CA".equals(resultCode)) {
            action = "1";
        } else if ("CSTB_CB".equals(resultCode)) {
            action = "2";
        } else if ("CSTB_CC".equals(resultCode)) {
            action = "3";
        } else if ("CSTB_CD".equals(resultCode)) {
            action = "4";
        } else if ("CSTB_CE".equals(resultCode)) {
            action = "5";
        } else if ("CSTB_CF".equals(resultCode)) {
            action = "6";
        } else if ("CSTB_CG".equals(resultCode)) {
            action = "7";
        } else if ("CSTB_CH".equals(resultCode)) {
            action = "8";
        } else if ("CSTB_CI".equals(resultCode)) {
            action = "9";
        } else if ("CSTB_CL".equals(resultCode)) {
            action = "10";
        } else if ("CSTB_CM".equals(resultCode)) {
            action = "11";
        } else if ("CSTB_CN".equals(resultCode)) {
            action = "12";
        } else if ("CSTB_CK".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_combine);
        }
        // 网络机顶盒
        else if ("CTVBOX_AA".equals(resultCode)) {
            action = context.getString(R.string.rc_ac_power);
        } else if ("CTVBOX_AB".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_home);
        } else if ("CTVBOX_AC".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_menu);
        } else if ("CTVBOX_BC".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_up);
        } else if ("CTVBOX_BD".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_down);
        } else if ("CTVBOX_BE".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_left);
        } else if ("CTVBOX_BF".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_right);
        } else if ("CTVBOX_BA".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_vol_plus);
        } else if ("CTVBOX_BB".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_vol_minus);
        } else if ("CTVBOX_BG".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_ok);
        } else if ("CTVBOX_CA".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_back);
        }
        // 电视机和DVD
        else if ("CTV_CJ".equals(resultCode) || "CDVD_CJ".equals(resultCode)) {
            action = "0";
        } else if ("CTV_CA".equals(resultCode) || "CDVD_CA".equals(resultCode)) {
            action = "1";
        } else if ("CTV_CB".equals(resultCode) || "CDVD_CB".equals(resultCode)) {
            action = "2";
        } else if ("CTV_CC".equals(resultCode) || "CDVD_CC".equals(resultCode)) {
            action = "3";
        } else if ("CTV_CD".equals(resultCode) || "CDVD_CD".equals(resultCode)) {
            action = "4";
        } else if ("CTV_CE".equals(resultCode) || "CDVD_CE".equals(resultCode)) {
            action = "5";
        } else if ("CTV_CF".equals(resultCode) || "CDVD_CF".equals(resultCode)) {
            action = "6";
        } else if ("CTV_CG".equals(resultCode) || "CDVD_CG".equals(resultCode)) {
            action = "7";
        } else if ("CTV_CH".equals(resultCode) || "CDVD_CH".equals(resultCode)) {
            action = "8";
        } else if ("CTV_CI".equals(resultCode) || "CDVD_CI".equals(resultCode)) {
            action = "9";
        } else if ("CTV_CL".equals(resultCode) || "CDVD_CL".equals(resultCode)) {
            action = "10";
        } else if ("CTV_CM".equals(resultCode) || "CDVD_CM".equals(resultCode)) {
            action = "11";
        } else if ("CTV_CN".equals(resultCode) || "CDVD_CN".equals(resultCode)) {
            action = "12";
        } else if ("CTV_CK".equals(resultCode) || "CDVD_CK".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_combine);
        } else if ("CTV_DG".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_rewind);
        } else if ("CTV_DE".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_play);
        } else if ("CTV_DF".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_forward);
        } else if ("CTV_DA".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_pre);
        } else if ("CTV_DD".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_pause);
        } else if ("CTV_DC".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_next);
        } else if ("CTV_DB".equals(resultCode)) {
            action = context.getString(R.string.scene_action_rc_stop);
        }
        return action;
    }

    /**
     * Picks a region number from the device's default time-zone id. Tokyo is tested first because
     * it would otherwise match the Asia prefix. Tokyo gives 4, the rest of Asia 2, Europe 3, and
     * America 5 (north and south share the prefix). Anything else, such as "UTC" or
     * "Australia/Sydney", gives 1. The prefix tests are case-sensitive.
     */
    public static int getRegionId() {
        String timeZoneID = TimeZone.getDefault().getID();
        if (timeZoneID.equalsIgnoreCase("Asia/Tokyo")) {
            return 4;
        } else if (timeZoneID.startsWith("Asia/")) {
            return 2;
        } else if (timeZoneID.startsWith("Europe/")) {
            return 3;
        } else if (timeZoneID.startsWith("America/")) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Picks the home-screen icon for a device version, using the type numbers getDeviceType
     * produces. Versions 1 and 11 share the plug icon, and 50 and 51 share one. Every unlisted
     * value, such as 3, 4 or 18, falls to the generation-3 plug icon. Case 63 is the only one that
     * returns a mipmap rather than a drawable.
     */
    public static int getIcon(int version) {
        switch (version) {
            case 1:
                return R.drawable.home_plug_online_icon;
            case 9:
                return R.drawable.home_fox;
            case 12:
                return R.drawable.home_minieu;
            case 14:
                return R.drawable.home_minibr;
            case 50:
            case 51:
                return R.drawable.home_povos;
            case 11:
                return R.drawable.home_plug_online_icon;
            case 500:
                return R.drawable.home_kcamera_icon;
            case 65:
                return R.drawable.home_kbulb;
            case 501:
                return R.drawable.home_kcamera360;
            case 13:
                return R.drawable.home_hubrc;
            case 19:
                return R.drawable.home_kitpro;
            case 60:
                return R.drawable.home_klight;
            case 63:
                return R.mipmap.home_zapper;
            default:
                return R.drawable.home_plug_generation3_icon;
        }
    }


    /**
     * 当天第一次打开返回true，否则false
     */
    public static boolean isFirstOpenForDay(Context context) {
        // Uses the preference file "isFirstOpenForDay", keyed by today's date in yyyy-MM-dd form.
        // It returns true only when LocalInfoUtil reports true for today's key. It then clears the
        // whole file, dropping earlier days' keys, and stores false under today's key, so every
        // later call on the same day returns false.
        String Date = DateUtil.getNowDate("yyyy-MM-dd");
        boolean isFirst = LocalInfoUtil.getBooleanValueFromSP(context, "isFirstOpenForDay", Date);
        if (isFirst) {
            LocalInfoUtil.clearValues(context, "isFirstOpenForDay");
            LocalInfoUtil.saveValue(context, "isFirstOpenForDay", Date, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用来判断服务是否运行.
     *
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        // Looks for an exact match of the fully qualified class name among at most 300 running
        // services reported by ActivityManager; services beyond that limit are not seen. An empty
        // list returns false straight away.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList =
                activityManager.getRunningServices(300);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Opens the in-app web page, passing the address in the "url" extra exactly as given, null
     * included. The intent carries no new-task flag, so the context should be an Activity.
     */
    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Names the device behind an alarm log entry from its status string, using the trigger-id
     * grouping of getZigbeeNodeNameByTriggerId. Water, gas and smoke take the default names of
     * device types 218, 220 and 219, the types getZgbType calls water_zigbee, gasdetector_zigbee
     * and smokedetector_zigbee. Unlisted statuses, "6" and "7" among them, keep the unknown-device
     * name. A null context yields "" before any resource is read.
     */
    public static String getAlarmLogDeviceDefaultNameByStatus(Context context, String status) {
        if (context == null) {
            return "";
        }
        String name = context.getString(R.string.common_unknown_device);
        if (status == null) {
            return name;
        }
        switch (status) {
            case "0":
            case "1":
            case "8":
                //门磁
                name = context.getString(R.string.zigbee_title_door_sensor);
                break;
            case "2":
                //人体
                name = context.getString(R.string.zigbee_title_motion_sensor);
                break;
            case "3":
            case "4":
            case "5":
                //开关
                name = context.getString(R.string.zigbee_title_switch);
                break;
            case "9":
                //水检
                name = CommonUtil.INSTANCE.getDeviceDefaultName(context, 218);
                break;
            case "10":
                //气感
                name = CommonUtil.INSTANCE.getDeviceDefaultName(context, 220);
                break;
            case "11":
                //烟感
                name = CommonUtil.INSTANCE.getDeviceDefaultName(context, 219);
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Builds the text and icon of an alarm log line in two steps: the device type picks a branch,
     * then the status string picks the message inside it. Status must not be null, since it is
     * switched on or tested with startsWith. Branches that set nothing leave the defaults, null
     * text and icon 0, for the caller to handle. This happens for door-lock statuses that match no
     * prefix and for unlock methods other than 1 to 4.
     */
    public static AlarmInfo getAlarmInfo(Context context, int type, String status) {
        Log.INSTANCE.d("DataUtil", "deviceType = " + type + " status = " + status);
        AlarmInfo info = new AlarmInfo();
        switch (type) {
            // Kit pro statuses reuse the trigger-id numbering (0 door open, 1 closed, 2 motion, 3
            // to 5 button presses, 8 door, 9 to 11 water, gas and smoke). They add 12, 13, 27 to
            // 36 and three high codes near 65535.
            case 19: // kit pro
                // Statuses are compared as whole strings, so "08" or " 8" do not match "8" and
                // fall to the unknown-alarm text.
                switch (status) {
                    case "0":
                        info.actionName = context.getString(R.string.home_log_alarm_indoor_open_tips);
                        info.icon = R.mipmap.ic_entrysensor_open_red;
                        break;
                    case "1":
                        info.actionName = context.getString(R.string.home_log_alarm_indoor_close_tips);
                        info.icon = R.mipmap.ic_entrysensor_close_red;
                        break;
                    case "2":
                        info.actionName = context.getResources().getString(R.string.home_log_alarm_body_tips);
                        info.icon = R.mipmap.ic_motionsensor_red;
                        break;
                    case "3":
                        info.actionName = context.getString(R.string.home_log_alarm_switch_long_click_tips);
                        info.icon = R.mipmap.ic_multifunctionbutton_red;
                        break;
                    case "4":
                        info.actionName = context.getString(R.string.home_log_alarm_switch_click_tips);
                        info.icon = R.mipmap.ic_multifunctionbutton_red;
                        break;
                    case "5":
                        info.actionName = context.getString(R.string.home_log_alarm_switch_double_click_tips);
                        info.icon = R.mipmap.ic_multifunctionbutton_red;
                        break;
                    case "8":
                        info.actionName = context.getString(R.string.kit_pro_log_trigger_8);
                        info.icon = R.mipmap.ic_entrysensor_open_red;
                        break;
                    case "9":
                        info.actionName = context.getString(R.string.home_log_alarm_water_leak_tips);
                        info.icon = R.mipmap.ic_wateralarm_red;
                        break;
                    case "10":
                        info.actionName = context.getString(R.string.home_log_alarm_gas_tips);
                        info.icon = R.mipmap.ic_gasalarm_red;
                        break;
                    case "11":
                        info.actionName = context.getString(R.string.home_log_alarm_smoke_tips);
                        info.icon = R.mipmap.ic_smokealarm_red;
                        break;
                    case "12":
                        info.actionName = context.getString(R.string.home_log_alarm_water_fallen_off_tips);
                        info.icon = R.mipmap.ic_wateralarm_red;
                        break;
                    case "13":
                    case "36":
                        info.actionName = context.getString(R.string.home_log_alarm_env);
                        info.icon = R.mipmap.ic_warning_yellow;
                        break;
                    case "27":
                        info.actionName = context.getString(R.string.home_log_sos);
                        info.icon = R.mipmap.ic_sos_red;
                        break;
                    case "28":
                    case "29":
                    case "30":
                    case "31":
                    case "32":
                    case "33":
                    case "34":
                    case "35":
                        // Statuses 28 to 35 get an empty text and only the yellow warning icon.
                        info.actionName = "";
                        info.icon = R.mipmap.ic_warning_yellow;
                        break;
                    // The three high codes share two texts: 65532 and 65533 use the scheduled
                    // text, and 65534 uses the manual one.
                    case "65532":
                    case "65533":
                        info.actionName = context.getString(R.string.home_log_gateway_alarm_by_schedule);
                        info.icon = R.mipmap.ic_warning_yellow;
                        break;
                    case "65534":
                        info.actionName = context.getString(R.string.home_log_gateway_alarm_by_manual);
                        info.icon = R.mipmap.ic_warning_yellow;
                        break;
                    default:
                        info.actionName = context.getString(R.string.home_log_unknown_alarm_message);
                        info.icon = R.mipmap.ic_warning_yellow;
                        break;
                }
                break;
            // Door-lock statuses are prefix-coded and tested in this order: battery, doorbell,
            // open, force, 2, tamper. Because "2" is tested late, a status starting with "2"
            // reaches that branch only when no earlier prefix matched.
            case 232: // 门锁
                if (status.startsWith("battery")) {
                    //电池电量
                    Integer.parseInt(status.split("&")[1]);
                    info.actionName = "";
                    info.icon = R.mipmap.ic_electricity_yellow;
                } else if (status.startsWith("doorbell")) {
                    //门铃
                    info.actionName = context.getString(R.string.doorlock_doorbell);
                    info.icon = R.mipmap.ic_doorlock_doorbell_green;
                } else if (status.startsWith("open")) {
                    //开门
                    String[] type_status = status.split("&");

                    String operationType = type_status[1];//开锁方式
                    String name;
                    if (type_status[3].equals("#")) {
                        name = "ID" + type_status[2];
                    } else {
                        name = type_status[3];
                    }
                    // Method 4 (remote unlock) reuses the password icon. Methods other than 1 to 4
                    // leave the info empty.
                    switch (operationType) {
                        case "1":
                            info.actionName = name + " " + context.getString(R.string.doorlock_open_with_finger);
                            info.icon = R.mipmap.ic_doorlock_fingerprint_green;
                            break;
                        case "2":
                            info.actionName = name + " " + context.getString(R.string.doorlock_open_with_pwd);
                            info.icon = R.mipmap.ic_doorlock_password_green;
                            break;
                        case "3":
                            info.actionName = name + " " + context.getString(R.string.doorlock_open_with_card);
                            info.icon = R.mipmap.ic_doorlock_cardkey_green;
                            break;
                        case "4":
                            info.actionName = name + " " + context.getString(R.string.doorlock_open_with_remote);
                            info.icon = R.mipmap.ic_doorlock_password_green;
                            break;
                    }
                } else if (status.startsWith("force")) {
                    //强制锁门
                    info.actionName = context.getString(R.string.doorlock_locked_force);
                    info.icon = R.mipmap.ic_doorlock_wrong_red;
                } else if (status.startsWith("2")) {
                    //低电量
                    info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                    info.icon = R.mipmap.ic_electricity_yellow;
                } else if (status.startsWith("tamper")) {
                    info.actionName = context.getString(R.string.zigbee_indoor_siren_being_removed);
                    info.icon = R.mipmap.ic_indoorsiren_red;
                }
                break;
            // SOS panel: "2" is low battery, and every other status is shown as an SOS alarm.
            case 227: // sos
                if ("2".equals(status)) {
                    info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                    info.icon = R.mipmap.ic_electricity_yellow;
                } else {
                    info.actionName = context.getString(R.string.home_log_all_sos);
                    info.icon = R.mipmap.ic_sos_red;
                }
                break;
            // Motion sensor: "2" is low battery, and any other status, unexpected ones included,
            // is shown as motion detected.
            case 201:
                // 人体
                if ("2".equals(status)) {
                    info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                    info.icon = R.mipmap.ic_electricity_yellow;
                } else {
                    info.actionName = context.getResources().getString(R.string.home_log_all_body_tips);
                    info.icon = R.mipmap.ic_motionsensor_green;
                }
                break;
            case 202:
                //门磁
                switch (status) {
                    case "on":
                        info.actionName = context.getString(R.string.home_log_all_indoor_open_tips);
                        info.icon = R.mipmap.ic_entrysensor_open_green;
                        break;
                    case "off":
                        info.actionName = context.getString(R.string.home_log_all_indoor_close_tips);
                        info.icon = R.mipmap.ic_entrysensor_close_green;
                        break;
                    default:
                        info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                        info.icon = R.mipmap.ic_electricity_yellow;
                        break;
                }
                break;
            // Type 203 reports only battery alarms here, so its status is never examined.
            case 203:
                info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                info.icon = R.mipmap.ic_electricity_yellow;
                break;
            case 217:
                //开关
                info.icon = R.mipmap.ic_multifunctionbutton_green;
                switch (status) {
                    case "3":
                        //3-长按
                        info.actionName = context.getString(R.string.home_log_all_switch_long_click_tips);
                        break;
                    case "4":
                        //4-单击
                        info.actionName = context.getString(R.string.home_log_all_switch_click_tips);
                        break;
                    case "5":
                        //5-双击
                        info.actionName = context.getString(R.string.home_log_all_switch_double_click_tips);
                        break;
                    // "2" and every unknown status are shown as low battery.
                    case "2":
                    default:
                        info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                        info.icon = R.mipmap.ic_electricity_yellow;
                        break;
                }
                break;
            // A smoke-detector "0" reuses the water detector's back-to-normal text, as the gas
            // detector and the siren do below.
            case 219://烟感
                if ("2".equals(status)) {
                    info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                    info.icon = R.mipmap.ic_electricity_yellow;
                } else if ("0".equals(status)) {
                    info.actionName = context.getResources().getString(R.string.home_log_all_water_default_tips);
                    info.icon = R.mipmap.ic_smokealarm_green;
                } else {
                    info.actionName = context.getResources().getString(R.string.home_log_all_alarm_smoke_tips);
                    info.icon = R.mipmap.ic_smokealarm_red;
                }
                break;
            // Water detector: "3" is the fallen-off case, shown in red like a leak. Every status
            // other than 0, 2 and 3 is reported as a leak.
            case 218://进水
                switch (status) {
                    case "0":
                        //正常
                        info.actionName = context.getString(R.string.home_log_all_water_default_tips);
                        info.icon = R.mipmap.ic_wateralarm_green;
                        break;
                    case "2":
                        //电量低
                        info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                        info.icon = R.mipmap.ic_electricity_yellow;
                        break;
                    case "3"://防拆
                        info.actionName = context.getResources().getString(R.string.zigbee_watersensor_fallenoff);
                        info.icon = R.mipmap.ic_wateralarm_red;
                        break;
                    default:
                        //进水
                        info.actionName = context.getString(R.string.home_log_all_water_leak_tips);
                        info.icon = R.mipmap.ic_wateralarm_red;
                        break;
                }
                break;
            // Only "0" counts as normal; every other status, "2" included, is shown as a gas
            // alarm.
            case 220://燃气检测仪
                if ("0".equals(status)) {
                    info.actionName = context.getResources().getString(R.string.home_log_all_water_default_tips);
                    info.icon = R.mipmap.ic_gasalarm_green;
                } else {
                    info.actionName = context.getResources().getString(R.string.home_log_all_alarm_gas_tips);
                    info.icon = R.mipmap.ic_gasalarm_red;
                }
                break;
            // Siren: statuses beyond 0, 1 and 2 are all shown as the siren being removed.
            case 221://室内警号

                if ("0".equals(status)) {
                    info.actionName = context.getString(R.string.home_log_all_water_default_tips);
                    info.icon = R.mipmap.ic_indoorsiren_green;
                } else if ("1".equals(status)) {
                    info.actionName = context.getString(R.string.zigbee_indoor_siren_alarm_tips);
                    info.icon = R.mipmap.ic_indoorsiren_red;
                } else if ("2".equals(status)) {
                    info.actionName = context.getString(R.string.home_log_all_low_power_tips);
                    info.icon = R.mipmap.ic_electricity_yellow;
                } else {
                    info.actionName = context.getString(R.string.zigbee_indoor_siren_being_removed);
                    info.icon = R.mipmap.ic_indoorsiren_red;
                }
                break;
            // Both plug types report only overload, whatever the status.
            case 222:
            case 223:
                info.actionName = context.getString(R.string.zigbee_xb_plug_logs_overload);
                info.icon = R.mipmap.ic_overload_red;
                break;
            // Types without a branch get a fixed, unlocalized text and the green gas icon.
            default:
                info.actionName = "暂时还没处理的类型";
                info.icon = R.mipmap.ic_gasalarm_green;
                break;
        }
        return info;
    }

    /**
     * Picks the alarm log picture by trigger id, grouped like getZigbeeNodeNameByTriggerId but
     * finer. Ids 0 and 8 show the open door and 1 the closed door. Id 4 shows the single-press
     * switch, while 6 and 7 show the mini on and off states. Unknown ids keep the motion picture
     * set at the start.
     */
    public static int getAlarmLogImg(int nodeType) {
        int nodeImg = R.drawable.body_detail_ico;
        switch (nodeType) {
            case 0:// 门磁
                nodeImg = R.drawable.mc_open;
                break;
            case 1:// 门磁
                nodeImg = R.drawable.mc_close;
                break;
            case 2:// 人体
                nodeImg = R.drawable.body_detail_ico;
                break;
            case 3:// 开关
                nodeImg = R.drawable.ic_zigbee_switch_log;
                break;
            case 4:// 开关
                nodeImg = R.drawable.ic_zigbee_switch_single_log;
                break;
            case 5:// 开关
                nodeImg = R.drawable.ic_zigbee_switch_log;
                break;
            case 6:// mini_us
                nodeImg = R.drawable.ic_zigbee_mini_on_log;
                break;
            case 7:// mini_us
                nodeImg = R.drawable.ic_zigbee_mini_off_log;
                break;
            case 8:// 门磁
                nodeImg = R.drawable.mc_open;
                break;
            case 9:// 水检
                nodeImg = R.drawable.ic_zigbee_water_log;
                break;
            case 10:// 气感
                nodeImg = R.drawable.ic_zigbee_gas_log;
                break;
            case 11:// 烟感
                nodeImg = R.drawable.ic_zigbee_smoke_log;
                break;
        }
        return nodeImg;
    }

    /**
     * Returns the drawable for a universal-remote button from either its small button number or
     * the large value paired with it, which the existing comment calls a resource id; both values
     * of a pair give the same drawable. getParamId holds the same pairs, so a new button must be
     * added to both switches. Example: 5 and its paired value both give the add button, while 1, 0
     * and any unknown value give the auto button.
     */
    public static int getUniversalResource(int typeCode) {
        // 按钮编号或按钮图标资源id；1及未知编号使用auto按钮
        int drawableResource = R.drawable.universal_auto_button;
        switch (typeCode) {
            case 2:
            case 2130838331:
                drawableResource = R.drawable.universal_av_button;
                break;
            case 3:
            case 2130838344:
                drawableResource = R.drawable.universal_home_button;
                break;
            case 4:
            case 2130838334:
                drawableResource = R.drawable.universal_back_button;
                break;
            case 5:
            case 2130838325:
                drawableResource = R.drawable.universal_add_button;
                break;
            case 6:
            case 2130838347:
                drawableResource = R.drawable.universal_minu_button;
                break;
            case 7:
            case 2130838353:
                drawableResource = R.drawable.universal_up_button;
                break;
            case 8:
            case 2130838341:
                drawableResource = R.drawable.universal_down_button;
                break;
            case 9:
            case 2130838350:
                drawableResource = R.drawable.universal_ok_button;
                break;
            case 10:
            case 2130838311:
                drawableResource = R.drawable.universal_10_button;
                break;
            case 11:
            case 2130838312:
                drawableResource = R.drawable.universal_1_button;
                break;
            case 12:
            case 2130838317:
                drawableResource = R.drawable.universal_2_button;
                break;
            case 13:
            case 2130838318:
                drawableResource = R.drawable.universal_3_button;
                break;
            case 14:
            case 2130838319:
                drawableResource = R.drawable.universal_4_button;
                break;
            case 15:
            case 2130838320:
                drawableResource = R.drawable.universal_5_button;
                break;
            case 16:
            case 2130838321:
                drawableResource = R.drawable.universal_6_button;
                break;
            case 17:
            case 2130838322:
                drawableResource = R.drawable.universal_7_button;
                break;
            case 18:
            case 2130838323:
                drawableResource = R.drawable.universal_8_button;
                break;
            case 19:
            case 2130838324:
                drawableResource = R.drawable.universal_9_button;
                break;
            case 20:
            case 2130838313:
                drawableResource = R.drawable.universal_20_button;
                break;
            case 21:
            case 2130838314:
                drawableResource = R.drawable.universal_21_button;
                break;
            case 22:
            case 2130838315:
                drawableResource = R.drawable.universal_22_button;
                break;
            case 23:
            case 2130838316:
                drawableResource = R.drawable.universal_23_button;
                break;
            default:
                break;
        }
        return drawableResource;
    }

    /**
     * Returns the mipmap of a built-in scene by its type. Types without a picture, 2 among them,
     * return 0, which is not a valid resource, so callers must test for 0 before showing it.
     */
    public static int getDefaultSceneIcon(int typeCode) {
        int drawableResource = 0;
        switch (typeCode) {
            case 7:
                drawableResource = R.mipmap.img_scene_alloff;
                break;
            case 5:
                drawableResource = R.mipmap.img_scene_leavehome;
                break;
            case 6:
                drawableResource = R.mipmap.img_scene_sleep;
                break;
            case 4:
                drawableResource = R.mipmap.img_scene_backhome;
                break;
            case 1:
                drawableResource = R.mipmap.img_scene_alarming;
                break;
            case 3:
                drawableResource = R.mipmap.img_scene_doorreminder;
                break;
        }

        return drawableResource;
    }

    /**
     * Maps a wall-switch button's icon code to a large selector drawable. All four wall-switch
     * icon methods use the same codes, so one code picks matching resources everywhere. Example: 5
     * gives variant 1 here and in the small selectors, and the bulb resources in the list and grid
     * methods. Code 1 and any value outside 2 to 8 give variant 2.
     */
    public static int getWallSwitchSingleButtonIconRes(int iconRes) {
        int res = R.drawable.selector_wall_switch_button_big_2;
        switch (iconRes) {
            case 5:
                res = R.drawable.selector_wall_switch_button_big_1;
                break;
            case 4:
                res = R.drawable.selector_wall_switch_button_big_3;
                break;
            case 2:
                res = R.drawable.selector_wall_switch_button_big_4;
                break;
            case 7:
                res = R.drawable.selector_wall_switch_button_big_5;
                break;
            case 3:
                res = R.drawable.selector_wall_switch_button_big_6;
                break;
            case 6:
                res = R.drawable.selector_wall_switch_button_big_7;
                break;
            case 8:
                res = R.drawable.selector_wall_switch_button_big_8;
                break;
        }
        return res;
    }

    /**
     * Small selector counterpart of the method above, with the same code mapping; any code outside
     * 2 to 8 falls to variant 2.
     */
    public static int getWallSwitchButtonIconRes(int iconRes) {
        int res = R.drawable.selector_wall_switch_button_2;
        switch (iconRes) {
            case 5:
                res = R.drawable.selector_wall_switch_button_1;
                break;
            case 4:
                res = R.drawable.selector_wall_switch_button_3;
                break;
            case 2:
                res = R.drawable.selector_wall_switch_button_4;
                break;
            case 7:
                res = R.drawable.selector_wall_switch_button_5;
                break;
            case 3:
                res = R.drawable.selector_wall_switch_button_6;
                break;
            case 6:
                res = R.drawable.selector_wall_switch_button_7;
                break;
            case 8:
                res = R.drawable.selector_wall_switch_button_8;
                break;
        }
        return res;
    }

    /**
     * List-item mipmaps for the same codes. The default is the ceiling icon, which sits where
     * variant 2 does in the selector methods.
     */
    public static int getWallSwitchButtonIconListItemRes(int iconRes) {
        int res = R.mipmap.ic_connecteddevice_ceiling_nor;
        switch (iconRes) {
            case 5:
                res = R.mipmap.ic_connecteddevice_bulb_nor;
                break;
            case 4:
                res = R.mipmap.ic_connecteddevice_ceilinglamp_nor;
                break;
            case 2:
                res = R.mipmap.ic_connecteddevice_lamptube_nor;
                break;
            case 7:
                res = R.mipmap.ic_connecteddevice_lightbelt_nor;
                break;
            case 3:
                res = R.mipmap.ic_connecteddevice_spotlight_nor;
                break;
            case 6:
                res = R.mipmap.ic_connecteddevice_walllamp_nor;
                break;
            case 8:
                res = R.mipmap.ic_connecteddevice_other_nor;
                break;
        }
        return res;
    }

    /**
     * Grid-item selectors for the same codes. The default is the ceiling selector, matching the
     * list default.
     */
    public static int getWallSwitchButtonIconGridItemRes(int iconRes) {
        int res = R.drawable.selector_switch_button_ceiling;
        switch (iconRes) {
            case 5:
                res = R.drawable.selector_switch_button_bulb;
                break;
            case 4:
                res = R.drawable.selector_switch_button_ceiling_lamp;
                break;
            case 2:
                res = R.drawable.selector_switch_button_tube;
                break;
            case 7:
                res = R.drawable.selector_switch_button_belt;
                break;
            case 3:
                res = R.drawable.selector_switch_button_spot;
                break;
            case 6:
                res = R.drawable.selector_switch_button_wall;
                break;
            case 8:
                res = R.drawable.selector_switch_button_other;
                break;
        }
        return res;
    }

    /**
     * 将整型ip地址转换为字符串类型形如192.168.1.100
     **/
    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 十六进制转十进制
     */
    public static int HexToDec(String Hex) {
        // Parses hex through a long and keeps the low 32 bits, so up to 16 digits are accepted and
        // values above 0x7FFFFFFF wrap to negative. Example: "1A" gives 26 and "FFFFFFFF" gives
        // -1. Non-hex text throws NumberFormatException to the caller.
        int Dec = 0;
        // "".equals(null) is false, so a null input reaches the second test and also returns 0
        // without parsing.
        if ("".equals(Hex) || Hex == null) {

        } else {
            Dec = (int) Long.parseLong(Hex, 16);
        }
        return Dec;

    }

    public static String getIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        String localIp = FormatIP(wifiinfo.getIpAddress());
        return localIp;
    }

    /**
     * Guesses a device generation from the MAC prefix alone: "00:15" gives 1 and anything else
     * gives 2. The test is case- and separator-sensitive, so "00-15…" gives 2. The MAC must not be
     * null.
     */
    public static int checkMac(String mac) {
        int type;
        if (mac.startsWith("00:15")) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Prefers the version stored for the device. Only a MAC that is missing from the device table
     * falls back to the prefix rule above.
     */
    public static int checkMac(Context context, String mac) {
        DeviceModel device = DeviceDao.getDeviceByMac(context, mac);
        if (device == null) {
            return checkMac(mac);
        }
        return device.getVersion();
    }

    /**
     * Rounds a numeric string to n decimals, half up, and returns it as text. The value passes
     * through float and then a BigDecimal of that float, so rounding acts on the float's binary
     * value. Example: "0.45" with n = 1 becomes 0.4499999… and rounds to 0.4. For key "p",
     * anything below 0.4 becomes 0.0, so "0.3" gives "0.0". Null or "" gives "0", and non-numeric
     * text throws.
     */
    public static String getData(String data, int n, String key) {
        if (data != null && !"".equals(data)) {
            BigDecimal b = new BigDecimal(Float.parseFloat(data));
            Double dou = b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The result is a double in either branch, so it prints with Java's double formatting.
            // Example: 2 becomes "2.0", and very large or very small values come out in exponent
            // form.
            return "" + ("p".equals(key) ? (dou >= 0.4 ? dou : 0.00) : (dou));
        }
        return "0";
    }

    /**
     * Numeric counterpart of getData, with the same rounding and the same 0.4 floor for key "p".
     * Null or "" gives 0.0.
     */
    public static double getDoubleData(String data, int n, String key) {
        if (data != null && !"".equals(data)) {
            BigDecimal b = new BigDecimal(Float.parseFloat(data));
            Double dou = b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            if ("p".equals(key)) {
                return dou >= 0.4 ? dou : 0.00;
            } else {
                return dou;
            }
        } else {
            return 0.00;
        }
    }

    /**
     * 当前连接的wifi是否为该设备的直连热点
     */
    public static boolean isDirect(Context context, String mac) {
        // Tells whether the phone is joined to this particular device's setup hotspot by
        // rebuilding, from its MAC, the SSID it would advertise. The MAC's ':' and '-' are removed
        // first. Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". The "0K_SP3_" family then
        // expects "0K_SP3_DDEEFF" (from index 6) and the "mini_" family "mini_EEFF" (from index 8,
        // uppercase). The strip families expect "kkstrip_eeff" or "wstrip_eeff", compared in
        // lowercase with hyphens removed from the SSID.
        String ssid;
        // MACs shorter than 8 characters are rejected before any Wi-Fi query is made.
        if (mac.length() < 8) {
            return false;
        }
        WiFiUtil wifiUtil = new WiFiUtil(context);
        ssid = wifiUtil.getSSID();
        if (ssid != null && !"".equals(ssid) && ssid.startsWith("0K_SP3_")) {
            mac = mac.replace(":", "");
            mac = mac.replace("-", "");
            String myeq = "0K_SP3_" + mac.substring(6).toUpperCase();
            if (myeq.equals(ssid)) {
                return true;
            }
        } else if (ssid != null && !"".equals(ssid) && ssid.startsWith("mini_")) {
            mac = mac.replace(":", "");
            mac = mac.replace("-", "");
            String myeq = "mini_" + mac.substring(8).toUpperCase();
            if (myeq.equals(ssid)) {
                return true;
            }
        } else if (ssid != null && ssid.replace("-", "").toLowerCase().startsWith("kkstrip_")) {
            mac = mac.replace(":", "");
            mac = mac.replace("-", "");
            String myeq = "kkstrip_" + mac.substring(8).toLowerCase();
            if (myeq.equals(ssid.replace("-", "").toLowerCase())) {
                return true;
            }
        } else if (ssid != null && ssid.replace("-", "").toLowerCase().startsWith("wstrip_")) {
            mac = mac.replace(":", "");
            mac = mac.replace("-", "");
            String myeq = "wstrip_" + mac.substring(8).toLowerCase();
            if (myeq.equals(ssid.replace("-", "").toLowerCase())) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 直连mini_us情况
     */
    public static boolean isMiniDirect(Context context) {
        // Tells whether the phone is on any mini or strip setup hotspot, whatever the device; the
        // "0K_SP3_" family is not included. The SSID is lowercased first, and hyphens are removed
        // for the strip tests. Example: "KK-Strip_AB12" becomes "kkstrip_ab12" and counts.
        String ssid;
        WiFiUtil wifiUtil = new WiFiUtil(context);
        ssid = wifiUtil.getSSID().toLowerCase();
        if (ssid != null && !"".equals(ssid) && (ssid.startsWith("mini_") || ssid.replace("-", "").startsWith("wstrip_") || ssid.replace("-", "").startsWith("kkstrip_"))) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否含有表情
     */
    public static boolean containsEmoji(String source) {
        // Scans the string one UTF-16 char at a time and returns true at the first char outside
        // the ranges isEmojiCharacter accepts. Emoji above U+FFFF are stored as surrogate pairs in
        // 0xD800–0xDFFF, which no range covers, so a string ending in a smiley emoji returns true
        // at its surrogate. Control characters other than tab, line feed and carriage return also
        // count, as do 0xFFFE and 0xFFFF. An empty string returns false, and null throws.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为非表情的普通字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, line feed and carriage return, and for the ranges 0x20–0xD7FF and
        // 0xE000–0xFFFD. These are the chars that containsEmoji lets through.
        return ((codePoint == 0x0) || (codePoint == 0x9)
                || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    /**
     * Formats the gateway address of the current Wi-Fi DHCP lease, in the same byte order getIp
     * uses.
     */
    public static String getGateWay(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiManager.getDhcpInfo();
        return FormatIP(info.gateway);
    }

    public static InetAddress getBroadcastAddress(Context context)
            throws IOException {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp == null) {
            return null;
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // The int holds the first octet in its low byte, so k = 0 moves the low byte into quads[0]
        // and the four bytes come out in normal address order.
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    /**
     * Formatter.formatIpAddress reads the int lowest byte first, the order WifiInfo and DhcpInfo
     * use, and handles IPv4 only.
     */
    public static String FormatIP(int i) {
        return Formatter.formatIpAddress(i);
    }

    /**
     * Returns the BSSID of the connected access point, not the phone's own MAC. When Wi-Fi is off
     * it returns "" without querying the connection.
     */
    public static String getWifiMac(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String wifiMac = "";
        // 检查wifi是否开启
        if (wifi.isWifiEnabled()) {
            WifiInfo wInfo = wifi.getConnectionInfo();
            wifiMac = wInfo.getBSSID();
        }
        return wifiMac;
    }

    /**
     * 是否为配置模式的wifi
     */
    public static boolean isDirectWifi(String ssid) {
        // Tests for any setup hotspot by prefix. The tests are case-sensitive and expect the
        // lowercase forms shown, and "wstrip" and "kkstrip" need no underscore here. Null or ""
        // returns false.
        if (ssid != null && !"".equals(ssid) && (ssid.startsWith("0k_sp3_")
                || ssid.startsWith("mini_") || ssid.startsWith("wstrip") || ssid.startsWith("kkstrip"))) {
            return true;
        }
        return false;
    }

    /**
     * Guesses a shortcut type from a remote's stored name by substring, tested in this order so
     * the first hit wins. Example: "tv_rc_1" counts as universal because "rc_" is tested before
     * "tv_". Curtain and garage accept both a short and a long tag. A name with no tag gives
     * "unknown", and the name must not be null.
     */
    public static String getShortcutTypeByDName(String dname) {
        String type = "unknown";
        if (dname.contains("cu_") || dname.contains("curtain_")) {
            type = "curtainRemoteControl";
        } else if (dname.contains("ga_") || dname.contains("garage_")) {
            type = "garageRemoteControl";
        } else if (dname.contains("rc_")) {
            type = "universalRemoteControl";
        } else if (dname.contains("tv_")) {
            type = "tvRemoteControl";
        } else if (dname.contains("dvd_")) {
            type = "dvdRemoteControl";
        } else if (dname.contains("universal_")) {
            type = "universalRemoteControl";
        } else if (dname.contains("light_")) {
            type = "lightRemoteControl";
        } else if (dname.contains("aircon") || dname.contains("air_")) {
            type = "airRemoteControl";
        }
        return type;
    }

    public static String getFirmwareVersionType(int version) {
        // Gives the firmware file family name for a device version; version 3 and every unlisted
        // version use "versionminiw".
        String iconName = "versionminiw";
        switch (version) {
            case 3:
                iconName = "versionminiw";
                break;
            case 9:
                iconName = "versionkit";
                break;
            case 12:
                iconName = "minieuversion";
                break;
            case 65:
                iconName = "kbulbversion";
                break;
            case 11:
                iconName = "k1proversion";
                break;
            case 13:
                iconName = "hubrc";
                break;
            case 50:
                iconName = "humi";
                break;
            case 51:
                iconName = "humi8002";
                break;
        }
        return iconName;
    }

    /**
     * 字符串中是否包含中文
     *
     * @param str 待校验字符串
     * @return 是否为中文
     */
    public static boolean isContainChinese(String str) {
        // find() reports true if any char lies in U+4E00–U+9FA5, the common block of CJK
        // ideographs. Chinese punctuation, full-width letters and the rarer extension blocks do
        // not count. The string must not be null.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Compares the two version strings as text with String.compareTo, character by character, and
     * reports true only when the file version sorts after the shown one. Example: shown "1.0.4"
     * and file "1.0.5" give true; equal strings or a null argument give false.
     */
    public static boolean hasNewVersion(String showVersion, String fileVersion, boolean isNode) {
        if (showVersion != null && fileVersion != null) {
            if (fileVersion.compareTo(showVersion) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回版本更新
     */
    public static boolean compareVersion(String showVersion, String fileVersion, int symbol) {
        // Compares versions after removing the dots and right-padding the shorter digit string
        // with zeros, then compares the equal-length strings as text. symbol picks the test on the
        // sign of n: 1 shown > file, 2 shown < file, 3 ≥, 4 ≤, 5 equal, and any other symbol gives
        // false. Example: shown "1.2.10" becomes "1210" and file "1.3" becomes "13", padded to
        // "1300". "1210" sorts first, so n < 0 and symbol 2 returns true. Null arguments throw.
        boolean lastVerThenNew = false;
        showVersion = showVersion.replace(".", "");
        fileVersion = fileVersion.replace(".", "");
        StringBuffer showVersionBuffer = new StringBuffer(showVersion);
        StringBuffer fileVersionBuffer = new StringBuffer(fileVersion);
        int n = 0;
        int showLength = showVersion.length();
        int fileLength = fileVersion.length();
        String a = "";
        if (showLength > fileLength) {
            int spaceBitNum = showLength - fileLength;
            for (int i = 0; i < spaceBitNum; i++) {
                a += "0";
            }
            // Padding goes at the end (insert at the current length), so "2.0" and "2.0.0" both
            // compare as "200" and count as equal.
            fileVersionBuffer.insert(fileLength, a);
        } else if (showLength < fileLength) {
            int spaceBitNum = fileLength - showLength;
            for (int i = 0; i < spaceBitNum; i++) {
                a += "0";
            }
            showVersionBuffer.insert(showLength, a);
        }
        n = showVersionBuffer.toString().compareTo(fileVersionBuffer.toString());
        if (symbol == 1) {
            if (n > 0) {
                lastVerThenNew = true;
            }
        } else if (symbol == 2) {
            if (n < 0) {
                lastVerThenNew = true;
            }
        } else if (symbol == 3) {
            if (n >= 0) {
                lastVerThenNew = true;
            }
        } else if (symbol == 4) {
            if (n <= 0) {
                lastVerThenNew = true;
            }
        } else if (symbol == 5) {
            if (n == 0) {
                lastVerThenNew = true;
            }
        }
        return lastVerThenNew;
    }

    /**
     * Removes the product-type suffix from a user name, then a trailing "kk10" as well. Example:
     * with product type "ab12", "user1ab12" becomes "user1", and "user1kk10" also becomes "user1".
     * With no product type set, the name comes back unchanged, even if it ends in "kk10". The name
     * must not be null once a product type is set.
     */
    public static String getUsernameWithoutVendorId(String userName) {
        String vendorId = CommonMap.APP_PRODUCT_TYPE;
        if (vendorId != null && !vendorId.isEmpty()) {
            if (userName.endsWith(vendorId)) {
                userName = userName.substring(0, userName.length() - vendorId.length());
            }
            // 'kk10' 视为空的ID
            String empty_vendorId = "kk10";
            if (userName.endsWith(empty_vendorId)) {
                userName = userName.substring(0, userName.length() - empty_vendorId.length());
            }
        }
        return userName;
    }

    /**
     * Resolves a home shortcut to the numeric type the rest of the app switches on. Device
     * shortcuts ("device" or "kcloseli") return the device's own version, so device must be
     * non-null for them. Named remote kinds give 300–314, strip sockets 400–402, kit modules
     * 100–106, and ZigBee modules 201–220 in getZgbType's numbering. Any other type except
     * "remoteControl" returns 3, and "remoteControl" is resolved through the stored remote's name
     * below. The shortcut type must not be null.
     */
    public static int getType(Context context, DeviceModel device, ShortcutModel shortcut) {
        String shortcutType = shortcut.getShortcutType();
        if ("kcloseli".equals(shortcutType) || shortcutType.equals("device")) {
            return device.getVersion();
        }
        if (shortcutType.equals("airRemoteControl")) {
            return 303;
        } else if (shortcutType.equals("tvRemoteControl")) {
            return 304;
        } else if (shortcutType.equals("dvdRemoteControl")) {
            return 313;
        } else if (shortcutType.equals("lightRemoteControl")) {
            return 314;
        } else if (shortcutType.equals("curtainRemoteControl")) {
            return 306;
        } else if (shortcutType.equals("universalRemoteControl")) {
            return 305;
        } else if (shortcutType.equals("appleRemoteControl")) {
            return 307;
        } else if (shortcutType.equals("miRemoteControl")) {
            return 302;
        } else if (shortcutType.equals("radioRemoteControl")) {
            return 300;
        } else if (shortcutType.equals("garageRemoteControl")) {
            return 301;
        } else if (shortcutType.equals("ghRemoteControl")) {
            return 309;
        } else if (shortcutType.equals("mcRemoteControl")) {
            return 310;
        } else if (shortcutType.equals("magicRemoteControl")) {
            return 311;
        } else if ("shortCut_mul_1_relay".equals(shortcutType) || "shortCut_mul_2_relay".equals(shortcutType)
                || "shortCut_mul_3_relay".equals(shortcutType)) {
            return 400;
        } else if ("shortCut_mul_1_usb".equals(shortcutType) || "shortCut_mul_2_usb".equals(shortcutType)) {
            return 402;
        } else if ("shortCut_micMul_1_relay".equals(shortcutType) || "shortCut_micMul_2_relay".equals(shortcutType)
                || "shortCut_micMul_3_relay".equals(shortcutType)
                || "shortCut_micMul_4_relay".equals(shortcutType)) {
            return 401;
        } else if ("fox_nl_module".equals(shortcutType)) {
            return 106;
        } else if ("fox_rt_module".equals(shortcutType)) {
            return 201;
        } else if ("fox_tp_module".equals(shortcutType)) {
            return 203;
        } else if ("fox_mc_module".equals(shortcutType)) {
            return 202;
        } else if (shortcutType.equals("rt_module")) {
            return 102;
        } else if (shortcutType.equals("ir_module")) {
            return 100;
        } else if (shortcutType.equals("tp_module")) {
            return 103;
        } else if (shortcutType.equals("rf_module")) {
            return 101;
        } else if (shortcutType.equals("vd_module")) {
            return 105;
        } else if (shortcutType.equals("yg_module")) {
            return 104;
        } else if (shortcutType.equals("fox_minik_module")) {
            return 209;
        } else if (shortcutType.equals("fox_smartlock_module")) {
            return 207;
        } else if (shortcutType.equals("fox_wallswitch1_module")) {
            return 204;
        } else if (shortcutType.equals("fox_wallswitch2_module")) {
            return 205;
        } else if (shortcutType.equals("fox_wallswitch3_module")) {
            return 206;
        } else if (shortcutType.equals("fox_curtain_module")) {
            return 208;
        } else if (shortcutType.equals("fox_sceneswitch_module")) {
            return 213;
        } else if (shortcutType.equals("fox_socket10a_module")) {
            return 215;
        } else if (shortcutType.equals("fox_socket16a_module")) {
            return 216;
        } else if (shortcutType.equals("fox_singlefire1_module")) {
            return 210;
        } else if (shortcutType.equals("fox_singlefire2_module")) {
            return 211;
        } else if (shortcutType.equals("fox_singlefire3_module")) {
            return 212;
        } else if (shortcutType.equals("fox_sw_module")) {
            return 217;
        } else if (shortcutType.equals("fox_water_module")) {
            return 218;
        } else if (shortcutType.equals("fox_gas_module")) {
            return 220;
        } else if (shortcutType.equals("fox_smoke_module")) {
            return 219;
        } else if (!"remoteControl".equals(shortcutType)) {
            return 3;
        }
        // 旧版遥控器按名称区分类型
        String dname = RemoteControlDao.getControlById(context, shortcut.getRelatedid()).getDname();
        if (dname.contains("cu_") || dname.contains("curtain_")) {
            return 306;
        } else if (dname.contains("ga_") || dname.contains("garage_")) {
            return 301;
        } else if (dname.contains("rc_")) {
            return 101;
        } else if (dname.contains("tv_")) {
            return 304;
        } else if (dname.contains("dvd_")) {
            return 313;
        } else if (dname.contains("universal_")) {
            return 100;
        } else if (dname.contains("light_")) {
            return 314;
        } else if (dname.contains("aircon") || dname.contains("air_")) {
            return 303;
        }
        return 3;
    }

    /**
     * Maps a remote type number to the number getType gives the same remote kind: 1 air 303, 13
     * DVD 313, 14 light 314. Type 2 and every other value give the TV number 304.
     */
    public static int getOldRemoteType(Context context, int remoteType) {
        int oldType = 304;
        if (remoteType == 1) {
            oldType = 303;
        } else if (remoteType == 2) {
            oldType = 304;
        } else if (remoteType == 13) {
            oldType = 313;
        } else if (remoteType == 14) {
            oldType = 314;
        }
        return oldType;
    }

    /**
     * Gives the shortcut type string for a remote type, which getType then turns into its number.
     * Example: 1 becomes "airRemoteControl" and then 303. Unlisted types give "", which getType
     * treats as a non-remote and maps to 3.
     */
    public static String getRemoteControlShortcutType(int remoteType) {
        String type = "";
        if (remoteType == 1) {
            type = "airRemoteControl";
        } else if (remoteType == 2) {
            type = "tvRemoteControl";
        } else if (remoteType == 9) {
            type = "garageRemoteControl";
        } else if (remoteType == 4) {
            type = "universalRemoteControl";
        } else if (remoteType == 14) {
            type = "lightRemoteControl";
        } else if (remoteType == 6) {
            type = "radioRemoteControl";
        } else if (remoteType == 11) {
            type = "mcRemoteControl";
        } else if (remoteType == 13) {
            type = "dvdRemoteControl";
        } else if (remoteType == 3) {
            type = "curtainRemoteControl";
        }
        return type;
    }

    /**
     * Names a remote type for upload using the full 1–14 numbering; unknown types are sent as
     * "tv".
     */
    public static String getControlTypeForUpload(int remoteType) {
        switch (remoteType) {
            case 1:
                return "air";
            case 2:
                return "tv";
            case 3:
                return "curtain";
            case 4:
                return "universal";
            case 5:
                return "tmall";
            case 6:
                return "radio";
            case 7:
                return "mi";
            case 8:
                return "apple";
            case 9:
                return "garage";
            case 10:
                return "gehua";
            case 11:
                return "mc";
            case 12:
                return "magic";
            case 13:
                return "dvd";
            case 14:
                return "light";
            default:
                return "tv";
        }
    }

    /**
     * Picks the layout of a remote's control screen. Types 11 to 14 and any unknown value share
     * tv_control, a different layout from type 2's activity_rccloud_tv.
     */
    public static int getControlXml(int remoteType) {
        switch (remoteType) {
            case 1:
                return R.layout.air_control;
            case 2:
                return R.layout.activity_rccloud_tv;
            case 3:
                return R.layout.curtain_control;
            case 4:
                return R.layout.universal_control;
            case 5:
                return R.layout.tmall_control;
            case 6:
                return R.layout.radio_control;
            case 7:
                return R.layout.mi_control_record;
            case 8:
                return R.layout.apple_control_record;
            case 9:
                return R.layout.garage_control;
            case 10:
                return R.layout.gh_control_record;
            default:
                return R.layout.tv_control;
        }
    }

    /**
     * Normalizes a button value to its small number, 1 to 23, accepting either the number itself
     * or its paired large value, exactly as getUniversalResource pairs them. Value 1 and any
     * unknown value give 1. Example: the value paired with 12 gives 12, and
     * getUniversalResource(12) then gives universal_2_button.
     */
    public static int getParamId(int iconRes) {
        // 按钮编号或按钮图标资源id，未知时为1
        int iconKey = 1;
        switch (iconRes) {
            case 2:
            case 2130838331:
                iconKey = 2;
                break;
            case 3:
            case 2130838344:
                iconKey = 3;
                break;
            case 4:
            case 2130838334:
                iconKey = 4;
                break;
            case 5:
            case 2130838325:
                iconKey = 5;
                break;
            case 6:
            case 2130838347:
                iconKey = 6;
                break;
            case 7:
            case 2130838353:
                iconKey = 7;
                break;
            case 8:
            case 2130838341:
                iconKey = 8;
                break;
            case 9:
            case 2130838350:
                iconKey = 9;
                break;
            case 10:
            case 2130838311:
                iconKey = 10;
                break;
            case 11:
            case 2130838312:
                iconKey = 11;
                break;
            case 12:
            case 2130838317:
                iconKey = 12;
                break;
            case 13:
            case 2130838318:
                iconKey = 13;
                break;
            case 14:
            case 2130838319:
                iconKey = 14;
                break;
            case 15:
            case 2130838320:
                iconKey = 15;
                break;
            case 16:
            case 2130838321:
                iconKey = 16;
                break;
            case 17:
            case 2130838322:
                iconKey = 17;
                break;
            case 18:
            case 2130838323:
                iconKey = 18;
                break;
            case 19:
            case 2130838324:
                iconKey = 19;
                break;
            case 20:
            case 2130838313:
                iconKey = 20;
                break;
            case 21:
            case 2130838314:
                iconKey = 21;
                break;
            case 22:
            case 2130838315:
                iconKey = 22;
                break;
            case 23:
            case 2130838316:
                iconKey = 23;
                break;
        }
        return iconKey;
    }

    /**
     * The shortcut type of a device type from the cloud's device list: 101 to 107 are a kit's
     * plug-in modules in the order rt, rf, ir, tp, vd, yg, nl ("rt_module" ...); 200 to 299 are
     * ZigBee nodes, named as getZgbType names them.
     */
    public static String shortCutType(int devType) {
        String[] modules = {"rt_module", "rf_module", "ir_module", "tp_module", "vd_module", "yg_module", "nl_module"};
        // Example: 103 gives modules[2], "ir_module", and 107 gives "nl_module". The array order
        // must stay aligned with the 101–107 numbering.
        if (devType >= 101 && devType <= 107) {
            return modules[devType - 101];
        }
        // Any other number is looked up as a ZigBee type: 217 gives "switch_zigbee", while 150 or
        // 300 give "".
        String zgbType = getZgbType(devType);
        return zgbType == null ? "" : zgbType;
    }

    /** The home screen icon of a plug-in module or strip socket shortcut (status is not used yet). */
    public static int getPlugIcon(String shortcutType, int status) {
        // Prefixes are tested before the ZigBee suffix, so "rt_zigbee" and "tp_zigbee" get the
        // home_human and home_env icons. Only other ZigBee codes, such as "mc_zigbee", get the
        // home_fox icon.
        if (shortcutType == null) {
            return R.drawable.home_plug_online_icon;
        } else if (shortcutType.startsWith("rt_")) {
            return R.drawable.home_human_icon;
        } else if (shortcutType.startsWith("ir_")) {
            return R.drawable.home_remotecontrol_icon;
        } else if (shortcutType.startsWith("rf_")) {
            return R.drawable.home_rfid_icon;
        } else if (shortcutType.startsWith("tp_")) {
            return R.drawable.home_env_icon;
        } else if (shortcutType.endsWith("_zigbee")) {
            return R.drawable.home_fox;
        }
        return R.drawable.home_plug_online_icon;
    }

    /** A power strip's socket by its number: 1 to 4 "relay1".."relay4", 5 "usb1", 6 "usb2". */
    public static String getMulType(int slot) {
        // Any slot other than 5 or 6 becomes a relay name without a range check, so 0 gives
        // "relay0" and 7 gives "relay7".
        if (slot == 5) {
            return "usb1";
        } else if (slot == 6) {
            return "usb2";
        }
        return "relay" + slot;
    }

    /** The firmware address of a ZigBee node type (see UpdateFirmwareUtil). */
    public static String getZigbeeFirmwareUpdateUrl(Context context, String nodeType) {
        return UpdateFirmwareUtil.getZigbeeFirmwareUpdateUrl(context, nodeType);
    }

    /** The stored password of a device ("" when the device is not stored). */
    public static String getDevicePWD(Context context, String mac) {
        // A stored device whose password is null also yields "", so callers never receive null.
        DeviceModel device = DeviceDao.getDeviceByMac(context, mac);
        return device == null || device.getPassword() == null ? "" : device.getPassword();
    }

    /** Names a new ZigBee node after its kind (the name its device type gives a new device). */
    public static void setFoxNodeDefaultName(Context context, DeviceNodeModel node) {
        // Converts the node's code string to a device type with switchZigbeeNodeTypeToInt, so an
        // unknown code is named as type 209. When the factory has no entry for the type, the node
        // keeps its current name. getAddNewDeviceDefaultTitle supplies a string resource id, which
        // is resolved in the current locale.
        IDeviceStatic deviceStatic = DeviceStaticFactory.newInstance(switchZigbeeNodeTypeToInt(node.getNodeType()));
        if (deviceStatic != null) {
            node.setNodeName(context.getResources().getString(deviceStatic.getAddNewDeviceDefaultTitle()));
        }
    }

    /** The picture that the access-point setup shows for a device kind. */
    public static int getAPConfigPrepareImgRes(String deviceType) {
        // Chooses the access-point setup picture by device kind string; null or any unlisted kind
        // gets img_minik_reset_on.
        if ("hubrc".equals(deviceType)) {
            return R.drawable.hub_rc_ap_config_light;
        } else if ("hubrcl".equals(deviceType)) {
            return R.drawable.hub_rcl_ap_config_light;
        } else if ("kitpro".equals(deviceType)) {
            return R.drawable.kit_pro_ap_config_light;
        } else if ("kbulb_ap".equals(deviceType)) {
            return R.drawable.k2_ap;
        } else if ("klight".equals(deviceType)) {
            return R.drawable.klight_ap;
        } else if ("zapper".equals(deviceType)) {
            return R.mipmap.img_ap_config_switch_wifi_tips_zapper;
        }
        return R.mipmap.img_minik_reset_on;
    }

    /**
     * Plain result holder for getAlarmInfo. Its fields are public and not final, and any field a
     * branch does not set stays null or 0.
     */
    public static class AlarmInfo {
        public String actionName;
        public int icon;
    }
}
