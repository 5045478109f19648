/*
 * Builds percent-separated text requests for smart-home devices and Zigbee nodes, sends them over
 * an Apache MINA link, and routes each reply back to an Android Handler. A caller picks the
 * constructor that stores the device, share, node, scene, user id or phone MAC the command needs,
 * sets number or value if the command reads them, then calls requestMina with a CMD_ code.
 * requestMina fills the payload from a private builder. It then either Base64-wraps it and sends
 * it through MinaUtil with base64MinaListener, or hands plain text to a Smart2Thread with this
 * instance as listener. Both receiveMsg methods match a reply by its ending or a substring and
 * post it to the Handler under a MSG_ code.
 */
package com.brilavel.smartknorns.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNodeInfo;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.BindFailRecordDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.ixnera.model.room_dao.db.Share;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.mina.core.session.IoSession;

/**
 * Serves as the plain-text MinaListener and the timeout listener for its own requests. Its fields
 * hold the per-request context: builders read it when composing a request, and receiveMsg filters
 * against it when a reply arrives. So the fields that a command reads must be set before
 * requestMina, and they must stay unchanged until that command's reply has been handled.
 */
public class MinaService
        implements MinaListener, MinaResponseTimeOutListener, Serializable {

    private static final String TAG = "MinaService";

    //MINA的超时控制
    private static final int MINA_TIMEOUT = 5 * 1000;

    /**
     * Assigned only by CMD_SET_NODE_MAIN and CMD_CHECK_NODE_BATTERY, and closed by receiveMsg on a
     * zigbee_maindisplay_rsp or battery_ack reply. A second such request sent before the first
     * reply replaces this reference, so receiveMsg can then close only the newest dialog.
     */
    private SuperProgressDialog mLoading;//加载对话框

    /**
     * Used for four jobs: reading the phone MAC and stored user id, showing loading dialogs,
     * starting Smart2Thread, and writing preference values and bind-fail records.
     */
    private Context mContext; //当前的上下文

    /**
     * Receives every routed reply as a Message whose obj holds the reply text. It is null for
     * instances built with the constructors that take no Handler.
     */
    private Handler mHandler; //当前的Handler

    /**
     * Read in place of mDeviceModel by the builders that test mIsShare, for the device MAC, the
     * device password and, in checkZigBeeNodeAuth, the primary user id.
     */
    private Share mShareModel;//分享模型

    /**
     * Set to true only by constructors that take a Share, either directly or through chaining, and
     * false for every other instance. Many builders switch between share and device credentials on
     * this flag.
     */
    private boolean mIsShare;//是否分享

    /**
     * Source of the device MAC and password for most builders. It is also forwarded to the common
     * Smart2Thread send at the end of requestMina, including in shared mode, where it may be null.
     */
    private DeviceModel mDeviceModel;//设备模型

    /**
     * Source of the node long address and node type. receiveMsg also reads it to filter
     * node-status, power and energy replies, so any instance that can receive those replies needs
     * a node set.
     */
    private DeviceNodeModel mDeviceNodeModel;//NODE模型

    /**
     * Read from NetUtil by the base constructor unless a later constructor overwrites it. Sent as
     * the address field of home-wide queries, in the bind request, and as the second field of
     * timer deletions.
     */
    private String mPhoneMac;//手机MAC地址

    /**
     * Loaded from the userinfo preferences by the base constructor; the constructors with a userId
     * parameter overwrite it. Sent in auth, bind, node-name and alarm-log requests.
     */
    private String mUserId;//用户权限ID

    /**
     * Filled in one of three ways: from deviceModel.getMac() by the four-argument userId
     * constructor, from the node's long address by the node-plus-userId constructors, or passed
     * explicitly. Read by CMD_SET_NODE_MAIN and CMD_SAVE_ZIGBEE_NODE_NAME.
     */
    private String mNodeLongAddress;//NODE节点长地址

    /**
     * Count placed after the day in history requests. It keeps Java's default of 0 unless
     * setNumber is called, so an unset count is sent as "#0".
     */
    private int mNumber;//数量

    /**
     * Per-command text argument, for example a history day, push state, defence status, MAC list,
     * node name, log filter or timer string. CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC rewrites it in
     * place.
     */
    private String mValue;//值

    /**
     * Read only by CMD_EXECUTE_MANUAL_SCENE, which uses its scene id.
     */
    private SceneVO mSceneVO;//执行场景的模型

    //回调给Handler的消息类型
    public static final int MSG_UNKNOW = -1;
    /**
     * Values for Message.what. Most are their CMD_ partner plus 100, for example
     * CMD_CHECK_NODE_STATUS 3 and MSG_CHECK_NODE_STATUS 103, but nothing in the code derives one
     * from the other. Routing depends only on the reply text matched in receiveMsg.
     */
    public static final int MSG_AUTH_STATE = 101;
    public static final int MSG_SET_NODE_MAIN = 102;
    public static final int MSG_CHECK_NODE_STATUS = 103;
    public static final int MSG_CHECK_NODE_VERSION = 104;
    public static final int MSG_CHECK_NODE_BATTERY = 105;
    public static final int MSG_CHECK_PLUG_VERSION = 106;
    public static final int MSG_CHECK_TIMER = 107;
    public static final int MSG_CHECK_NODE_POWER = 108;
    public static final int MSG_CLEAR_POWER = 109;
    public static final int MSG_CHECK_NODE_ENERGY = 110;
    public static final int MSG_CHECK_DOORBELL_NODE = 111;
    public static final int MSG_CHECK_MULT_STATUS = 112;
    public static final int MSG_CHECK_DEVICE_VERSION = 113;
    public static final int MSG_CHECK_DEVICE_STATUS = 115;
    public static final int MSG_CHECK_MINIK_HISTORY = 116;
    public static final int MSG_DELETE_MINIK_HISTORY = 117;
    public static final int MSG_GET_DEVICE_LINKAGE_LIST = 118;
    public static final int MSG_GET_SMARTDOOR_MSG_STATE = 119;
    public static final int MSG_GET_SMARTLOCK_HISTORY = 120;
    public static final int MSG_GET_SMARTLOCK_ALARM = 121;
    public static final int MSG_CHECK_PUSH_TIMER = 122;
    public static final int MSG_UPDATE_PUSH_STATE = 123;
    public static final int MSG_CLEAR_SMARTDOOR_HISTORY = 124;
    public static final int MSG_GET_SMARTDOOR_BATTERY = 125;
    public static final int MSG_GET_SMARTDOOR_PUSHTIMER = 126;
    public static final int MSG_GET_SMARTDOOR_WIFI_CHECK_STATUE = 127;
    public static final int MSG_CHECK_SMARTDOOR_CLEAR_WIFI_STATUE = 128;
    public static final int MSG_CHECK_SMARTDOOR_UPDATE_DESCRIPTION = 129;
    public static final int MSG_CHECK_LIGHT_STATUS = 130;
    public static final int MSG_CHECK_ALL_DEVICES_VERSION = 131;
    public static final int MSG_CHECK_ALL_DEVICES_VERSION_BY_MAC = 132;
    public static final int MSG_MAIN_BIND_DEVICE = 133;
    public static final int MSG_CHECK_DOOR_SENSOR_RECORD = 134;
    public static final int MSG_CHECK_MOTION_SENSOR_RECORD = 135;
    public static final int MSG_CHECK_ZIGBEE_NODE_STATUS = 136;
    public static final int MSG_SET_ONE_KEY_DEPLOYMENT = 137;
    public static final int MSG_CHECK_ONE_KEY_DEPLOYMENT = 138;
    public static final int MSG_SYNC_ALL_DEVICES_STATUS = 139;
    public static final int MSG_CHECK_ZIGBEE_NODE_AUTH = 140;
    public static final int MSG_SAVE_ZIGBEE_NODE_NAME = 141;
    public static final int MSG_CHECK_ALARM_LOGS = 142;
    public static final int MSG_CHECK_ZIGBEE_PUSH_STATUS = 143;
    public static final int MSG_SET_ZIGBEE_PUSH_STATUS = 144;
    public static final int MSG_CHECK_ZIGBEE_RECORD = 145;
    public static final int MSG_CHECK_DEVICE_PROMPT_VOLUME = 146;
    public static final int MSG_CHECK_DEVICE_TEMP_HUM = 147;
    public static final int MSG_CLEAR_ZIGBEE_NAME = 148;
    public static final int MSG_EXECUTE_MANUAL_SCENE = 149;
    public static final int MSG_CHECK_KBULB_AUTH = 150;
    public static final int MSG_CHECK_KLIGHT_AUTH = 151;
    public static final int MSG_CHECK_ZAPPER_AUTH = 152;
    public static final int MSG_SAVE_CUSTOM_BUTTON = 153;
    public static final int MSG_CLEAR_CUSTOM_BUTTON = 154;
    public static final int MSG_GET_HOME_DEVICE_DATA = 155;
    public static final int MSG_GET_ZIGBEE_INFO = 157;
    public static final int MSG_GET_HOME_ALL_DEVICES_WITH_MACS = 158;
    public static final int MSG_CHECK_CONFIG_PROCESS = 159;
    public static final int MSG_CHECK_INDOOR_SIREN_SETTINGS = 160;
    /**
     * Breaks the plus-100 pairing; its command constant is CMD_CHECK_SWITCH_BLUE, 64.
     */
    public static final int MSG_CHECK_SWITCH_BLUE = 170;//检查插座是否开启蓝牙

    //END MINA传特有的消息基础栈

    //命令
    public static final int CMD_CHECK_AUTH = 1;
    /**
     * Each CMD_ value selects one case in requestMina. A value with no case leaves msg, firstParam
     * and minaCmd as empty strings, and they still reach the common send at the end.
     */
    public static final int CMD_SET_NODE_MAIN = 2;
    public static final int CMD_CHECK_NODE_STATUS = 3;
    public static final int CMD_CHECK_NODE_VERSION = 4;
    public static final int CMD_CHECK_NODE_BATTERY = 5;
    public static final int CMD_CHECK_PLUG_VERSION = 6;
    public static final int CMD_CHECK_NODE_TIMER = 7;
    public static final int CMD_CHECK_NODE_POWER = 8;
    public static final int CMD_CLEAR_POWER = 9;
    public static final int CMD_CHECK_NODE_ENERGY = 10;
    public static final int CMD_CHECK_DOORBELL_NODE = 11;
    public static final int CMD_CHECK_MULT_STATUS = 12;
    public static final int CMD_CHECK_DEVICE_VERSION = 13;
    public static final int CMD_CHECK_DEVICE_TIMER = 14;
    public static final int CMD_CHECK_DEVICE_STATUS = 15;
    public static final int CMD_CHECK_MINIK_HISTORY = 16;
    public static final int CMD_DELETE_MINIK_HISTORY = 17;
    public static final int CMD_GET_DEVICE_LINKAGE_LIST = 18;
    public static final int CMD_GET_SMARTDOOR_MSG_STATE = 19;
    public static final int CMD_GET_SMARTLOCK_HISTORY = 20;
    public static final int CMD_GET_SMARTLOCK_ALARM = 21;
    public static final int CMD_CHECK_PUSH_TIMER = 22;
    public static final int CMD_UPDATE_PUSH_STATE = 23;
    public static final int CMD_CLEAR_SMARTDOOR_HISTORY = 24;
    public static final int CMD_GET_SMARTDOOR_BATTERY = 25;
    public static final int CMD_GET_SMARTDOOR_PUSHTIMER = 26;
    public static final int CMD_GET_SMARTDOOR_WIFI_CHECK_STATUE = 27;
    public static final int CMD_CHECK_SMARTDOOR_CLEAR_WIFI_STATUE = 28;
    public static final int CMD_CHECK_SMARTDOOR_UPDATE_DESCRIPTION = 29;
    public static final int CMD_CHECK_LIGHT_STATUS = 30;
    public static final int CMD_CHECK_ALL_DEVICES_VERSION = 31;
    public static final int CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC = 32;
    public static final int CMD_MAIN_BIND_DEVICE = 33;
    public static final int CMD_CHECK_DOOR_SENSOR_RECORD = 34;
    public static final int CMD_CHECK_MOTION_SENSOR_RECORD = 35;
    public static final int CMD_CHECK_ZIGBEE_NODE_STATUS = 36;
    public static final int CMD_SET_ONE_KEY_DEPLOYMENT = 37;
    public static final int CMD_CHECK_ONE_KEY_DEPLOYMENT = 38;
    public static final int CMD_SYNC_ALL_DEVICES_STATUS = 39;
    public static final int CMD_CHECK_ZIGBEE_NODE_AUTH = 40;
    public static final int CMD_SAVE_ZIGBEE_NODE_NAME = 41;
    public static final int CMD_CHECK_ALARM_LOGS = 42;
    public static final int CMD_CHECK_ZIGBEE_PUSH_STATUS = 43;
    public static final int CMD_SET_ZIGBEE_PUSH_STATUS = 44;
    public static final int CMD_CHECK_ZIGBEE_RECORD = 45;
    public static final int CMD_CHECK_DEVICE_PROMPT_VOLUME = 46;
    public static final int CMD_CHECK_DEVICE_TEMP_HUM = 47;
    public static final int CMD_CLEAR_ZIGBEE_NAME = 48;
    public static final int CMD_EXECUTE_MANUAL_SCENE = 49;
    public static final int CMD_CHECK_KBULB_AUTH = 50;
    public static final int CMD_CHECK_KLIGHT_AUTH = 51;
    public static final int CMD_CHECK_ZAPPER_AUTH = 52;
    public static final int CMD_SAVE_CUSTOM_BUTTON = 53;
    public static final int CMD_CLEAR_CUSTOM_BUTTON = 54;
    public static final int CMD_GET_HOME_DEVICE_DATA = 55;
    public static final int CMD_GET_SHARE_DEVICE_LIST = 56;
    public static final int CMD_GET_ZIGBEE_INFO = 57;
    public static final int CMD_GET_HOME_ALL_DEVICES_WITH_MACS = 58;
    public static final int CMD_CHECK_CONFIG_PROCESS = 59;//检查配网流程
    public static final int CMD_CHECK_TIMER = 60;//定时命令
    public static final int CMD_ADD_TIMER = 61;//新建定时时机命令
    public static final int CMD_DELETE_TIMER = 62;//删除定时时机命令
    public static final int CMD_CHECK_INDOOR_SIREN_SETTINGS = 63;//查询室内警报器设置
    public static final int CMD_CHECK_SWITCH_BLUE = 64;//获取插座是否开启蓝牙
    //END MINA传输特有的命令字符串 =======================================================

    //Mina的监听器，处理Base64编码的返回消息
    private MinaListener base64MinaListener = new MinaListener() {

        // Handles replies to the Base64-wrapped requests. The reply body is itself Base64, so it
        // is decoded to UTF-8 text first and then matched against six patterns. A text that fits
        // none of them is logged and dropped, with no Handler message.
        @Override
        public void receiveMsg(Object message) {

            // String concatenation turns a null message into the text "null" instead of throwing,
            // so decoding still runs on that text.
            String sendMessage = message + "";
            Log.INSTANCE.d(TAG,"send back = " + sendMessage);
            byte[] output = Base64Util.decode(sendMessage);
            try {

                // Every Java platform must support UTF-8, so the UnsupportedEncodingException
                // catch below is not reached in practice.
                sendMessage = new String(output,"UTF-8");
                Log.INSTANCE.minaDLog(TAG,"Base64 decoded receive msg = " + sendMessage);
                // The tests run in order and the first match wins. The four suffix checks and the
                // two substring checks are interleaved, so a text that fits several patterns goes
                // only to the earliest one.
                if (sendMessage.endsWith("%smartLock_history_ack")) {

                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_GET_SMARTLOCK_HISTORY;
                    msg.obj = sendMessage;
                    mHandler.sendMessage(msg);

                } else if (sendMessage.endsWith("%smartLockAlarm_history_ack")){

                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_GET_SMARTLOCK_ALARM;
                    msg.obj = sendMessage;
                    mHandler.sendMessage(msg);

                } else if (sendMessage.contains("getDevicesListVersion")) {

                    // This contains test also matches any text holding getDevicesListVersionByMac,
                    // because that name begins with getDevicesListVersion. Such text is posted as
                    // MSG_CHECK_ALL_DEVICES_VERSION.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = sendMessage;
                    msg.what = MSG_CHECK_ALL_DEVICES_VERSION;
                    mHandler.sendMessage(msg);

                } else if (sendMessage.endsWith("%saveDeviceName_ack")) {

                    Message msg = mHandler.obtainMessage();
                    msg.obj = sendMessage;
                    msg.what = MSG_SAVE_ZIGBEE_NODE_NAME;
                    mHandler.sendMessage(msg);

                } else if (sendMessage.endsWith("%setWallSwitchZigbeeDetails_rsp")) {

                    Message msg = mHandler.obtainMessage();
                    msg.obj = sendMessage;
                    msg.what = MSG_SAVE_CUSTOM_BUTTON;
                    mHandler.sendMessage(msg);

                } else if (sendMessage.contains("deviceInfoDataArray")) {

                    // Home device data requested with MACs is recognized by the substring
                    // deviceInfoDataArray anywhere in the decoded text, not by a suffix.
                    Message msg = mHandler.obtainMessage();
                    msg.obj = sendMessage;
                    msg.what = MSG_GET_HOME_ALL_DEVICES_WITH_MACS;
                    mHandler.sendMessage(msg);
                }

            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
        }
    };

    /**
     * 基础构造函数，读取手机MAC地址与用户ID
     * @param context
     * @param mHandler
     */
    public MinaService(Context context, Handler mHandler) {

        // Every constructor except the SceneVO one chains here. So the phone MAC and user id are
        // read once from NetUtil and the userinfo preferences, and a longer constructor may
        // overwrite them afterwards.
        this.mContext = context;
        this.mHandler = mHandler;
        this.mPhoneMac = NetUtil.getMacAddress(mContext);
        this.mUserId = LocalInfoUtil.getValueFromSP(mContext,"userinfo","userid");
    }

    /**
     * 构造函数，用于外部获取场景的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param sceneVO
     */
    public MinaService(Context context, Handler mHandler, SceneVO sceneVO) {

        // Does not chain to the base constructor, so mPhoneMac and mUserId stay null.
        // CMD_EXECUTE_MANUAL_SCENE reads only the scene id, and the common send then receives the
        // null phone MAC and a null mDeviceModel.
        this.mContext = context;
        this.mHandler = mHandler;
        this.mSceneVO = sceneVO;
    }

    /**
     * 构造函数，用于外部获取DeviceModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param deviceModel
     */
    public MinaService(Context context, Handler mHandler, DeviceModel deviceModel) {

        // Leaves the node, share and node-address fields null, which suits device-level commands
        // only.
        this(context, mHandler);
        this.mDeviceModel = deviceModel;
    }

    /**
     * 构造函数，用于外部获取ShareModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param shareModel
     */
    public MinaService(Context context, Handler mHandler, Share shareModel) {

        this(context, mHandler);
        this.mShareModel = shareModel;
        // Marks the instance as shared, which switches the share-aware builders to mShareModel.
        // mDeviceModel stays null, so builders that read deviceModel without testing mIsShare
        // cannot be used on this instance.
        this.mIsShare = true;
    }

    /**
     * 构造函数，用于外部获取DeviceModel的Mina协议消息时调用
     * @param context
     * @param deviceModel
     * @param value
     */
    public MinaService(Context context, DeviceModel deviceModel, String value) {

        // Passes a null Handler to the base constructor and stores mValue for the commands that
        // read it.
        this(context, null);
        this.mDeviceModel = deviceModel;
        this.mValue = value;
    }

    /**
     * 构造函数，用于外部获取ShareModel的Mina协议消息时调用
     * @param context
     * @param shareModel
     * @param value
     */
    public MinaService(Context context, Share shareModel, String value) {

        // Shared counterpart of the Handler-less constructor: mDeviceModel stays null, and
        // mIsShare becomes true.
        this(context, null);
        this.mShareModel = shareModel;
        this.mValue = value;
        this.mIsShare = true;
    }

    /**
     * 构造函数，外部获取DeviceModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param deviceModel
     * @param userId
     */
    public MinaService(Context context, Handler mHandler, DeviceModel deviceModel, String userId) {

        // Uses the device's own MAC as mNodeLongAddress. So CMD_SET_NODE_MAIN puts the device MAC
        // in its fourth field: MAC "abc" and password "p" give
        // "wan_phone%abc%p%abc%zigbee_maindisplay_req".
        this(context, mHandler, deviceModel);
        this.mUserId = userId;
        this.mNodeLongAddress = deviceModel.getMac();
    }

    /**
     * 用于外部获取DeviceModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param deviceModel
     * @param userId
     * @param phoneMac
     */
    public MinaService(Context context, Handler mHandler, DeviceModel deviceModel, String userId, String phoneMac) {

        // Overwrites the phone MAC that the base constructor read from NetUtil.
        this(context, mHandler, deviceModel);
        this.mUserId = userId;
        this.mPhoneMac = phoneMac;
    }

    /**
     * 用于外部获取DeviceModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param deviceModel
     * @param userId
     * @param phoneMac
     * @param nodeLongAddress
     */
    public MinaService(Context context, Handler mHandler, DeviceModel deviceModel, String userId, String phoneMac, String nodeLongAddress) {

        // Sets the node address explicitly instead of taking it from a model.
        this(context, mHandler, deviceModel, userId, phoneMac);
        this.mNodeLongAddress = nodeLongAddress;
    }

    /**
     * 用于外部获取DeviceNodeModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param deviceModel
     * @param deviceNodeModel
     */
    public MinaService(Context context, Handler mHandler, DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // Supplies both the device credentials and the node address, as the node-level builders
        // require.
        this(context, mHandler, deviceModel);
        this.mDeviceNodeModel = deviceNodeModel;
    }

    /**
     * 用于外部获取DeviceNodeModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param shareModel
     * @param deviceNodeModel
     */
    public MinaService(Context context, Handler mHandler, Share shareModel, DeviceNodeModel deviceNodeModel) {

        // Shared node instance: the password comes from the share model in the share-aware
        // builders, but the node-only builders still read deviceModel, which is null here.
        this(context, mHandler, shareModel);
        this.mDeviceNodeModel = deviceNodeModel;
    }

    /**
     * 用于外部获取DeviceNodeModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param deviceModel
     * @param deviceNodeModel
     * @param userId
     */
    public MinaService(Context context, Handler mHandler, DeviceModel deviceModel, DeviceNodeModel deviceNodeModel, String userId) {

        // Reads the long address from the node right away, so a null deviceNodeModel throws here
        // rather than later.
        this(context, mHandler, deviceModel, deviceNodeModel);
        this.mUserId = userId;
        this.mNodeLongAddress = deviceNodeModel.getNodeLongAdress();
    }

    /**
     * 用于外部获取DeviceNodeModel的Mina协议消息时调用
     * @param context
     * @param mHandler
     * @param shareModel
     * @param deviceNodeModel
     * @param userId
     */
    public MinaService(Context context, Handler mHandler, Share shareModel, DeviceNodeModel deviceNodeModel, String userId) {

        // Same node-address rule as the device variant, with mIsShare set through the Share
        // constructor chain.
        this(context, mHandler, shareModel, deviceNodeModel);
        this.mUserId = userId;
        this.mNodeLongAddress = deviceNodeModel.getNodeLongAdress();
    }

    /* ============================================================================ */

    public int getNumber() {
        return mNumber;
    }

    /**
     * Read only by CMD_CHECK_MINIK_HISTORY, CMD_GET_SMARTLOCK_HISTORY and CMD_GET_SMARTLOCK_ALARM,
     * as the count after the day. Call it before requestMina.
     */
    public void setNumber(int number) {
        this.mNumber = number;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Must be set before requestMina for any command that reads mValue.
     * CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC overwrites the field, so set it again before reissuing
     * that command on the same instance.
     */
    public void setValue(String value) {
        this.mValue = value;
    }

    /* ================================================================================== */

    private String getAuthState(DeviceModel deviceModel, String userId) {

        // The suffix depends on the device version: a KIT device gets relay_kit_req and every
        // other version gets relay_auth_req. For example, MAC "abc" and user "u1" on a non-KIT
        // device give "wan_phone%abc%u1%relay_auth_req".
        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + userId;
        if (deviceModel.getVersion() == DeviceTypeModel.DeviceType_KIT) {

            msg += "%relay_kit_req";

        } else {

            msg += "%relay_auth_req";
        }

        return msg;
    }

    private String setZigbeeTempMaindisplay(DeviceModel deviceModel, String mac) {

        // The mac argument comes from mNodeLongAddress. For example, device "abc", password "p"
        // and node "n1" give "wan_phone%abc%p%n1%zigbee_maindisplay_req".
        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%" + mac + "%zigbee_maindisplay_req";
        return msg;
    }

    private String queryZigbeeNodeStatus(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // Addressed to the node long address, with the device password. receiveMsg later accepts a
        // node-status reply only if it contains this same node type.
        String msg= "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%" + deviceNodeModel.getNodeType() + "%zigbee_node_status_req";
        return msg;
    }

    private String getZigbeeNodeVersion(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // The same version request text as getDeviceVersion, but addressed to the node's long
        // address instead of the device MAC.
        String msg = "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%check#version%request";
        return msg;
    }

    private String getFoxPlugVersion(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // A missing node yields an empty string, and requestMina still sends that empty payload.
        // Otherwise the node type sits between check# and %version: type "t" gives
        // "wan_phone%abc%p%check#t%version".
        if (deviceNodeModel == null) {

            return "";
        }

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check#" + deviceNodeModel.getNodeType() + "%version";
        return msg;
    }

    private String getZigbeeNodeBattery(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // This builder and the next four share one shape: node long address, device password, then
        // a fixed command. For example, node "n1" and password "p" give
        // "wan_phone%n1%p%battery_req".
        return "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%battery_req";
    }

    private String getZigbeeTimeTask(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        return "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%check#zigbee%timer";
    }

    private String queryElectricityPower(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        return "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%get_power_day%power";
    }

    private String clearPower(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // The command field carries power 0 and energy 0 in one payload, and the reply is matched
        // by the suffix power_clean_ack.
        return "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%dl_modlue#power#0#energy#0%power_clean";
    }

    private String queryElectricityEnergy(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        return "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%get_energy%energy";
    }

    private String checkDoorbellNode(DeviceModel deviceModel) {

        // From here on, most builders address the device MAC with the device password instead of a
        // node address.
        return "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%getNode%getDoorbellNode_req";
    }

    private String getMultStatus(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%multStatus_req";
        return msg;
    }

    private String getDeviceVersion(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check#version%request";
        return msg;
    }

    private String checkTimerSetting(DeviceModel deviceModel) {

        // In shared mode the deviceModel argument is ignored and the share model's MAC and
        // password are used. receiveMsg routes replies that end in %tack and contain %check# to
        // MSG_CHECK_TIMER.
        String msg = null;
        if (mIsShare) {

            msg = "wan_phone" + "%" + mShareModel.getDeviceMac() + "%" + mShareModel.getDevicePassword() + "%check#relay%timer";
        } else {

            msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check#relay%timer";
        }
        return msg;
    }

    /**
     * 检查壁插蓝牙开关
     * @return
     */
    private String checkSwitchBlueStatus() {

        // Reads the fields, not its arguments, and sends the literal nopassword in the password
        // field. A shared MAC is cut at its first "#": "abc#2" becomes "abc", while a MAC with no
        // "#" is kept whole.
        return "wan_phone%" + (mIsShare ? mShareModel.getDeviceMac().split("#")[0] : mDeviceModel.getMac()) + "%nopassword%check%blue";
    }

    private String getDeviceStatus(DeviceModel deviceModel) {

        // Same share switch as checkTimerSetting. Replies ending in rack reach the Handler as
        // MSG_CHECK_DEVICE_STATUS.
        String msg = null;
        if (mIsShare) {

            msg = "wan_phone" + "%" + mShareModel.getDeviceMac() + "%" + mShareModel.getDevicePassword() + "%check%relay";
        } else {

            msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%relay";
        }
        return msg;
    }

    private String getDeviceStatus(DeviceModel deviceModel, String query) {

        // Variant in which the caller's query is the final field, with no fixed suffix after it:
        // query "q" gives "wan_phone%abc%p%check%q".
        return "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%" + query;
    }

    private String queryMiniHistory(DeviceModel deviceModel, int count, String day) {

        // The day and count are joined by "#": day "d1" with count 10 gives
        // "wan_phone%abc%p%d1#10%mini_history".
        String historyMsg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%"
                + day + "#" + count + "%mini_history";
        return historyMsg;
    }

    private String deleteMiniHistory(DeviceModel deviceModel) {

        String deleteMsg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%delete%delete_minihistory";
        return deleteMsg;
    }

    private String getDeviceLinklist(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%getPlcLinklist";
        return msg;
    }

    private String getMsgPushState(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%smartLock%push_request";
        return msg;
    }

    private String getSmartLockHistory(DeviceModel deviceModel, int count, String day) {

        // Same day#count layout as queryMiniHistory. requestMina Base64-encodes the result behind
        // the querySmartLock: prefix.
        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%"
                + day + "#" + count + "%smartLock_history";
        return msg;
    }

    private String getSmartLockAlarm(DeviceModel deviceModel, int count, String day) {

        // Same layout again, with the smartLockAlarm_history suffix and the querySmartLockAlarm:
        // prefix.
        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%"
                + day + "#" + count + "%smartLockAlarm_history";
        return msg;
    }

    //查询NODE节点是否开启推送功能
    private String checkPushTimer(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // Node types are mapped to the names this request uses: mc_zigbee and door_zigbee become
        // door, body_zigbee becomes body, and any other type is sent unchanged. For example,
        // body_zigbee node "n1" gives "wan_phone%n1%p%body#check%check_push_timer_req".
        String type = deviceNodeModel.getNodeType();
        switch (type) {

            case "mc_zigbee":
            case "door_zigbee":
                type = "door";
                break;

            case "body_zigbee":
                type = "body";
                break;

            default:break;
        }

        String msg = "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword()
                + "%" + type + "#check%check_push_timer_req";
        return msg;
    }

    //查询室内警报器设置
    private String checkIndoorSirenSettings(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // Only the password source depends on mIsShare; the node long address always comes from
        // the deviceNodeModel argument.
        String msg = mIsShare ? "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + mShareModel.getDevicePassword() + "%" + "getIndoorsirenStatusData%getIndoorsirenStatusData_req" :
                "wan_phone" + "%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%" + "getIndoorsirenStatusData%getIndoorsirenStatusData_req";
        return msg;
    }

    private String updatePushStatus(DeviceModel deviceModel, String pushState) {

        // pushState comes from mValue and fills the fourth field verbatim.
        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%" + pushState + "%push_request";
        return msg;
    }

    private String clearSmartLockData(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%delete%clearSmartLockData";
        return msg;
    }

    private String getSmartLockBattery(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%smartLockBattery";
        return msg;
    }

    private String getSmartLockPushTimer(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%smartLock";
        return msg;
    }

    private String getSmartDoorWifiCheckStatus(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%smartLockWifiCheck";
        return msg;
    }

    private String clearWifiCheckStatus(DeviceModel deviceModel) {

        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%clear%clearWifiCheck";
        return msg;
    }

    /**
     * 查询智能门锁的更新说明
     * @param deviceModel
     * @return
     */
    private String getUpdateDescription(DeviceModel deviceModel) {

        // The address field is a fixed string, not deviceModel's MAC, and only the password comes
        // from the model.
        String msg = "wan_phone" + "%" + "00-00-00-00-00-00" + "%" + deviceModel.getPassword() + "%" + "smartdoor#smartdoorcontent%updateDescription";
        return msg;
    }

    private String checkLightStatus(DeviceModel deviceModel) {

        String msg;
        if (mIsShare) {

            // In the shared branch, the device MAC and password are read from the share model.
            msg = "wan_phone" + "%" + mShareModel.getDeviceMac() + "%" + mShareModel.getDevicePassword() + "%check%klight";
        } else {

            msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%klight";
        }
        return msg;
    }

    private String checkAllDeviceVersion(String macs) {

        // macs comes from mValue and is inserted verbatim, so the caller must format the list.
        // requestMina then Base64-encodes the whole text.
        String msg = "wan_phone" + "%" + macs + "%devicesversion";
        return msg;
    }

    private String checkAllDeviceVersionByMac(String mac) {

        // Same layout as checkAllDeviceVersion. requestMina rewrites mValue into the MAC form
        // before calling this.
        String msg = "wan_phone" + "%" + mac + "%devicesversion";
        return msg;
    }

    private String mainBindDevice(DeviceModel deviceModel,String userId,String phoneMac) {

        // The password is passed through MD5Util.MD5_10, and the phone MAC and user id follow it.
        // receiveMsg handles a reply that contains success separately from other bind replies.
        String msg = "wan_phone" + "%" + deviceModel.getMac() + "%" + MD5Util.MD5_10(deviceModel.getPassword()) + "%" + phoneMac + "%" + userId + "%main_bind_new_req";
        return msg;
    }

    /**
     * 查询门磁记录
     * @param deviceModel
     * @param deviceNodeModel
     * @return
     */
    private String checkDoorSensorRecord(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // The address field joins the node's MAC and long address with "#", for example "m1#n1".
        // The get_mc_data#0 field is fixed text.
        return "wan_phone" + "%" + deviceNodeModel.getMac() + "#" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%get_mc_data#0%mc_requst";
    }

    /**
     * 查询人体传感器记录
     * @param deviceModel
     * @param deviceNodeModel
     * @return
     */
    private String checkMotionSensorRecord(DeviceModel deviceModel, DeviceNodeModel deviceNodeModel) {

        // Same address layout as the door-sensor query, with fixed get_rt_data#0 text and the
        // rt_zigbee_req suffix.
        return "wan_phone" + "%" + deviceNodeModel.getMac() + "#" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%get_rt_data#0%rt_zigbee_req";
    }

    private String checkZigBeeNodesStatus(DeviceModel deviceModel, String userId) {

        // The user id sits before the password here, so there are five fields before the fixed
        // suffix.
        return "wan_phone" + "%" + deviceModel.getMac() + "%" + userId + "%" + deviceModel.getPassword() + "%check%nodesRecentLog";
    }

    private String setOneKeyDeployment(DeviceModel deviceModel, String status) {

        // status comes from mValue. Replies to both this request and the check below end in
        // %defence_ack.
        return "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%" + status + "%defence";
    }

    private String checkOneKeyDeployment(DeviceModel deviceModel) {

        return "wan_phone" + "%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%check%defence";
    }

    private String syncAllDevicesStatus(String phoneMac,String userId) {

        // Produces exactly the same text as getHomeAllDeviceData. The two commands differ only in
        // transport: this one goes plain through Smart2Thread, the other is Base64-wrapped.
        return "wan_phone" + "%" + phoneMac + "%" + userId + "%getfriend%freq";
    }

    private String checkZigBeeNodeAuth(DeviceNodeModel deviceNodeModel,String userId) {

        String mac = deviceNodeModel.getNodeLongAdress();
        // A node without a long address yields an empty string, which requestMina still sends.
        if (mac == null) {

            return "";
        }

        String nodeAdress;
        if (mac.contains("$")) {

            // A "$" anywhere means the last two characters are dropped before the "#aaaa" suffix
            // is added. For example, "node$1" (length 6) keeps substring(0,4), "node", and becomes
            // "node#aaaa"; "node" with no "$" becomes "node#aaaa" too.
            nodeAdress = mac.substring(0,mac.length() - 2) + "#aaaa";
        } else {

            nodeAdress = mac + "#aaaa";
        }
        // Shared nodes are queried under the share model's primary user id, not the current user's
        // id.
        String uname = mIsShare ? mShareModel.getPrimaryUserId() : userId;

        return "wan_phone%" + deviceNodeModel.getMac() + "%" + uname + "%" + nodeAdress + "%getZigbeeAuthState";
    }

    private String saveZigBeeNodeName(String userId, String nodeLongAdress, String value) {

        // Addressed by mNodeLongAddress with the user id and no password. The name from mValue is
        // inserted verbatim, so a "%" inside it becomes a field separator.
        return "wan_phone%" + nodeLongAdress + "%" + userId + "%" + value + "%saveDeviceName";
    }

    private String checkAlarmLogs(DeviceModel deviceModel,String userId,String value) {

        // The filter from mValue follows getKitProAlarmLog#, for example "x" gives
        // "wan_phone%abc%u1%getKitProAlarmLog#x%getKitProAlarmLog_req".
        return "wan_phone%" + deviceModel.getMac() + "%" + userId + "%getKitProAlarmLog#" + value + "%getKitProAlarmLog_req";
    }

    private String checkZigBeeNodePushStatus(DeviceModel deviceModel,DeviceNodeModel deviceNodeModel) {

        return "wan_phone%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%" + deviceNodeModel.getNodeType() + "#check%getZigbeeNodePushStatus_req";
    }

    private String setZigBeeNodePushStatus(DeviceModel deviceModel,DeviceNodeModel deviceNodeModel,String value) {

        // value goes after the node type and a "#": type "t" with value "1" gives
        // "wan_phone%n1%p%t#1%setZigbeeNodePushStatus_req".
        return "wan_phone%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%" + deviceNodeModel.getNodeType() + "#" + value + "%setZigbeeNodePushStatus_req";
    }

    private String checkZigBeeRecord(DeviceModel deviceModel,DeviceNodeModel deviceNodeModel,String value) {

        // As with the siren builder, only the password switches to the share model, and mValue
        // follows the node type after "#".
        return mIsShare ? "wan_phone%" + deviceNodeModel.getNodeLongAdress() + "%" + mShareModel.getDevicePassword() + "%" + deviceNodeModel.getNodeType() + "#" + value + "%getZigbeeHistoryRecord_req" :
                "wan_phone%" + deviceNodeModel.getNodeLongAdress() + "%" + deviceModel.getPassword() + "%" + deviceNodeModel.getNodeType() + "#" + value + "%getZigbeeHistoryRecord_req";
    }

    private String getKitProSettings(String type) {

        return  "";
    }

    private String checkDeviceTempAndHum(DeviceNodeModel deviceNodeModel) {

        // Only the node long address and a fixed check field are sent, with no password or user
        // id.
        return  "wan_phone%"  + deviceNodeModel.getNodeLongAdress() + "%check%getKitProTemperature_req";
    }

    private String clearZigbeeNodeName(DeviceModel deviceModel,String userId,String value) {

        // value follows clearName#, and the address is the device MAC with the user id.
        return "wan_phone%"  + deviceModel.getMac() + "%" + userId + "%clearName#" + value + "%clearZigbeeNodeName_req";
    }

    private String checkDevicePromptVolume(DeviceModel deviceModel) {

        // In shared mode both the MAC and the password come from the share model.
        return mIsShare ? "wan_phone%"  + mShareModel.getDeviceMac() + "%" + mShareModel.getDevicePassword() + "%volume#check%getKitProVolume_req" :
                "wan_phone%"  + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%volume#check%getKitProVolume_req";
    }

    private String runManualScene(SceneVO vo) {

        // Only the scene id is sent. A null scene throws here, which happens with every
        // constructor other than the SceneVO one.
        return "wan_phone%" + vo.getSceneId() + "%executeManualScene_req";
    }

    private String checkKBulbAuth(DeviceModel deviceModel, String userId) {

        // This builder and the next two differ only in their suffix, and each sends MAC, password
        // and user id in that order.
        return "wan_phone%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%" + userId + "%getKbulbAuthState_req";
    }

    private String checkKlightAuth(DeviceModel deviceModel, String userId) {

        return "wan_phone%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%" + userId + "%getKlightAuthState_req";
    }

    private String checkZapperAuth(DeviceModel deviceModel, String userId) {

        return "wan_phone%" + deviceModel.getMac() + "%" + deviceModel.getPassword() + "%" + userId + "%getMosquitoAuthState_req";
    }

    private String saveZigBeeCustomButton(DeviceNodeModel deviceNodeModel, String userId, String value) {

        // Drops the last two characters when a "$" is present, but unlike checkZigBeeNodeAuth adds
        // no suffix: "node$1" becomes "node". A null long address throws here.
        String mac = deviceNodeModel.getNodeLongAdress();
        if (mac.contains("$")) {

            mac = mac.substring(0,mac.length() - 2);
        }
        return "wan_phone%" + mac + "%" + userId + "%" + value + "%setWallSwitchZigbeeDetails_req";
    }

    private String clearZigBeeButtonInfo(DeviceNodeModel deviceNodeModel, String userId) {

        // The long address is sent untrimmed, unlike saveZigBeeCustomButton.
        return "wan_phone%" + deviceNodeModel.getNodeLongAdress() + "%" + userId + "%clearAll%clearWallSwitchZigbeeDetails_req";
    }

    private String getHomeAllDeviceData(String phoneMac,String userId) {

        return "wan_phone%" + phoneMac + "%" + userId + "%getfriend%freq";
    }

    private String getHomeAllDeviceDataWithMacs(String phoneMac,String userId,String value) {

        // value carries the MAC list that the caller supplies through mValue.
        return "wan_phone%" + phoneMac + "%" + userId + "%" + value + "%getHomeAllDevicesDataWithMacs_req";
    }

    private String getZigBeeNodeInfo(DeviceModel deviceModel,String userId) {

        return "wan_phone%" + deviceModel.getMac() + "%" + userId + "%getKitProZigbeeNodesInfo_req";
    }

    /**
     * 查询当前配置的设备状态
     * @param deviceModel
     * @param userId
     * @return
     */
    private String checkDeviceStatusInfo(String phoneMac,DeviceModel deviceModel,String userId) {

        //格式规范 wan_phone%设备MAC%设备密码MD5%手机MAC#用户名%checkDeviceStatusInfo_req
        return "wan_phone%" + deviceModel.getMac() + "%" +
                (deviceModel.getPassword() != null && !deviceModel.getPassword().isEmpty() ? MD5Util.MD5_16(deviceModel.getPassword()) : "") + "%" + phoneMac + "#" + userId +
                "%checkDeviceStatusInfo_req";
    }

    /**
     * 根据命令拼接对应的mina协议字符串并发送
     */
    public void requestMina(int cmd){

        // msg is the payload, firstParam names the operation, and minaCmd is the routing target.
        // Most cases set minaCmd to "xx@" + firstParam + "." + CommonMap.MINAHOST and break to the
        // common send. The Base64 cases and CMD_ADD_TIMER send on their own and return.
        String msg = "";
        String firstParam = "";
        String minaCmd = "";
        switch (cmd) {

            case CMD_CHECK_AUTH:

                msg = getAuthState(mDeviceModel, mUserId);
                firstParam = "getAuthState";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_SET_NODE_MAIN:

                // The dialog is shown before sending and closed in receiveMsg when the reply
                // arrives. MINA_TIMEOUT, 5 * 1000 = 5000, is passed as its timeout argument.
                mLoading = ShowDialogUtil.showLoadingDialog(mContext, MINA_TIMEOUT);
                msg = setZigbeeTempMaindisplay(mDeviceModel, mNodeLongAddress);
                firstParam = "setZigbeeTempMaindisplay";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_NODE_STATUS:

                msg = queryZigbeeNodeStatus(mDeviceModel, mDeviceNodeModel);
                firstParam = "queryZigbeeNodeStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_NODE_VERSION:

                firstParam = "getZigbeeNodeVersion";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                msg = getZigbeeNodeVersion(mDeviceModel, mDeviceNodeModel);
                break;

            case CMD_CHECK_NODE_BATTERY:

                // Same dialog handling as CMD_SET_NODE_MAIN; it is closed on a battery_ack reply.
                mLoading = ShowDialogUtil.showLoadingDialog(mContext, MINA_TIMEOUT);
                msg = getZigbeeNodeBattery(mDeviceModel, mDeviceNodeModel);
                firstParam = "getZigbeeNodeBattery";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_PLUG_VERSION:

                // If mDeviceNodeModel is null, msg is empty and the empty payload is still sent
                // below.
                msg = getFoxPlugVersion(mDeviceModel, mDeviceNodeModel);
                firstParam = "getZigbeePluginInfo";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_NODE_TIMER:

                // Shares firstParam timetask with CMD_CHECK_DEVICE_TIMER. Both kinds of reply can
                // reach MSG_CHECK_TIMER.
                msg = getZigbeeTimeTask(mDeviceModel, mDeviceNodeModel);
                firstParam = "timetask";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_NODE_POWER:

                // Power and energy both use queryElectricity. receiveMsg tells their replies apart
                // by suffix and requires the node's long address in each.
                msg = queryElectricityPower(mDeviceModel, mDeviceNodeModel);
                firstParam = "queryElectricity";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CLEAR_POWER:

                msg = clearPower(mDeviceModel, mDeviceNodeModel);
                firstParam = "powerClean";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_NODE_ENERGY:

                msg = queryElectricityEnergy(mDeviceModel, mDeviceNodeModel);
                firstParam = "queryElectricity";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DOORBELL_NODE:

                msg = checkDoorbellNode(mDeviceModel);
                firstParam = "getDoorbellNode";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_MULT_STATUS:

                msg = getMultStatus(mDeviceModel);
                firstParam = "getMultStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DEVICE_VERSION:

                msg = getDeviceVersion(mDeviceModel);
                firstParam = "getDeviceInfo";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DEVICE_TIMER:

                msg = checkTimerSetting(mDeviceModel);
                firstParam = "timetask";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DEVICE_STATUS:

                // CMD_CHECK_DEVICE_STATUS, CMD_CHECK_LIGHT_STATUS and CMD_CHECK_SWITCH_BLUE all
                // use getDeviceStatus. Their replies are separated by the endings rack, %klightack
                // and blueack.
                msg = getDeviceStatus(mDeviceModel);
                firstParam = "getDeviceStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_MINIK_HISTORY:

                // mValue supplies the day and mNumber the count.
                msg = queryMiniHistory(mDeviceModel, mNumber, mValue);
                firstParam = "queryMiniHistory";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_DELETE_MINIK_HISTORY:

                msg = deleteMiniHistory(mDeviceModel);
                firstParam = "deleteMiniHistory";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_DEVICE_LINKAGE_LIST:

                msg = getDeviceLinklist(mDeviceModel);
                firstParam = "getPlcLinklist";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_SMARTDOOR_MSG_STATE:

                msg = getMsgPushState(mDeviceModel);
                firstParam = "getBaiduPushStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_SMARTLOCK_HISTORY:

                //含base64编码的请求
                msg = "querySmartLock:" + Base64Util.encode(getSmartLockHistory(mDeviceModel, mNumber, mValue));
                // The payload is the querySmartLock: prefix followed by the Base64 text.
                // MinaUtil.sendMsg gets a MinaHandler built on base64MinaListener, so the reply is
                // decoded there, and the return skips the common send.
                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    // A send failure is only printed. No Handler message is posted, so the caller
                    // receives nothing.
                    e.printStackTrace();
                }
                return;

            case CMD_GET_SMARTLOCK_ALARM:

                //含base64编码的请求
                msg = "querySmartLockAlarm:" + Base64Util.encode(getSmartLockAlarm(mDeviceModel, mNumber, mValue));
                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_CHECK_PUSH_TIMER:

                msg = checkPushTimer(mDeviceModel, mDeviceNodeModel);
                firstParam = "getPushTimer";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_UPDATE_PUSH_STATE:

                msg = updatePushStatus(mDeviceModel, mValue);
                firstParam = "updateBaiduPushStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CLEAR_SMARTDOOR_HISTORY:

                msg = clearSmartLockData(mDeviceModel);
                firstParam = "clearSmartLockData";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_SMARTDOOR_BATTERY:

                msg = getSmartLockBattery(mDeviceModel);
                firstParam = "getSmartLockBattery";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_SMARTDOOR_PUSHTIMER:

                msg = getSmartLockPushTimer(mDeviceModel);
                firstParam = "getSmartLockPushTimer";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_SMARTDOOR_WIFI_CHECK_STATUE:

                msg = getSmartDoorWifiCheckStatus(mDeviceModel);
                firstParam = "getWifiCheckStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_SMARTDOOR_CLEAR_WIFI_STATUE:

                msg = clearWifiCheckStatus(mDeviceModel);
                firstParam = "clearWifiCheckStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_SMARTDOOR_UPDATE_DESCRIPTION:

                msg = getUpdateDescription(mDeviceModel);
                firstParam = "getUpdateDescription";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_LIGHT_STATUS:

                msg = checkLightStatus(mDeviceModel);
                firstParam = "getDeviceStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ALL_DEVICES_VERSION:

                // The MAC list in mValue is sent as given, and the reply is matched in
                // base64MinaListener by the substring getDevicesListVersion.
                msg = "getDevicesListVersion:" + Base64Util.encode(checkAllDeviceVersion(mValue));

                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_CHECK_ALL_DEVICES_VERSION_BY_MAC:

                // "$" becomes "#" throughout, so "node$1" turns into "node#1". Because mValue
                // itself is rewritten, a later call on the same instance sees the new text.
                if (mValue != null && mValue.contains("$")) {

                    mValue = mValue.replace("$","#");
                } else {

                    // Without a "$" the suffix "#aaaa" is appended, so "node" becomes "node#aaaa".
                    // A null mValue becomes "null#aaaa" through string concatenation.
                    mValue = mValue + ("#aaaa");
                }

                msg = "getDevicesListVersionByMac:" + Base64Util.encode(checkAllDeviceVersionByMac(mValue));

                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_MAIN_BIND_DEVICE:

                // Reads mUserId and mPhoneMac, so the instance must be built with those values or
                // rely on the ones the base constructor read.
                msg = mainBindDevice(mDeviceModel,mUserId,mPhoneMac);
                firstParam = "mainBindNew";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DOOR_SENSOR_RECORD:

                msg = checkDoorSensorRecord(mDeviceModel,mDeviceNodeModel);
                firstParam = "queryMc";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_MOTION_SENSOR_RECORD:

                msg = checkMotionSensorRecord(mDeviceModel,mDeviceNodeModel);
                firstParam = "queryRtNew";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ZIGBEE_NODE_STATUS:

                // The reply ends in %nodesRecentLog_ack and reaches the Handler as
                // MSG_CHECK_ZIGBEE_NODE_STATUS.
                msg = checkZigBeeNodesStatus(mDeviceModel,mUserId);
                firstParam = "getNodesRecentLog";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_SET_ONE_KEY_DEPLOYMENT:

                // mValue carries the defence status. Replies reach the Handler as
                // MSG_CHECK_ONE_KEY_DEPLOYMENT, like those of the check command.
                msg = setOneKeyDeployment(mDeviceModel,mValue);
                firstParam = "onekeyDefence";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ONE_KEY_DEPLOYMENT:

                msg = checkOneKeyDeployment(mDeviceModel);
                firstParam = "onekeyDefence";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_SYNC_ALL_DEVICES_STATUS:

                // The reply ends in %friend_ack and reaches the Handler as
                // MSG_SYNC_ALL_DEVICES_STATUS.
                msg = syncAllDevicesStatus(mPhoneMac,mUserId);
                firstParam = "getHomeDevStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ZIGBEE_NODE_AUTH:

                // Sends an empty payload when the node has no long address.
                msg = checkZigBeeNodeAuth(mDeviceNodeModel,mUserId);
                firstParam = "getZigbeeAuthState";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_SAVE_ZIGBEE_NODE_NAME:

                // Addressed by mNodeLongAddress, so build the instance with a constructor that
                // sets it. The reply is matched by %saveDeviceName_ack in base64MinaListener.
                msg = "saveDeviceName:" + Base64Util.encode(saveZigBeeNodeName(mUserId,mNodeLongAddress,mValue));
                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_CHECK_ALARM_LOGS:

                msg = checkAlarmLogs(mDeviceModel,mUserId,mValue);
                firstParam = "getKitProAlarmLog";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ZIGBEE_PUSH_STATUS:

                msg = checkZigBeeNodePushStatus(mDeviceModel,mDeviceNodeModel);
                firstParam = "getZigbeeNodePushStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_SET_ZIGBEE_PUSH_STATUS:

                msg = setZigBeeNodePushStatus(mDeviceModel,mDeviceNodeModel,mValue);
                firstParam = "setZigbeeNodePushStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ZIGBEE_RECORD:

                msg = checkZigBeeRecord(mDeviceModel,mDeviceNodeModel,mValue);
                firstParam = "getZigbeeHistoryRecord";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DEVICE_PROMPT_VOLUME:

                msg = checkDevicePromptVolume(mDeviceModel);
                firstParam = "getKitProVolume";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_DEVICE_TEMP_HUM:

                msg = checkDeviceTempAndHum(mDeviceNodeModel);
                firstParam = "getKitProTemperature";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CLEAR_ZIGBEE_NAME:

                msg = clearZigbeeNodeName(mDeviceModel,mUserId,mValue);
                firstParam = "clearZigbeeNodeName";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_EXECUTE_MANUAL_SCENE:

                // mSceneVO is set only by the SceneVO constructor.
                msg = runManualScene(mSceneVO);
                firstParam = "exeManualScene";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_KBULB_AUTH:

                msg = checkKBulbAuth(mDeviceModel,mUserId);
                firstParam = "getKbulbAuthState";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_KLIGHT_AUTH:

                msg = checkKlightAuth(mDeviceModel,mUserId);
                firstParam = "getKlightAuthState";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_ZAPPER_AUTH:

                msg = checkZapperAuth(mDeviceModel,mUserId);
                firstParam = "getMosquitoAuthState";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_SAVE_CUSTOM_BUTTON:

                // The reply is decoded in base64MinaListener and matched by
                // %setWallSwitchZigbeeDetails_rsp.
                msg = "setWallSwitchZigbeeDetails:" + Base64Util.encode(saveZigBeeCustomButton(mDeviceNodeModel,mUserId,mValue));
                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_CLEAR_CUSTOM_BUTTON:

                msg = clearZigBeeButtonInfo(mDeviceNodeModel,mUserId);
                firstParam = "clearWallSwitchZigbeeDetails";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_HOME_DEVICE_DATA:

                // Same text as CMD_SYNC_ALL_DEVICES_STATUS, but Base64-wrapped and sent through
                // MinaUtil instead of Smart2Thread.
                msg = "getHomeAllDevicesData:" + Base64Util.encode(getHomeAllDeviceData(mPhoneMac,mUserId));
                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_GET_ZIGBEE_INFO:

                msg = getZigBeeNodeInfo(mDeviceModel,mUserId);
                firstParam = "getKitProZigbeeNodesInfo";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_GET_HOME_ALL_DEVICES_WITH_MACS:

                // mValue holds the MAC list. The decoded reply is matched by the substring
                // deviceInfoDataArray.
                msg = "getHomeAllDevicesDataWithMacs:" + Base64Util.encode(getHomeAllDeviceDataWithMacs(mPhoneMac,mUserId,mValue));
                try {
                    MinaUtil.sendMsg(new MinaHandler(base64MinaListener, this, false), msg, 3, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case CMD_CHECK_CONFIG_PROCESS:

                // An empty or null password leaves its field empty. For example, MAC "abc", phone
                // "ph" and user "u1" give "wan_phone%abc%%ph#u1%checkDeviceStatusInfo_req".
                msg = checkDeviceStatusInfo(mPhoneMac,mDeviceModel,mUserId);
                Log.INSTANCE.d("MinaService - checkDeviceStatusInfo","查询当前配置的设备状态：" + msg);
                firstParam = "checkDeviceStatusInfo";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_ADD_TIMER:

                // mValue is sent unchanged as the timer text. This case starts its own
                // Smart2Thread with mHandler and returns, so the common send does not run.
                String newTimerString = mValue;
                if (mIsShare) {

                    // Addressed to the device MAC joined to CommonMap.XMPPSERVERADDRESS with "@".
                    // The shared variant passes the share model and an extra true.
                    String to = mShareModel.getDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                    new Smart2Thread(newTimerString,to,mContext,mPhoneMac,mHandler,mShareModel,"",new MinaHandler(this,this),true).start();
                } else {

                    String to = mDeviceModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                    new Smart2Thread(newTimerString,to,mContext,mPhoneMac,mHandler,mDeviceModel,"",new MinaHandler(this,this)).start();
                }
                return;

            case CMD_DELETE_TIMER:

                // mValue holds the open time placed after alarm# in the deletion text.
                String openTime = mValue;

                String deleteMsgBody;
                String delete_to;
                if (mIsShare) {

                    // The second field is the phone MAC rather than the device MAC. For example,
                    // open time "t1" gives
                    // "wan_phone%ph%p%alarm#t1#en#opentime#openEn#closetime#closeEn#repart#unset#relay%timer".
                    deleteMsgBody = "wan_phone" + "%" + mPhoneMac + "%" + mShareModel.getDevicePassword() + "%"
                            + "alarm#" + openTime +"#en#opentime#openEn#closetime#closeEn#repart#unset#relay" + "%timer";

                    delete_to = mShareModel.getDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;

                    new Smart2Thread(deleteMsgBody,delete_to,mContext,mPhoneMac,mHandler,mShareModel,"",new MinaHandler(this,this),true).start();
                } else {

                    deleteMsgBody = "wan_phone" + "%" + mPhoneMac + "%" + mDeviceModel.getPassword() + "%"
                            + "alarm#" + openTime +"#en#opentime#openEn#closetime#closeEn#repart#unset#relay" + "%timer";
                    delete_to = mDeviceModel.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                    new Smart2Thread(deleteMsgBody,delete_to,mContext,mPhoneMac,mHandler,mDeviceModel,"",new MinaHandler(this,this)).start();
                }

                //删除消息还会经由下方的通用发送再发一次
                msg = deleteMsgBody;
                minaCmd = delete_to;
                // firstParam stays empty for this case, so the common send gets "" as its
                // operation name.
                break;

            case CMD_CHECK_INDOOR_SIREN_SETTINGS:

                msg = checkIndoorSirenSettings(mDeviceModel,mDeviceNodeModel);
                firstParam = "getIndoorsirenStatusData";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;

            case CMD_CHECK_SWITCH_BLUE:

                // Takes no arguments because checkSwitchBlueStatus reads the fields directly.
                msg = checkSwitchBlueStatus();
                firstParam = "getDeviceStatus";
                minaCmd = "xx@" + firstParam + "." + CommonMap.MINAHOST;
                break;
        }

        // The common send passes a null Handler, mDeviceModel even in shared mode, and a
        // MinaHandler with this instance as both listener and timeout listener.
        new Smart2Thread(msg,minaCmd,mContext,mPhoneMac,null,mDeviceModel,firstParam,new MinaHandler(this,this)).start();
    }

    /**
     * 根据返回消息的内容分发给Handler
     * @param message 返回的消息
     */
    @Override
    public void receiveMsg(Object message) {

        // toString throws on a null message. The tests below are first-match, so their order
        // decides routing whenever a text fits several patterns.
        String backMsg = message.toString();
        Log.INSTANCE.d(TAG,"backMsg no base64 = " + backMsg);
        if (backMsg.endsWith("relay_auth_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_AUTH_STATE;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("zigbee_maindisplay_rsp")) {

            // Closes the dialog opened by CMD_SET_NODE_MAIN before the reply is forwarded.
            ShowDialogUtil.closeSuperProgressDialog(mLoading);

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_SET_NODE_MAIN;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%zigbee_node_status_ack")) {

            // The reply is forwarded only if it contains the current node's type. Otherwise it is
            // dropped with no message, and the remaining tests are not tried.
            if (backMsg.contains(mDeviceNodeModel.getNodeType())) {

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_CHECK_NODE_STATUS;
                msg.obj = backMsg;
                mHandler.sendMessage(msg);
            }

        }
        else if (backMsg.endsWith("zigbeeNodeVersion_ack")) {

            // endsWith is case-sensitive, so this Version_ack suffix and the later version_ack
            // test do not overlap.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_NODE_VERSION;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("battery_ack")) {

            // The suffix %smartLockBattery_ack ends in Battery_ack with a capital B, so it is not
            // caught here and reaches its own test further down.
            ShowDialogUtil.closeSuperProgressDialog(mLoading);

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_NODE_BATTERY;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("version_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_PLUG_VERSION;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%tack") && backMsg.contains("%check#")) {

            // Both conditions must hold. A %tack reply without %check# falls through to the later
            // tests.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_TIMER;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%power_ack") && backMsg.contains(mDeviceNodeModel.getNodeLongAdress())) {

            // A power reply that lacks the current node's long address falls through to the
            // remaining tests instead of being forwarded.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_NODE_POWER;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("power_clean_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CLEAR_POWER;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("energy_ack") && backMsg.contains(mDeviceNodeModel.getNodeLongAdress())) {

            // The energy reply has the same node-address requirement as the power reply.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_NODE_ENERGY;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("getDoorbellNode_resp")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_DOORBELL_NODE;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("rack")) {

            // This short suffix catches every remaining text ending in rack. Any new reply type
            // with that ending must be tested above this branch.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_DEVICE_STATUS;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%mini_history_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_MINIK_HISTORY;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%delete_minihistory_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DELETE_MINIK_HISTORY;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%multStatus_resp")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_MULT_STATUS;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("getPlcLinklist_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_GET_DEVICE_LINKAGE_LIST;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%smartLock%push_ack") && (backMsg.contains("#open") || backMsg.contains("#close"))) {

            // Only push replies carrying #open or #close go here. Other %smartLock%push_ack texts
            // still end in %push_ack and reach MSG_UPDATE_PUSH_STATE below.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_GET_SMARTDOOR_MSG_STATE;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%check_push_timer_resp")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_PUSH_TIMER;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);

        }
        else if (backMsg.endsWith("%push_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_UPDATE_PUSH_STATE;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%smartLockBattery_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_GET_SMARTDOOR_BATTERY;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("smartLockTime")) {

            // A contains test: any reply mentioning smartLockTime is routed here, regardless of
            // its suffix.
            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_GET_SMARTDOOR_PUSHTIMER;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("%smartLockWifiCheck_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_GET_SMARTDOOR_WIFI_CHECK_STATUE;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("%clearWifiCheck_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_SMARTDOOR_CLEAR_WIFI_STATUE;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("%updateDescription_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_SMARTDOOR_UPDATE_DESCRIPTION;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%klightack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_LIGHT_STATUS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%main_bind_new_rsp") && backMsg.contains("success")){

            // A successful bind removes the bind-fail record for the second "%" field and posts no
            // Handler message. For example, "x%abc%success%main_bind_new_rsp" deletes the record
            // for "abc".
            BindFailRecordDao.deleteDeviceByMac(mContext,backMsg.split("%")[1]);
        }
        else if (backMsg.endsWith("mc_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_DOOR_SENSOR_RECORD;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("rt_zigbee_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_MOTION_SENSOR_RECORD;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%nodesRecentLog_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ZIGBEE_NODE_STATUS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%defence_ack")) {

            // Replies to both setting and checking defence end in %defence_ack and share this
            // code.
            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ONE_KEY_DEPLOYMENT;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%friend_ack")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_SYNC_ALL_DEVICES_STATUS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getZigbeeAuthStateRsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ZIGBEE_NODE_AUTH;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getKitProAlarmLog_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ALARM_LOGS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getZigbeeNodePushStatus_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ZIGBEE_PUSH_STATUS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%setZigbeeNodePushStatus_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_SET_ZIGBEE_PUSH_STATUS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getZigbeeHistoryRecord_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ZIGBEE_RECORD;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getKitProVolume_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_DEVICE_PROMPT_VOLUME;
            // The Handler receives the reply before parsing starts, so a parse failure below does
            // not stop its delivery.
            mHandler.sendMessage(msg);

            try {
                // Example: "a%dev%b%volume#5&3&4&1%getKitProVolume_rsp" gives result[1] "dev" and
                // value "5&3&4&1", which splits into 5, 3, 4 and 1.
                String[] result = backMsg.split("%");

                String value = result[3].split("#")[1];

                String[] resultStr = value.split("&");

                String firstVolume = resultStr[0];

                // With "volume#5&&&", split drops the trailing empty strings and leaves just "5".
                // Only the system volume is saved, because resultStr[1] would not exist.
                if (result[3].contains("&&&")) { //只返回了系统提示音

                    DeviceNodeInfo.getInstance().setPromptVol(Integer.parseInt(firstVolume));
                    // Preference names are "device_kitpro_" plus the reply's second field, for
                    // example "device_kitpro_dev", with key sys_vol.
                    SharedPreferencesUtil.INSTANCE.saveInt(mContext,"device_kitpro_"+backMsg.split("%")[1],"sys_vol",Integer.parseInt(firstVolume));
                } else {

                    DeviceNodeInfo.getInstance().setPromptVol(Integer.parseInt(firstVolume));
                    SharedPreferencesUtil.INSTANCE.saveInt(mContext,"device_kitpro_"+backMsg.split("%")[1],"sys_vol",Integer.parseInt(firstVolume));
                    //报警与门铃的音量
                    SharedPreferencesUtil.INSTANCE.saveInt(BaseApplication.applicationContext,"device_kitpro_"+ backMsg.split("%")[1],"alarm_vol",Integer.parseInt(resultStr[1]));
                    // In the full case the four values, for example 5, 3, 4 and 1, go to sys_vol,
                    // alarm_vol, doorbell_vol and doorbell_set respectively.
                    SharedPreferencesUtil.INSTANCE.saveInt(BaseApplication.applicationContext,"device_kitpro_" + backMsg.split("%")[1],"doorbell_vol",Integer.parseInt(resultStr[2]));
                    //门铃设置
                    SharedPreferencesUtil.INSTANCE.saveInt(BaseApplication.applicationContext,"device_kitpro_" + backMsg.split("%")[1],"doorbell_set", Integer.parseInt(resultStr[3]));
                }
            } catch (Exception e) {

                // Malformed fields or non-numeric values end parsing here, and any preferences
                // already written stay saved.
                e.printStackTrace();
            }
        }
        else if (backMsg.endsWith("%getKitProTemperature_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_DEVICE_TEMP_HUM;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getKbulbAuthState_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_KBULB_AUTH;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%getKlightAuthState_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_KLIGHT_AUTH;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("getMosquitoAuthState_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_ZAPPER_AUTH;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%clearWallSwitchZigbeeDetails_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CLEAR_CUSTOM_BUTTON;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("getKitProZigbeeNodesInfo")) {

            // A contains test placed before the bind reply check, so any text holding
            // getKitProZigbeeNodesInfo is routed here first.
            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_GET_ZIGBEE_INFO;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("%main_bind_new_rsp")) {

            // Reached only by bind replies without success, because successful ones were consumed
            // by the earlier branch.
            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_MAIN_BIND_DEVICE;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("checkDeviceStatusInfo")) {

            // A contains test: any remaining text mentioning checkDeviceStatusInfo goes to
            // MSG_CHECK_CONFIG_PROCESS.
            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_CONFIG_PROCESS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.contains("getIndoorsirenStatusData_rsp")) {

            Message msg = mHandler.obtainMessage();
            msg.obj = backMsg;
            msg.what = MSG_CHECK_INDOOR_SIREN_SETTINGS;
            mHandler.sendMessage(msg);
        }
        else if (backMsg.endsWith("blueack")) {

            Message msg = mHandler.obtainMessage();
            // Posted with the literal code 2333, so a Handler must match that number for these
            // replies.
            msg.what = 2333;
            msg.obj = backMsg;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {


    }
}
