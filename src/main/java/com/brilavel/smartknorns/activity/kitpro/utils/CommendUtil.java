/*
 * Builds the text commands the app sends to a kit device and parses the text records that come
 * back. Each command builder starts from the same header: "wan_phone%", then the MAC, "%", the
 * password, "%" and the model name. It then adds "#", a command kind and "#", appends the fields
 * for that kind joined by "#", and ends with a suffix that getEndReq picks from the model name.
 * The parsers go the other way: they split a reply on "#" into records and, for logs, split each
 * record on "&" into fields, building ScheduleInfo, TriggerDevice, AlarmLog or DeviceNodeLogBean
 * objects. getAlarmLogMsg turns the trigger ids in those records into localized text.
 */
package com.brilavel.smartknorns.activity.kitpro.utils;

import android.content.Context;
import android.util.Log;

import com.brilavel.smartknorns.activity.kitpro.model.AlarmLog;
import com.brilavel.smartknorns.activity.kitpro.model.ScheduleInfo;
import com.brilavel.smartknorns.activity.kitpro.model.TriggerDevice;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateTransformer;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.valvato.smartplugcronus.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CommendUtil {

    /**
     * Log tag used by the schedule and trigger builders; getAlarmVolCmd logs through the app's own
     * Log wrapper instead.
     */
    private static final java.lang.String TAG = "kitpro.CommendUtil";

    /**
     * Returns "" when either argument is null. A disabled start or end time is still sent, as
     * today's start or end time from TimerUtil, with "n" as its flag. Example: model "alarmId",
     * MAC M, password P, schedule enabled, both times enabled as S and E, repeat R gives
     * "wan_phone%M%P%alarmId#schedule#y#S#y#E#y#R#set%alarm_req".
     */
    public static String getScheduleCmd(String modelName, DeviceModel deviceModel, ScheduleInfo scheduleInfo){
        if (deviceModel==null||scheduleInfo==null){
            return "";
        }
        String header = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword()+ "%" +modelName+"#"+"schedule"+"#";
        StringBuffer stringBuffer = new StringBuffer(header);
        if (scheduleInfo.isEnable()){
            stringBuffer.append("y#");
        }else {
            stringBuffer.append("n#");
        }
        if (scheduleInfo.isEnableOfStartTime()){
            stringBuffer.append(scheduleInfo.getStartTimeStr());
            stringBuffer.append("#y#");
        }else {
            stringBuffer.append(TimerUtil.getTodayStartTime());
            stringBuffer.append("#n#");

        }
        if (scheduleInfo.isEnableOfEndTime()){
            stringBuffer.append(scheduleInfo.getEndTimeStr());
            stringBuffer.append("#y#");
        }else {
            stringBuffer.append(TimerUtil.getTodayEndTime());
            stringBuffer.append("#n#");
        }
        stringBuffer.append(scheduleInfo.getRepeat());
        stringBuffer.append("#set");
        stringBuffer.append(getEndReq(modelName));

        Log.d(TAG, "getScheduleCmd: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Reads the fields in the same order getScheduleCmd writes them after "schedule#": enable
     * flag, start time, start flag, end time, end flag, repeat. Only the exact string "y" counts
     * as true. Returns null when fewer than six fields are present, and String.split drops
     * trailing empty strings, so an empty repeat field at the end also gives null. Fields past the
     * sixth are ignored, and cmd must not be null.
     */
    public static ScheduleInfo getScheduleInfo(String cmd){
        String[] strings = cmd.split("#");
        ScheduleInfo scheduleInfo = null;
        if (strings.length>5){
            scheduleInfo = new ScheduleInfo();
            scheduleInfo.setEnable("y".equals(strings[0]));
            scheduleInfo.setStartTimeStr(strings[1]);
            scheduleInfo.setEnableOfStartTime("y".equals(strings[2]));
            scheduleInfo.setEndTimeStr(strings[3]);
            scheduleInfo.setEnableOfEndTime("y".equals(strings[4]));
            scheduleInfo.setRepeat(strings[5]);
        }
        return scheduleInfo;
    }

    /**
     * Each key of jsonObject is a node's long address and its value is a trigger id string; a
     * non-numeric value makes Integer.parseInt throw NumberFormatException. Every TriggerDevice
     * returned is marked checked.
     */
    public static List<TriggerDevice> getTriggerDevices(Context context,String deviceMac,JSONObject jsonObject) throws JSONException{
        List<TriggerDevice> list = new ArrayList<>();
        Iterator it = jsonObject.keys();
        while (it.hasNext()){
            String longAddress = (String) it.next();
            TriggerDevice triggerDevice = new TriggerDevice();
            DeviceNodeBean deviceNodeBean = new DeviceNodeBean();
            triggerDevice.setTrigger(Integer.parseInt(jsonObject.getString(longAddress)));
            triggerDevice.setChecked(true);
            deviceNodeBean.setDeviceMac(deviceMac);
            deviceNodeBean.setLongAddress(longAddress);
            // A node stored locally under this MAC and address supplies its own name and type and
            // is marked online and authorised; otherwise name and type are looked up from the
            // trigger id and the node is marked unauthorised.
            DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, deviceMac,longAddress);
            if (deviceNodeModel!=null){
                deviceNodeBean.setName(deviceNodeModel.getNodeName());
                deviceNodeBean.setOnline(true);
                deviceNodeBean.setAuth(true);
                deviceNodeBean.setType(DataUtil.switchZigbeeNodeTypeToInt(deviceNodeModel.getNodeType()));
            }else {
                deviceNodeBean.setName(DataUtil.getZigbeeNodeNameByTriggerId(context,Integer.parseInt(jsonObject.getString(longAddress))));
                deviceNodeBean.setAuth(false);
                deviceNodeBean.setType(DataUtil.getZigbeeNodeTypeByTriggerId(Integer.parseInt(jsonObject.getString(longAddress))));
            }
            triggerDevice.setDeviceNodeBean(deviceNodeBean);
            list.add(triggerDevice);
        }
        return list;
    }

    /**
     * Returns "" when either argument is null; triggerDevice must carry a DeviceNodeBean. isSet
     * chooses "set" or "unset". Example: model "doorbellId", address A, trigger 3, isSet true
     * gives "wan_phone%M%P%doorbellId#trigger#A#3#set%doorbell_req".
     */
    public static String getTriggerCmd(String modelName,DeviceModel deviceModel,TriggerDevice triggerDevice,boolean isSet){
        if (deviceModel==null||triggerDevice==null){
            return "";
        }
        String header = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword()+ "%" +modelName+"#"+"trigger"+"#";

        StringBuffer stringBuffer = new StringBuffer(header);
        stringBuffer.append(triggerDevice.getDeviceNodeBean().getLongAddress());
        stringBuffer.append("#");
        stringBuffer.append(triggerDevice.getTrigger());
        if (isSet){
            stringBuffer.append("#set");
        }else {
            stringBuffer.append("#unset");
        }
        stringBuffer.append(getEndReq(modelName));

        Log.d(TAG, "getScheduleCmd: "+stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Appends the volume type with no "#set" action, unlike the ringtone command. For model
     * "alarmId" and type 2 the result is "wan_phone%M%P%alarmId#volume#2%alarm_req".
     */
    public static String getAlarmVolCmd(Context context,String modelName, DeviceModel deviceModel,int type){
        if (deviceModel==null){
            return "";
        }
        String header = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword()+ "%" +modelName+"#"+"volume"+"#";

        StringBuffer stringBuffer = new StringBuffer(header);
        stringBuffer.append(type);
        stringBuffer.append(getEndReq(modelName));

        com.brilavel.smartknorns.util.Log.INSTANCE.d("getAlarmVolCmd",stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Maps the three known model names to their request suffix; any other name gets "", so the
     * command ends at its last field. modelName must not be null, since equals is called on it.
     */
    private static String getEndReq(String modelName){
        if (modelName.equals("doorbellId")){
            return "%doorbell_req";
        }else if (modelName.equals("doorReminderId")){
            return "%doorReminder_req";
        }else if (modelName.equals("alarmId")){
            return "%alarm_req";
        }else {
            return "";
        }
    }

    /**
     * Same shape as the volume command plus a "#set" action. Type 1 on "doorReminderId" gives
     * "wan_phone%M%P%doorReminderId#ringtone#1#set%doorReminder_req".
     */
    public static String getRingtoneSettingCmd(Context context,String modelName,DeviceModel deviceModel,int type){
        if (deviceModel==null){
            return "";
        }
        String header = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword()+ "%" +modelName+"#"+"ringtone"+"#";

        StringBuffer stringBuffer = new StringBuffer(header);
        stringBuffer.append(type);
        stringBuffer.append("#set");
        stringBuffer.append(getEndReq(modelName));

        return stringBuffer.toString();
    }

    /**
     * 解析报警记录
     * @param context
     * @param record : 19&2016-08-29 10:38:30&a25Mb25lIChONDAx)#10&2016-08-29 10:37:50&a25Mb25lIChONDAx)#10&2016-08-29 10:25:27&a25Mb25lIChONDAx)
     * @return : List<AlarmLog>
     * @throws ParseException
     * @throws UnsupportedEncodingException
     */
    public static List<AlarmLog> parseAlarmLog(Context context,String record) throws ParseException,UnsupportedEncodingException, ArrayIndexOutOfBoundsException{

        // Returns an empty list when record is null or empty or context is null. Otherwise each
        // "#" record is split on "&" into a trigger id, a "yyyy-MM-dd HH:mm:ss" time and an
        // optional Base64 name. A record with fewer than two fields throws
        // ArrayIndexOutOfBoundsException and a bad time throws ParseException, so one malformed
        // record fails the whole log.
        List<AlarmLog> list = new ArrayList<>();

        if (record==null||record.isEmpty()||context==null) {
            return list;
        }

        AlarmLog alarmLog;
        String time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String[] records = record.split("#");
        for (int i =0;i<records.length;i++){
            alarmLog = new AlarmLog();
            TriggerDevice triggerDevice = new TriggerDevice();
            DeviceNodeBean deviceNodeBean = new DeviceNodeBean();

            triggerDevice.setTrigger(Integer.parseInt(records[i].split("&")[0]));
            // newer records carry the Base64-encoded device name as a third field
            if (records[i].split("&").length>2){
                deviceNodeBean.setName(new String(Base64Util.decode(records[i].split("&")[2]),"UTF-8"));
            }else {
                // A record with only two fields, such as "10&T", gets the name DataUtil gives for
                // trigger 10.
                deviceNodeBean.setName(DataUtil.getZigbeeNodeNameByTriggerId(context,triggerDevice.getTrigger()));
            }
            triggerDevice.setDeviceNodeBean(deviceNodeBean);
            alarmLog.setTriggerDevice(triggerDevice);
            time = records[i].split("&")[1];
            // The parsed time is then passed to DateTransformer.transformTime with GMT+8 as the
            // source zone and the app's current zone as the target.
            long timeStamp = sdf.parse(time).getTime();
            TimeZone logZone = TimeZone.getTimeZone("GMT+8");
            TimeZone appCurrentZone= TimeZone.getTimeZone(DateTransformer.getCurrentTimeZone());
            alarmLog.setTime(DateTransformer.transformTime(new Date(timeStamp),logZone,appCurrentZone));
            list.add(alarmLog);
        }

        return list;
    }

    /**
     * Formats the time with the 12-hour English pattern "hh:mm" plus the marker from
     * TimerUtil.getAPM, then joins time, device name and trigger text with "\b" characters.
     * Returns "" when context is null. Triggers 0 to 8 each have their own string and 9, 10 and 11
     * share the detector alarm string. Any other id leaves the trigger text empty, so the message
     * then ends with a bare "\b".
     */
    public static String getAlarmLogMsg(Context context,AlarmLog alarmLog){

        long time = alarmLog.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm", Locale.ENGLISH);
        String time_ = sdf.format(new Date(time))+ " "+TimerUtil.getAPM(context,time,true);
        String DeviceName_ = alarmLog.getTriggerDevice().getDeviceNodeBean().getName();
        String trigger_ = "";
        if (context==null){
            return "";
        }else {
            switch (alarmLog.getTriggerDevice().getTrigger()){
                case 0:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_0);
                    break;
                case 1:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_1);
                    break;
                case 2:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_2);
                    break;
                case 3:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_3);
                    break;
                case 4:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_4);
                    break;
                case 5:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_5);
                    break;
                case 6:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_6);
                    break;
                case 7:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_7);
                    break;
                case 8:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_8);
                    break;
                case 9:
                    trigger_ = context.getResources().getString(R.string.zigbee_detector_alarm_record);
                    break;
                case 10:
                    trigger_ = context.getResources().getString(R.string.zigbee_detector_alarm_record);
                    break;
                case 11:
                    trigger_ = context.getResources().getString(R.string.zigbee_detector_alarm_record);
                    break;
                default:
                    break;

            }
            return time_+"\b"+DeviceName_+"\b"+trigger_;
        }
    }

    /**
     * Same trigger-to-text mapping as the AlarmLog overload, without time or name; unknown ids
     * return "". There is no null guard here, so context must be non-null.
     */
    public static String getAlarmLogMsg(Context context,int trigger){
        String trigger_ = "";
            switch (trigger){
                case 0:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_0);
                    break;
                case 1:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_1);
                    break;
                case 2:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_2);
                    break;
                case 3:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_3);
                    break;
                case 4:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_4);
                    break;
                case 5:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_5);
                    break;
                case 6:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_6);
                    break;
                case 7:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_7);
                    break;
                case 8:
                    trigger_ = context.getResources().getString(R.string.kit_pro_log_trigger_8);
                    break;
                case 9:
                    trigger_ = context.getResources().getString(R.string.zigbee_detector_alarm_record);
                    break;
                case 10:
                    trigger_ = context.getResources().getString(R.string.zigbee_detector_alarm_record);
                    break;
                case 11:
                    trigger_ = context.getResources().getString(R.string.zigbee_detector_alarm_record);
                    break;
                default:
                    break;

            }


            return trigger_;

    }

    /**
     * Field order is the reverse of parseAlarmLog: each "#" record is a "yyyy-MM-dd HH:mm:ss"
     * time, then "&", then a numeric type. Times are parsed in the device's default zone with no
     * zone conversion. record must not be null; an empty string gives an empty list, and a record
     * without "&" throws ArrayIndexOutOfBoundsException.
     */
    public static List<DeviceNodeLogBean> parseZigBeeRecordLog(String record) throws ParseException {
        List<DeviceNodeLogBean> deviceNodeLogBeens = new ArrayList<>();

        if (record.isEmpty() || record.split("#").length<=0) {
            return deviceNodeLogBeens;
        }
        for (int i = 0 ;i<record.split("#").length;i++){
            DeviceNodeLogBean deviceNodeLogBean = new DeviceNodeLogBean();
            String time = record.split("#")[i].split("&")[0];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            deviceNodeLogBean.setType(Integer.parseInt(record.split("#")[i].split("&")[1]));
            deviceNodeLogBean.setTime(sdf.parse(time).getTime());

            deviceNodeLogBeens.add(deviceNodeLogBean);
        }
        return deviceNodeLogBeens;
    }
}
