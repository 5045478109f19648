/*
 * Builds percent-separated text commands for a plug or bulb and hands each one to a worker thread
 * that sends it on the local network. The constructor that is used decides where the MAC, password
 * and IP come from: a DeviceModel, or a Share when mIsShare is set. requestLan maps a request id
 * to one builder. Most results go to a Smart1Thread aimed at the device IP on CommonMap.LANPORT.
 * Device info uses Smart1GetInfoThread, the group timer uses a UDPGetInfoThread kept for
 * stopCheckTimerOnLan, and group colour-temperature, brightness and mode go to the broadcast
 * address on port 27431.
 */
package com.brilavel.smartknorns.biz;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.Smart1GetInfoThread;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.UDPGetInfoThread;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.ixnera.model.room_dao.db.Share;

/**
 * Ids 1 to 13 name control commands and ids 101 to 106 name queries, with 23 and 24 for time-zone
 * commands. requestLan switches on these values, so each must stay distinct.
 */
public class LanService {

    //设备控制
    public  static  final  int  CMD_CONTROL_DEVICE_STATUS = 1;//控制开关
    public  static  final  int  CMD_CONTROL_DEVICE_USB_STATUS = 2;//控制USB
    public  static  final  int  CMD_CONTROL_DEVICE_WIFI_BRIDGE = 3;//WiFi桥接
    public  static  final  int  CMD_CONTROL_DEVICE_REBOOT = 4;//重启设备
    //灯泡控制
    public  static  final  int  CMD_CONTROL_BULB_STATUS = 5;//灯泡开关
    public  static  final  int  CMD_SET_BULB_CTP = 6;//设置色温
    public  static  final  int  CMD_SET_BULB_LUM = 7;//设置亮度
    public  static  final  int  CMD_SET_BULB_MODE = 8;//设置模式
    //灯泡组控制
    public  static  final  int  CMD_CONTROL_BULB_GROUP_STATUS = 9;//控制灯泡，支持多台
    public  static  final  int  CMD_SET_BULB_GROUP_CTP = 10;//设置色温
    public  static  final  int  CMD_SET_BULB_GROUP_LUM = 11;//设置亮度
    public  static  final  int  CMD_SET_BULB_GROUP_MODE = 12;//设置模式
    public  static  final  int  CMD_SAVE_BULB_CUSTOM = 13;//保存自定义模式的参数
    //获取设备信息
    public  static  final  int  CMD_CHECK_DEVICE_STATUS = 101;//获取开关
    public  static  final  int  CMD_CHECK_DEVICE_INFO = 102;//获取定时设置、桥接状态
    public  static  final  int  CMD_CHECK_DEVICE_WIFI_BRIDGE = 103;//获取桥接状态
    public  static  final  int  CMD_CHECK_DEVICE_USB_STATUS = 104;//获取USB状态
    //检测灯泡的定时器
    public  static  final  int  CMD_CHECK_GROUP_TIMER = 105;//获取定时设置
    //检测灯泡
    public  static  final  int  CMD_CHECK_BULB_STATUS = 106;//检测灯泡状态
    //下发时区时间命令
    public  static  final  int  CMD_SYNC_DST = 23;
    public  static  final  int  CMD_CHECK_SYNC_DST = 24;
    /**
     * Each thread started by requestLan is given the context and handler. It never receives this
     * object.
     */
    private Context mContext = null;
    private Handler mHandler = null;
    private DeviceModel mModel   = null;
    private DeviceGroupModel mGroupModel = null;
    /**
     * Set only by the CMD_CHECK_GROUP_TIMER branch, and replaced each time that request is made.
     * stopCheckTimerOnLan reads it.
     */
    private UDPGetInfoThread mUDPGetInfoThread = null;
    private  Share   mShareModel = null;
    /**
     * When true, builders that test it read MAC, password and IP from mShareModel. Builders that
     * do not test it still read mModel.
     */
    private  boolean mIsShare = false;
    /**
     * Passed as the flag argument to Smart1Thread and Smart1GetInfoThread. The group broadcast
     * paths pass false instead.
     */
    private  boolean isDirect = false;//是否优先局网网
    /**
     * 构造函数
     * @param context
     * @param handler
     * @param model
     */
    public LanService(Context context, Handler handler ,  DeviceModel model)
    {
        mContext = context;
        mModel = model;
        mHandler = handler;
        // Only a stored value of exactly 1 turns direct mode on. Any other value leaves it off.
        isDirect = (model.getIsDirect() == 1);
    }
    public LanService(Context context, Handler handler , DeviceModel model, DeviceGroupModel groupModel)
    {
        mContext = context;
        mGroupModel = groupModel;
        mModel = model;
        mHandler = handler;
        // Group use always starts with direct mode off, whatever the device model stores.
        isDirect = false;
    }
    public LanService(Context context, Handler handler, Share model)
    {
        mContext = context;
        mShareModel = model;
        mHandler = handler;
        // In share mode mModel stays null. The USB, Wi-Fi bridge, reboot and group builders read
        // mModel directly, so those requests need one of the other constructors.
        isDirect = true;
        mIsShare = true;
    }

    /**
     * 控制设备状态
     * @param status
     * @return
     */
    private String controlDeviceStatus(String status)
    {
        // Every command has five fields joined by "%": origin, MAC, password, action, target. With
        // MAC "M", password "P" and status "S", this returns "wan_phone%M%P%S%relay". The switch,
        // USB and bridge control commands use the "wan_phone" origin, while all other builders use
        // "lan_phone".
        return  "wan_phone"
                +"%"
                + (mIsShare ? mShareModel.getDeviceMac() : mModel.getMac())
                +"%"
                + (mIsShare ? mShareModel.getDevicePassword() : mModel.getPassword())
                +"%"
                + status
                +"%"
                + "relay";
    }
    /**
     * 控制设备USB
     * @param status
     * @return
     */
    private String controlDeviceUSBStatus(String status)
    {
        // Reads mModel even in share mode, unlike the relay builder above it.
        return  "wan_phone"
                +"%"
                + mModel.getMac()
                +"%"
                + mModel.getPassword()
                +"%"
                + status
                +"%"
                + "usb";
    }
    /**
     * WiFi桥接
     * @param status
     * @return
     */
    private String controlDeviceWIFIBridge(String status)
    {
        return  "wan_phone"
                +"%"
                + mModel.getMac()
                +"%"
                + mModel.getPassword()
                +"%"
                + status
                +"%"
                + "brmode";
    }
    /**
     * 获取设备当前状态
     * @return
     */
    private  String  getDeviceStatus()
    {
        // The action field is the literal "check", so the caller's status argument is ignored for
        // queries.
        if (mIsShare)
        {
            return  "lan_phone" +
                    "%" +
                    mShareModel.getDeviceMac() +
                    "%" +
                    mShareModel.getDevicePassword() +
                    "%" +
                    "check" +
                    "%" +
                    "relay";
        }else {
            return  "lan_phone" +
                    "%" +
                    mModel.getMac() +
                    "%" +
                    mModel.getPassword() +
                    "%" +
                    "check" +
                    "%" +
                    "relay";
        }
    }
    /**
     * 获取设备USB状态
     * @return
     */
    private  String  getDeviceUSBStatus()
    {
        if (mIsShare)
        {
            return  "lan_phone" +
                    "%" +
                    mShareModel.getDeviceMac() +
                    "%" +
                    mShareModel.getDevicePassword() +
                    "%" +
                    "check" +
                    "%" +
                    "usb";
        }else {
            return  "lan_phone" +
                    "%" +
                    mModel.getMac() +
                    "%" +
                    mModel.getPassword() +
                    "%" +
                    "check" +
                    "%" +
                    "usb";
        }
    }
    /**
     * 获取设备定时设置
     * @return
     */
    private  String  getDeviceTimerSetting()
    {
        if (mIsShare)
        {
            // An argument is joined to the action with "#", giving "check#total" here. The target
            // field stays last after the final "%".
            return  "lan_phone" +
                    "%" +
                    mShareModel.getDeviceMac() +
                    "%" +
                    mShareModel.getDevicePassword() +
                    "%" +
                    "check" +
                    "#total" +
                    "%" +
                    "timer";
        }else {
            return  "lan_phone" +
                    "%" +
                    mModel.getMac() +
                    "%" +
                    mModel.getPassword() +
                    "%" +
                    "check" +
                    "#total" +
                    "%" +
                    "timer";
        }
    }

    /**
     * 获取设备WIFI桥接状态
     * @return
     */
    private  String checkDeviceWifiBridge()
    {
        return  "lan_phone" +
                "%" +
                (mIsShare ? mShareModel.getDeviceMac() : mModel.getMac()) +
                "%" +
                (mIsShare ? mShareModel.getDevicePassword() : mModel.getPassword()) +
                "%" +
                "check" +
                "%" +
                "brmode";
    }
    /**
     * 重启设备
     * @return
     */
    private  String  controlDeviceReboot()
    {
        // The action field "operation" carries the verb "reboot" in the target slot. Unlike the
        // other actions, this one needs no status argument.
        return  "lan_phone" +
                "%" +
                mModel.getMac() +
                "%" +
                mModel.getPassword() +
                "%" +
                "operation" +
                "%" +
                "reboot";
    }
    /**
     * 控制灯泡状态
     * @param status
     * @return
     */
    private String controlBulbStatus(String status)
    {
        return  "lan_phone"
                +"%"
                + (mIsShare ? mShareModel.getDeviceMac() : mModel.getMac())
                +"%"
                + (mIsShare ? mShareModel.getDevicePassword() : mModel.getPassword())
                +"%"
                + status
                +"%"
                + "kbulb";
    }
    /**
     * 设置色温
     * @param ctp
     * @return
     */
    private  String   setBulbCtp(String ctp)
    {
        // Set commands nest the parameter name and value in the action field with "#". For ctp "V"
        // the action becomes "set#ctp#V".
        return "lan_phone"
               + "%"
               + (mIsShare ? mShareModel.getDeviceMac() : mModel.getMac())
               + "%"
               + (mIsShare ? mShareModel.getDevicePassword() : mModel.getPassword())
               + "%"
               + "set"
               + "#ctp"
                + "#"
                + ctp
                + "%"
                + "kbulb";
    }
    /**
     * 设置亮度
     * @param lum
     * @return
     */
    private  String   setBulbLum(String lum)
    {
        return "lan_phone"
                + "%"
                + (mIsShare ? mShareModel.getDeviceMac() : mModel.getMac())
                + "%"
                + (mIsShare ? mShareModel.getDevicePassword() : mModel.getPassword())
                + "%"
                + "set"
                + "#lum#"
                + lum
                + "%"
                + "kbulb";
    }
    /**
     * 设置灯泡模式
     * @param mode
     * @return
     */
    private  String   setBulbMode(String mode)
    {
        return  "lan_phone"
                + "%"
                + (mIsShare ? mShareModel.getDeviceMac() : mModel.getMac())
                + "%"
                + (mIsShare ? mShareModel.getDevicePassword() : mModel.getPassword())
                + "%"
                + "set"
                + "#mode"
                + "#"
                + mode
                + "%"
                + "kbulb";
    }
    /**
     * 获取灯泡组的定时设置
     * @return
     */
    private  String  checkGroupTimer()
    {
        // Group commands put the group MAC string where a MAC normally goes and the literal
        // "nopassword" where the password goes. No trailing-comma step is applied here, unlike the
        // group control builders.
        return  "lan_phone" +
                "%" +
                mModel.getGroupMac() +
                "%" +
                "nopassword" +
                "%" +
                "check" +
                "#total" +
                "%" +
                "timer";
    }
    /**
     * 控制灯泡
     * @param status
     * @return
     */
    private  String  controlBulbGroupStatus(String status)
    {
        // A list holding one MAC gets a trailing comma; longer lists are left as they are. For
        // example, "A" splits to one element and gains a comma to become "A,". "A,B" splits to two
        // elements and stays unchanged. "A," also splits to one element, because split drops
        // trailing empties, but it already ends with a comma.
        String macList = mModel.getGroupMac();
        String[] macArr = macList.split(",");
        if (macArr.length == 1 && !macList.endsWith(",")){
            macList += ",";
        }
        return "lan_phone"
                + "%"
                + macList
                + "%"
                + "nopassword"
                + "%"
                + status
                + "%"
                + "kbulb";
    }
    /**
     * 设置色温
     * @param ctp
     * @return
     */
    private  String   setBulbGroupCtp(String ctp)
    {
        // Same single-MAC trailing-comma rule as the group switch builder. A null group MAC would
        // fail at split here because there is no empty check.
        String macList = mModel.getGroupMac();
        String[] macArr = macList.split(",");
        if (macArr.length == 1 && !macList.endsWith(",")){
            macList += ",";
        }
        return "lan_phone"
                + "%"
                + macList
                + "%"
                + "nopassword"
                + "%"
                + "set"
                + "#ctp"
                + "#"
                + ctp
                + "%"
                + "kbulb";
    }
    /**
     * 设置亮度
     * @param lum
     * @return
     */
    private  String   setBulbGroupLum(String lum)
    {
        // Same single-MAC trailing-comma rule as the group switch builder. The lum value follows
        // "set#lum#" directly.
        String macList = mModel.getGroupMac();
        String[] macArr = macList.split(",");
        if (macArr.length == 1 && !macList.endsWith(",")){
            macList += ",";
        }
        return "lan_phone"
                + "%"
                + macList
                + "%"
                + "nopassword"
                + "%"
                + "set"
                + "#lum#"
                + lum
                + "%"
                + "kbulb";
    }
    /**
     * 设置灯泡模式
     * @param mode
     * @return
     */
    private  String   setBulbGroupMode(String mode)
    {
        String macList = mModel.getGroupMac();
        // Only this group builder guards against a null or empty group MAC. An empty list splits
        // to one empty element, so the rule below turns "" into ",".
        if (TextUtils.isEmpty(macList)){
            macList = "";
        }
        String[] macArr = macList.split(",");
        if (macArr.length == 1 && !macList.endsWith(",")){
            macList += ",";
        }
        return  "lan_phone"
                + "%"
                + macList
                + "%"
                + "nopassword"
                + "%"
                + "set"
                + "#mode"
                + "#"
                + mode
                + "%"
                + "kbulb";
    }

    /**
     * 保存自定义模式的值
     * @param data
     * @return
     */
    private  String  saveBulbCustomSetting(String data)
    {
        // The caller's data is appended after "save#" unchanged. Any "%" inside it would add extra
        // fields to the command.
        if (mIsShare)
        {
            return  "lan_phone" +
                    "%" +
                    mShareModel.getDeviceMac() +
                    "%" +
                    mShareModel.getDevicePassword() +
                    "%" +
                    "save#" + data +
                    "%" +
                    "kbulb";
        }else {
            return  "lan_phone" +
                    "%" +
                    mModel.getMac() +
                    "%" +
                    mModel.getPassword() +
                    "%" +
                    "save#" + data +
                    "%" +
                    "kbulb";
        }
    }
    /**
     *
     * 检测灯泡状态
     * @return
     */
    private String checkBulbStatus()
    {
        if (mIsShare)
        {
            return "lan_phone"
                    +"%"
                    + mShareModel.getDeviceMac()
                    +"%"
                    + mShareModel.getDevicePassword()
                    +"%"
                    + "check"
                    +"%"
                    + "kbulb";
        }else {
            return  "lan_phone"
                    +"%"
                    + mModel.getMac()
                    +"%"
                    + mModel.getPassword()
                    +"%"
                    + "check"
                    +"%"
                    + "kbulb";
        }
    }
    /**
     * 下发时区时间 命令
     * @param tzone
     * @return
     */
    private String syncDST(String tzone)
    {
        if (mIsShare)
        {
            // The time-zone string fills the action field and "tzone" is the target. checkSyncDST
            // sends "check" in the same slot to read the value back.
            return  "lan_phone"
                    +"%"
                    + mShareModel.getDeviceMac()
                    +"%"
                    + mShareModel.getDevicePassword()
                    +"%"
                    + tzone
                    +"%"
                    + "tzone";
        }else {
            return  "lan_phone"
                    +"%"
                    + mModel.getMac()
                    +"%"
                    + mModel.getPassword()
                    +"%"
                    + tzone
                    +"%"
                    + "tzone";
        }
    }

    /**
     * 检测时区时间命令
     * @return
     */
    private String checkSyncDST()
    {
        if (mIsShare)
        {
            return  "lan_phone"
                    +"%"
                    + mShareModel.getDeviceMac()
                    +"%"
                    + mShareModel.getDevicePassword()
                    +"%"
                    + "check"
                    +"%"
                    + "tzone";
        }else {
            return  "lan_phone"
                    +"%"
                    + mModel.getMac()
                    +"%"
                    + mModel.getPassword()
                    +"%"
                    + "check"
                    +"%"
                    + "tzone";
        }
    }

    /**
     * If no group timer request has run yet, the field is null. The resulting exception is caught
     * and only its stack trace is printed.
     */
    public  void stopCheckTimerOnLan()
    {
        try
        {
            mUDPGetInfoThread.stopUDPGetInfoThread();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求发送局域网命令
     * @param requestId
     * @param status
     */
    public  void requestLan(int requestId , String status)
    {
        // An id that no case matches leaves cmd empty. The empty string is still sent by the
        // generic Smart1Thread at the end.
        String cmd = "";
        switch (requestId)
        {
            //控制开关、USB、WiFi桥接
            case CMD_CONTROL_DEVICE_STATUS:
            {
                cmd = controlDeviceStatus(status);
                break;
            }
            case CMD_CONTROL_DEVICE_USB_STATUS:
            {
                cmd = controlDeviceUSBStatus(status);
                break;
            }
            case CMD_CONTROL_DEVICE_WIFI_BRIDGE:
            {
                cmd = controlDeviceWIFIBridge(status);
                break;
            }
            case CMD_CONTROL_DEVICE_REBOOT:
            {
                cmd = controlDeviceReboot();
                break;
            }
            //获取开关、桥接状态、定时配置
            case CMD_CHECK_DEVICE_STATUS:
            {
                cmd = getDeviceStatus();
                break;
            }
            case CMD_CHECK_DEVICE_INFO:
            {
                // Two queries go out together: the timer total and the bridge state. Both are
                // handed to one Smart1GetInfoThread along with the common first three fields as a
                // prefix.
                String getDeviceTimer = getDeviceTimerSetting();//获取定时设置
                String bridgeStatus   = checkDeviceWifiBridge();//获取桥接状态
                // The prefix ends with "%", for example "lan_phone%M%P%". It is the part that both
                // queries share before their action field.
                String prefix  =  mIsShare ? "lan_phone" + "%" + mShareModel.getDeviceMac() + "%" + mShareModel.getDevicePassword() + "%"
                        : "lan_phone" + "%" + mModel.getMac() + "%" + mModel.getPassword() + "%";
                new Smart1GetInfoThread(getDeviceTimer, mHandler, CommonMap.LANPORT, prefix, bridgeStatus, isDirect ,mContext ,mIsShare ? mShareModel.getIp() : mModel.getIp() , mModel , true).start();
                // Returning here skips the generic Smart1Thread send at the end, so this request
                // goes out only through Smart1GetInfoThread.
                return;
            }
            case CMD_CHECK_DEVICE_WIFI_BRIDGE:
            {
                cmd = checkDeviceWifiBridge();
                break;
            }
            case CMD_CHECK_DEVICE_USB_STATUS:
            {
                cmd = getDeviceUSBStatus();
                break;
            }
            case CMD_CONTROL_BULB_STATUS:
            {
                cmd = controlBulbStatus(status);
                break;
            }
            case CMD_SET_BULB_CTP:
            {
                cmd = setBulbCtp(status);
                break;
            }
            case CMD_SET_BULB_LUM:
            {
                cmd = setBulbLum(status);
                break;
            }
            case CMD_SET_BULB_MODE:
            {
                cmd = setBulbMode(status);
                break;
            }
            case  CMD_CHECK_GROUP_TIMER:
            {
                cmd = checkGroupTimer();
                // The prefix uses the group MAC and "nopassword", matching the start of cmd. The
                // device password is passed to the thread as a separate first argument.
                String prefix = "lan_phone%" + mModel.getGroupMac() + "%nopassword%";
                // Kept in the field so stopCheckTimerOnLan can stop it later. The port is the
                // literal 27431, not CommonMap.LANPORT.
                mUDPGetInfoThread = new UDPGetInfoThread(mModel.getPassword(), cmd, mHandler, 27431, prefix, "", false ,mContext);
                return;
            }
            case CMD_CONTROL_BULB_GROUP_STATUS:
            {
                // Unlike the other group commands, the group switch command falls through to the
                // generic send. It goes to the device IP on CommonMap.LANPORT with isDirect.
                cmd = controlBulbGroupStatus(status);
                break;
            }
            case CMD_SET_BULB_GROUP_CTP:
            {
                cmd = setBulbGroupCtp(status);
                Smart1Thread t = new Smart1Thread(cmd, "", "", mHandler, 27431, false, mContext,"255.255.255.255" , true);
                t.start();
                return;
            }
            case CMD_SET_BULB_GROUP_LUM:
            {
                cmd = setBulbGroupLum(status);
                // Broadcast the same way as group colour temperature, and returns before the
                // generic send.
                Smart1Thread t = new Smart1Thread(cmd, "", "", mHandler, 27431, false, mContext,"255.255.255.255" , true);
                t.start();
                return;
            }
            case CMD_SET_BULB_GROUP_MODE:
            {
                cmd  = setBulbGroupMode(status);
                // Broadcast the same way as the other group settings, and returns before the
                // generic send.
                Smart1Thread t = new Smart1Thread(cmd, "", "", mHandler, 27431, false, mContext,"255.255.255.255" , true);
                t.start();
                return;
            }
            case CMD_SAVE_BULB_CUSTOM:
            {
                cmd  = saveBulbCustomSetting(status);
                break;
            }
            case  CMD_CHECK_BULB_STATUS:
            {
                cmd = checkBulbStatus();
                break;
            }
            case  CMD_SYNC_DST:
            {
                cmd = syncDST(status);
                break;
            }
            case  CMD_CHECK_SYNC_DST:
            {
                cmd = checkSyncDST();
                break;
            }
        }
        //局域网
        String ip = mIsShare ? mShareModel.getIp() : mModel.getIp();
        // Every case that breaks instead of returning ends here. The two empty strings and the
        // trailing true are the same ones the group broadcasts use. Only the port, the isDirect
        // flag and the target IP differ from those.
        Smart1Thread t = new Smart1Thread(cmd, "", "", mHandler, CommonMap.LANPORT, isDirect, mContext,ip , true);
        t.start();
        // The full command is logged after the thread starts, password field included.
        LogUtil.logMsg(mContext , "局域网发送命令：" + cmd);
    }
}
