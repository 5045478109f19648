/*
 * Acts as the app-wide hub for zigbee node and hub queries. Public methods look up the device and
 * node records, or a share record, and send a command through MinaService or OpenfireService that
 * carries the shared static handler. Replies come back to handleMessage on that handler. Hub
 * events posted on EventBus reach XmppConnectionEvent, which keeps only messages ending in
 * "zigbeeack" and re-posts them to the same handler under local codes. handleMessage splits each
 * reply on "%", "#" and "&", stores volumes in shared preferences or promptVol, and passes results
 * to whichever listener fields are set. getInstance must run before any request so the handler
 * exists, and release tears everything down.
 */
package com.brilavel.smartknorns.activity.kitpro.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.PushScheduleTaskBean;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Handler.Callback so that the one Handler built in getInstance dispatches every
 * command reply and every re-posted event to handleMessage on that handler's thread.
 */
public class DeviceNodeInfo implements android.os.Handler.Callback {
    private OnGetDeviceNodeStatusListener onGetDeviceNodeStatusListener;
    private OnCheckDeviceNodeSwitchStatusListener onCheckDeviceNodeSwitchStatusListener;
    private OnSwitchDeviceNodeBack onSwitchDeviceNodeBack;

    private static DeviceNodeInfo instance;
    /**
     * Shared by every request made by the instance methods, so all replies funnel into
     * handleMessage; it is null again after release.
     */
    private static Handler handler;
    /**
     * These local codes are case labels in the same switch as the MinaService reply codes, so
     * their values must stay distinct from those.
     */
    private static final int MSG_OPERATE_MINK = 1213;
    private static final int MSG_ERROR_TIMEOUT = 1233;
    private static final int MSG_CHECK_ENV_NODE = 1234;
    private static final int MSG_FACTORY_NEW = 1235;
    /**
     * Application context, used for string resources, DateUtil formatting and the system-volume
     * preference write.
     */
    private Context context = BaseApplication.applicationContext;
    /**
     * Last known prompt volume: set right away by the volume and doorbell-type setters and
     * overwritten when a volume query reply is parsed.
     */
    private int promptVol;

    public interface OnGetDeviceNodeStatusListener {
        void onGetStatusInfo(Object value, String longAddress);

        void onGetAllStatusInfo(Map<String, Object> map);
    }

    public interface OnCheckDeviceNodeSwitchStatusListener {
        void onGetSwitchStatus(Object status, String longAddress);
    }

    public interface OnSwitchDeviceNodeBack {
        void onSwitchSuccess(Object status, String longAddress);

        void onSwitchFailed();
    }

    public interface OnNodesRemoveListener {
        void onRemoveAllSuccess();

        void onRemoveFailed();
    }

    private OnNodesRemoveListener onNodesRemoveListener;

    private OnZigBeeNodeDetailInfoListener onZigBeeNodeDetailInfoListener;

    public interface OnZigBeeNodeDetailInfoListener {
        void onGetPushScheduleTask(PushScheduleTaskBean bean);

        void onGetPushStatus(boolean pushStatus);

        void onGetRecordLogs(List<DeviceNodeLogBean> logBeans);
    }

    /**
     * Lazily builds the singleton under the class lock. new Handler(callback) binds to the calling
     * thread's Looper, so the first call must come from a thread that has one. EventBus is told to
     * deliver XmppConnectionEvent objects to the method of that name.
     */
    public static synchronized DeviceNodeInfo getInstance() {
        if (instance == null) {
            instance = new DeviceNodeInfo();
            handler = new Handler(instance);
            EventBus.getDefault().register(instance, "XmppConnectionEvent", XmppConnectionEvent.class);
        }
        return instance;
    }

    public void setOnZigBeeNodeDetailInfoListener(OnZigBeeNodeDetailInfoListener onZigBeeNodeDetailInfoListener) {
        this.onZigBeeNodeDetailInfoListener = onZigBeeNodeDetailInfoListener;
    }

    public int getPromptVol() {
        return promptVol;
    }

    public void setPromptVol(int promptVol) {
        this.promptVol = promptVol;
    }

    /**
     * Unregisters from EventBus, drops all listeners and pending handler messages so no late
     * callback fires, then clears the statics; the next getInstance builds a fresh instance,
     * handler and registration.
     */
    public void release() {
        EventBus.getDefault().unregister(instance);
        if (onGetDeviceNodeStatusListener != null) {
            onGetDeviceNodeStatusListener = null;
        }
        if (onCheckDeviceNodeSwitchStatusListener != null) {
            onCheckDeviceNodeSwitchStatusListener = null;
        }
        if (onSwitchDeviceNodeBack != null) {
            onSwitchDeviceNodeBack = null;
        }
        if (onZigBeeNodeDetailInfoListener != null){
            onZigBeeNodeDetailInfoListener = null;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
        instance = null;
    }

    public void setOnGetDeviceNodeStatusListener(
            OnGetDeviceNodeStatusListener onGetDeviceNodeStatusListener) {
        this.onGetDeviceNodeStatusListener = onGetDeviceNodeStatusListener;
    }

    /**
     * 查询zigbee设备是否设置定时推送功能
     */
    public void checkPushTimerSetting(Context context, String rootMac, String longAddress) {
        // If either the hub or the node record is missing, no command is sent and no listener is
        // ever called.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, rootMac);
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, rootMac, longAddress);
        if (deviceModel != null && deviceNodeModel != null) {
            MinaService minaService = new MinaService(context, handler, deviceModel, deviceNodeModel);
            minaService.requestMina(MinaService.CMD_CHECK_PUSH_TIMER);
        }
    }
    /**
     * 查询zigbee设备是否开启推送
     */
    public void checkPushStatus(Context context, String rootMac, String longAddress) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, rootMac);
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, rootMac, longAddress);
        if (deviceModel != null && deviceNodeModel != null) {
            MinaService minaService = new MinaService(context, handler, deviceModel, deviceNodeModel);
            minaService.requestMina(MinaService.CMD_CHECK_ZIGBEE_PUSH_STATUS);
        }
    }

    /**
     * The handler parameter shadows the static field, so replies go to the caller's handler and
     * not to handleMessage. A positive shareId selects a shared device; zero or less falls back to
     * local records.
     */
    public void checkIndoorSirenSettings(Context context, String rootMac, String longAddress, int shareId, Handler handler) {
        if (shareId > 0) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(shareId);
            if (share == null) return;
            // For a shared device no DeviceModel exists, so a node model is assembled from the
            // share's parent mac, plug type and plug mac.
            DeviceNodeModel deviceNodeModel = new DeviceNodeModel();
            deviceNodeModel.setMac(share.getParentMac());
            deviceNodeModel.setNodeType(share.getPlugType());
            deviceNodeModel.setNodeLongAdress(share.getPlugMac());
            MinaService minaService = new MinaService(context, handler, share, deviceNodeModel);
            minaService.requestMina(MinaService.CMD_CHECK_INDOOR_SIREN_SETTINGS);
        }else {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, rootMac);
            DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, rootMac, longAddress);
            if (deviceModel != null && deviceNodeModel != null) {
                MinaService minaService = new MinaService(context, handler, deviceModel, deviceNodeModel);
                minaService.requestMina(MinaService.CMD_CHECK_INDOOR_SIREN_SETTINGS);
            }
        }
    }

    /**
     * 设置是否定时推送zigbee数据
     */
    public void setPushStatus(Context context, String rootMac, String longAddress, boolean pushStatus) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, rootMac);
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, rootMac, longAddress);
        if (deviceModel != null && deviceNodeModel != null) {
            MinaService minaService = new MinaService(context, handler, deviceModel, deviceNodeModel);
            // The hub expects the literal "open" or "close" as the command value.
            minaService.setValue(pushStatus ? "open" : "close");
            minaService.requestMina(MinaService.CMD_SET_ZIGBEE_PUSH_STATUS);
        }
    }

    /**
     * 获取zigbee日志
     */
    public void getRecordLogs(Context context, String rootMac, String longAddress, int day, boolean isShare, int id) {
        if (isShare) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(id);
            if (share == null) return;
            // On the shared path the node address and root mac come from the arguments; only the
            // node type is taken from the share record.
            DeviceNodeModel deviceNodeModel = new DeviceNodeModel();
            deviceNodeModel.setNodeLongAdress(longAddress);
            deviceNodeModel.setNodeType(share.getPlugType());
            deviceNodeModel.setMac(rootMac);
            MinaService minaService = new MinaService(context, handler, share, deviceNodeModel);
            // The day count is sent as a decimal string, for example 7 becomes "7".
            minaService.setValue("" + day);
            minaService.requestMina(MinaService.CMD_CHECK_ZIGBEE_RECORD);
        } else {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, rootMac);
            DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, rootMac, longAddress);
            if (deviceModel != null && deviceNodeModel != null) {
                MinaService minaService = new MinaService(context, handler, deviceModel, deviceNodeModel);
                minaService.setValue("" + day);
                minaService.requestMina(MinaService.CMD_CHECK_ZIGBEE_RECORD);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        String macAddress = null;
        String value = null;
        // Every case reads this as a String split on "%"; field 1 carries the address and field 3
        // carries the payload.
        String msgValue = (String) msg.obj;
        switch (msg.what) {
            case MinaService.MSG_CHECK_NODE_STATUS:
                /**
                 * 检测节点设备当前开关状态
                 */
                String[] stringSwitch = msgValue.split("%");
                // For example "a%B1%c%on" gives address "B1" and value "on"; with fewer than four
                // fields both stay null.
                if (stringSwitch.length > 3) {
                    value = stringSwitch[3];
                    macAddress = stringSwitch[1];
                }
                if (onCheckDeviceNodeSwitchStatusListener != null) {
                    onCheckDeviceNodeSwitchStatusListener.onGetSwitchStatus(value, macAddress);
                    // This listener is one-shot: it is cleared after its first answer. The break
                    // then also hands the same value to the common status listener below.
                    onCheckDeviceNodeSwitchStatusListener = null;
                }
                break;
            case MSG_OPERATE_MINK:
                /**
                 * 切换千伏节点设备开关状态
                 */
                String[] stringSwitchs = msgValue.split("%");
                // The value is the fourth "#" part of field 3; for example field 3
                // "operate#minik_zigbee#x#1" yields "1". After the break the common listener
                // receives it as well.
                macAddress = stringSwitchs[1];
                if (stringSwitchs.length > 3) {
                    String[] needs = stringSwitchs[3].split("#");
                    if (needs.length > 3) {
                        value = needs[3];
                        if (onSwitchDeviceNodeBack != null) {
                            onSwitchDeviceNodeBack.onSwitchSuccess(value, macAddress);
                        }
                    }
                }
                break;
            case MSG_ERROR_TIMEOUT:
                /**
                 * 节点设备操作超时
                 */
                if (onSwitchDeviceNodeBack != null) {
                    // After the break the common status listener is also called, with a null value
                    // and a null address.
                    onSwitchDeviceNodeBack.onSwitchFailed();
                }
                break;
            case MSG_FACTORY_NEW:
                /**
                 * 删除kitpro所有节点设备
                 */
                if (onNodesRemoveListener != null) {
                    // Success is reported for any factoryNew ack, to the listener stored by
                    // removeAllNodes.
                    onNodesRemoveListener.onRemoveAllSuccess();
                }
                break;
            case MinaService.MSG_CHECK_DOOR_SENSOR_RECORD:
                /**
                 * 检测kitmini门磁传感器当前状态
                 */
                String[] stringContact = msgValue.split("%");
                // The address is the second "#" part of field 1. The first "#" part of field 3 is
                // "time&state", which is turned into display text.
                macAddress = stringContact[1].split("#")[1];
                value = parseDoorSensorStatus(stringContact[3].split("#")[0]);
                break;
            case MinaService.MSG_CHECK_MOTION_SENSOR_RECORD:
                /**
                 * 检测kitmini人体传感器当前状态
                 */
                String[] stringLinkDoor = msgValue.split("%");
                macAddress = stringLinkDoor[1].split("#")[1];
                value = parseMotionSensorStatus(stringLinkDoor[3].split("#")[0]);
                break;
            case MinaService.MSG_CHECK_ZIGBEE_PUSH_STATUS:
                /**
                 * 查询定时推送功能状态
                 */
                String status = msgValue.split("%")[3];
                if (onZigBeeNodeDetailInfoListener != null) {
                    onZigBeeNodeDetailInfoListener.onGetPushStatus(status.split("#")[1].equals("open"));
                }
                return false;
            case MinaService.MSG_CHECK_PUSH_TIMER:
                /**
                 * 查询定时推送设置情况
                 */
                String timerResult = msgValue.split("%")[3];
                // Field 3 is read as "x#start#end#repeat", and each part is stored as text without
                // validation.
                PushScheduleTaskBean pushScheduleTaskBean = new PushScheduleTaskBean();
                pushScheduleTaskBean.setStartTime(timerResult.split("#")[1]);
                pushScheduleTaskBean.setEndTime(timerResult.split("#")[2]);
                pushScheduleTaskBean.setRepeat(timerResult.split("#")[3]);
                if (onZigBeeNodeDetailInfoListener != null) {
                    onZigBeeNodeDetailInfoListener.onGetPushScheduleTask(pushScheduleTaskBean);
                }
                return false;
            case MinaService.MSG_CHECK_ZIGBEE_RECORD:
                /**
                 * 查询zigbee设备数据记录日志
                 */
                if (onZigBeeNodeDetailInfoListener != null) {
                    try {
                        // On a ParseException the trace is printed and the listener is not called
                        // for this reply.
                        onZigBeeNodeDetailInfoListener.onGetRecordLogs(CommendUtil.parseZigBeeRecordLog(msgValue.split("%")[3]));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            case MinaService.MSG_CHECK_DEVICE_PROMPT_VOLUME:
                /**
                 * 查询kitpro状态，提示音量等信息
                 */
                try {
                    // The second "#" part of field 3 holds the "&"-joined volumes; for example
                    // "x#30&50&70&2" stores system 30, alarm 50, doorbell 70 and doorbell type 2.
                    // They are saved in the preference file "device_kitpro_" plus the mac taken
                    // from field 1.
                    String[] isets = msgValue.split("%")[3].split("#")[1].split("&");
                    String deviceMac = msgValue.split("%")[1];
                    // For "x#30&&&", String.split drops the trailing empty parts and leaves only
                    // ["30"], so this branch reads and stores the system volume alone.
                    if (msgValue.split("%")[3].contains("&&&")) {
                        // Any failure, including a number that does not parse, is caught and
                        // skipped.
                        promptVol = Integer.parseInt(isets[0]);
                        //系统音量
                        SharedPreferencesUtil.INSTANCE.saveInt(context,
                                "device_kitpro_" + deviceMac,
                                "sys_vol", promptVol);
                    } else {
                        promptVol = Integer.parseInt(isets[0]);
                        //系統音量
                        SharedPreferencesUtil.INSTANCE.saveInt(context,
                                "device_kitpro_" + deviceMac,
                                "sys_vol", promptVol);

                        //报警音量
                        SharedPreferencesUtil.INSTANCE.saveInt(BaseApplication.applicationContext,
                                "device_kitpro_" + deviceMac,
                                "alarm_vol", Integer.parseInt(isets[1]));

                        //门铃音量
                        SharedPreferencesUtil.INSTANCE.saveInt(BaseApplication.applicationContext,
                                "device_kitpro_" + deviceMac,
                                "doorbell_vol", Integer.parseInt(isets[2]));

                        //门铃类型
                        SharedPreferencesUtil.INSTANCE.saveInt(BaseApplication.applicationContext,
                                "device_kitpro_" + deviceMac,
                                "doorbell_set", Integer.parseInt(isets[3]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            case MSG_CHECK_ENV_NODE:
                /**
                 * 检测环境传感器当前温湿度
                 */
                if (onGetDeviceNodeStatusListener != null) {
                    // Field 3 reads "check#tp_zigbee#<temp>#<hum>...", and the listener gets the
                    // map of "temp" and "hum".
                    String[] stringEnv = msgValue.split("%");
                    String[] envData = stringEnv[3].split("#");
                    onGetDeviceNodeStatusListener.onGetStatusInfo(parseEnvSensorStatus(envData[2] + "," + envData[3]), stringEnv[1]);
                }
                return false;
            default:
                break;
        }
        // Reached by 103, 134, 135 and by unknown codes. Unknown codes pass null value and null
        // address.
        if (onGetDeviceNodeStatusListener != null) {
            onGetDeviceNodeStatusListener.onGetStatusInfo(value, macAddress);
        }
        return false;
    }

    /**
     * Stores the listener so that a later factoryNew ack can report success. A null device fails
     * at once, which means the listener must not be null in that case.
     */
    public void removeAllNodes(Context context, String macAddress, DeviceModel deviceModel,
                               OnNodesRemoveListener onNodesRemoveListener) {
        this.onNodesRemoveListener = onNodesRemoveListener;
        if (deviceModel == null) {
            onNodesRemoveListener.onRemoveFailed();
            return;
        }
        OpenfireService openfireService = new OpenfireService(context, macAddress, deviceModel, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_FACTORY_NEW, null);
    }

    /**
     * 调整千伏提示音量
     */
    public void setKitProPromptVolume(Context context, String macAddress, DeviceModel deviceModel, int tag) {
        if (deviceModel == null) {
            return;
        }
        // promptVol is updated before the hub confirms, so getPromptVol returns the requested
        // value even if the command fails.
        promptVol = tag;
        OpenfireService openfireService = new OpenfireService(context, macAddress, deviceModel, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_PROMPT_VOLUME, "" + tag);
    }

    public void setKitProPromptVolume(Context context, String macAddress, Share share, int tag) {
        if (share == null) {
            return;
        }
        promptVol = tag;
        OpenfireService openfireService = new OpenfireService(context, macAddress, share, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_PROMPT_VOLUME, "" + tag);
    }

    /**
     * 调整报警音量
     */
    public void setKitProAlarmVolume(Context context, String macAddress, DeviceModel
            deviceModel, int tag) {
        if (deviceModel == null) {
            return;
        }
        OpenfireService openfireService = new OpenfireService(context, macAddress, deviceModel, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_ALARM_VOLUME, "" + tag);
    }

    public void setKitProAlarmVolume(Context context, String macAddress, Share share, int tag) {
        if (share == null) {
            return;
        }
        OpenfireService openfireService = new OpenfireService(context, macAddress, share, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_ALARM_VOLUME, "" + tag);
    }

    /**
     * 调整门铃音量
     */
    public void setKitProDoorbellVolume(Context context, String macAddress, DeviceModel
            deviceModel, int tag) {
        if (deviceModel == null) {
            return;
        }
        OpenfireService openfireService = new OpenfireService(context, macAddress, deviceModel, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_DOORBELL_VOLUME, "" + tag);
    }

    public void setKitProDoorbellVolume(Context context, String macAddress, Share share, int tag) {
        if (share == null) {
            return;
        }
        OpenfireService openfireService = new OpenfireService(context, macAddress, share, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_DOORBELL_VOLUME, "" + tag);
    }

    /**
     * 设置门铃类型
     */
    public void setKitProDoorbellVolumeType(Context context, String macAddress, DeviceModel
            deviceModel, int tag) {
        if (deviceModel == null) {
            return;
        }
        // The doorbell type is also written to promptVol, the same field that getPromptVol
        // returns.
        promptVol = tag;
        OpenfireService openfireService = new OpenfireService(context, macAddress, deviceModel, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_DOORBELL_TYPE, "" + tag);
    }

    public void setKitProDoorbellVolumeType(Context context, String macAddress, Share
            share, int tag) {
        if (share == null) {
            return;
        }
        promptVol = tag;
        OpenfireService openfireService = new OpenfireService(context, macAddress, share, handler);
        openfireService.requestOpenfire(OpenfireService.CMD_SET_DEVICE_DOORBELL_TYPE, "" + tag);
    }

    /**
     * 查询千伏信息
     */
    public void checkKitProPromptVolume(Context context, DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        // The reply arrives as MSG_CHECK_DEVICE_PROMPT_VOLUME, and handleMessage writes it to
        // preferences and promptVol; no listener is told.
        MinaService minaService = new MinaService(context, handler, deviceModel);
        minaService.requestMina(MinaService.CMD_CHECK_DEVICE_PROMPT_VOLUME);
    }

    public void checkKitProPromptVolume(Context context, Share share) {
        if (share == null) {
            return;
        }
        MinaService minaService = new MinaService(context, handler, share);
        minaService.requestMina(MinaService.CMD_CHECK_DEVICE_PROMPT_VOLUME);
    }

    /**
     * 获取环境传感当前值
     */
    private Map<String, String> parseEnvSensorStatus(String statusData) {
        Map<String, String> map = new HashMap<>();
        // Rounds to at most one decimal and drops a trailing zero, using the default HALF_EVEN
        // rounding: "23.46,55.04" becomes temp "23.5" and hum "55".
        DecimalFormat decimalFormat = new DecimalFormat("######0.#");
        // Locales with a comma decimal separator would format 23.5 as "23,5", so the comma is
        // turned back into a dot.
        String temp = decimalFormat.format(Double.parseDouble(statusData.split(",")[0])).replace(",", ".");
        String hum = decimalFormat.format(Double.parseDouble(statusData.split(",")[1])).replace(",", ".");
        map.put("temp", temp);
        map.put("hum", hum);
        return map;
    }

    /**
     * 获取检测人体传感器数据
     */
    private String parseMotionSensorStatus(String statusData) {
        // Only the time before the first "&" is used. A formatted time that contains ":" is passed
        // through SystemUtils.convert before the status label is appended.
        String time = statusData.split("&")[0];
        String lastTime = DateUtil.getRecordTime(context, time);
        String motionStatusValue = context.getResources().getString(R.string.kit_pro_motion_status);
        if (lastTime.contains(":")) {
            lastTime = SystemUtils.convert(lastTime);
        }
        return lastTime + " " + motionStatusValue;
    }

    /**
     * 获取开关状态
     */
    private String parseSwitchStatus(String statusData) {
        // The status codes "3", "4" and "5" pick their trigger label, and any other code falls
        // back to the "4" label. Input needs at least one "&".
        String[] strings = statusData.split("&");
        String time = strings[0];
        String status = strings[1];
        String lastTime = DateUtil.getRecordTime(context, time);
        String switchStatusValue = context.getResources().getString(R.string.kit_pro_log_trigger_4);
        if ("3".equals(status)) {
            switchStatusValue = context.getResources().getString(R.string.kit_pro_log_trigger_3);
        } else if ("4".equals(status)) {
            switchStatusValue = context.getResources().getString(R.string.kit_pro_log_trigger_4);
        } else if ("5".equals(status)) {
            switchStatusValue = context.getResources().getString(R.string.kit_pro_log_trigger_5);
        }
        if (lastTime.contains(":")) {
            lastTime = SystemUtils.convert(lastTime);
        }
        return lastTime + " " + switchStatusValue;
    }

    /**
     * 获取检测开关门磁传感器状态
     */
    private String parseDoorSensorStatus(String statusData) {
        // A state ending in "on" reads as open, and anything else reads as closed.
        String[] strings = statusData.split("&");
        String time = strings[0];
        String state = strings[1];
        String lastTime = DateUtil.getRecordTime(context, time);
        String doorStatusValue;
        if (state.endsWith("on")) {
            doorStatusValue = context.getResources().getString(R.string.kit_pro_door_open_status);
        } else {
            doorStatusValue = context.getResources().getString(R.string.kit_pro_door_close_status);
        }
        if (lastTime.contains(":")) {
            lastTime = SystemUtils.convert(lastTime);
        }
        return lastTime + " " + doorStatusValue;
    }

    /**
     * 获取报警状态
     */
    private String parseAlarmSensorStatus(String statusData) {
        String[] strings = statusData.split("&");
        String time = strings[0];
        String state = strings[1];
        String lastTime;
        // State "0" returns a fixed safe label with no time. Any other state returns the formatted
        // time followed by a fixed alarm label.
        if ("0".equals(state)) {
            lastTime = "安全";
        } else {
            lastTime = DateUtil.getRecordTime(context, time);
            String alarmStatusValue = "报警中";
            if (lastTime.contains(":")) {
                lastTime = SystemUtils.convert(lastTime);
            }
            lastTime = lastTime + " " + alarmStatusValue;
        }
        return lastTime;
    }

    /**
     * Invoked by EventBus for each XmppConnectionEvent and re-posts matching messages to the
     * handler, so parsing and callbacks run on the handler's thread.
     */
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        Message msg;
        String parseStr = event.msg;
        // Only messages ending in "zigbeeack" are handled; all others are ignored.
        if (!parseStr.endsWith("zigbeeack")) {
            return;
        }
        // The checks run in order and the first match wins, so a message containing several
        // markers is routed only by the earliest one.
        if (parseStr.contains("%operate#minik_zigbee")) {
            msg = handler.obtainMessage();
            msg.what = MSG_OPERATE_MINK;
            msg.obj = parseStr;
            handler.sendMessage(msg);
        } else if (parseStr.contains("check#tp_zigbee#")) {
            msg = Message.obtain();
            msg.what = MSG_CHECK_ENV_NODE;
            msg.obj = parseStr;
            handler.sendMessage(msg);
        } else if (parseStr.contains("%timeout")) {
            msg = handler.obtainMessage();
            msg.what = MSG_ERROR_TIMEOUT;
            msg.obj = parseStr;
            handler.sendMessage(msg);
        } else if (parseStr.contains("operate#factoryNew")) {
            msg = Message.obtain();
            msg.what = MSG_FACTORY_NEW;
            msg.obj = parseStr;
            handler.sendMessage(msg);
        }
    }
}
