/*
 * Static helpers used around device configuration, each taking a Context and a device MAC, with no
 * state kept between calls. Several look up the DeviceModel by MAC through DeviceDao and do
 * nothing when none is stored, while saveDevice inserts or updates it. Others ask the server to
 * save or bind the device through MinaUtil or MinaService, send a daylight-saving code to the
 * device over LanService, copy stored remote controls into shortcuts, save the device's Wi-Fi
 * value locally, or open the screens for naming the device.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brilavel.smartknorns.activity.config.ui.activity.ConfigHostSuccessActivity;
import com.brilavel.smartknorns.activity.config.ui.activity.ConfigSuccessActivity;
import com.brilavel.smartknorns.base.model.CommonDeviceCore;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.biz.LanService;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.BindFailRecordDao;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.BindFailRecordModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.home.model.vo.shortcut.CommonDeviceShortCutVO;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DeviceSupport {

    /**
     * Reapplies the default name to a stored device and writes it back; nothing happens if no
     * device with this MAC is stored.
     */
    public static void initDeviceName(Context context, String mac){
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, mac);
        if(deviceModel == null) return;
        deviceModel.setDefaultName(context);
        DeviceDao.updateDevice(context, deviceModel);
    }

    public static void saveDeviceFriendsToServe(Context context, String macAddr){
        // The message is this phone's MAC and the device MAC joined by an underscore, encoded with
        // EncryptUtil.minaEncode and sent after the "saveFriends:" prefix.
        String msg = NetUtil.getMacAddress(context) + "_" + macAddr;
        try {
            // Sent without waiting for a reply, and any exception is only printed, so the caller
            // never learns whether the server stored it.
            MinaUtil.sendMsgWithNoResponse(null, "saveFriends:"
                    +  EncryptUtil.minaEncode(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks the server to bind the device to the signed-in account and this phone's MAC, tracking
     * the attempt with a fail record until a success reply arrives.
     */
    public static void mainBindDevice(Context context, String macAddr, BindFailRecordModel bindFailRecordModel){
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, macAddr);
        // Devices that are not stored, or whose version is 500, are not bound, and no fail record
        // is created for them.
        if(deviceModel == null || deviceModel.getVersion() == 500) return;
        String account = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        String mainMac = NetUtil.getMacAddress(context);
        // A record passed in is reused as is; only when none is given is a new record flagged
        // "main" for this MAC created and saved.
        if(bindFailRecordModel == null){
            bindFailRecordModel = new BindFailRecordModel();
            bindFailRecordModel.setMac(macAddr);
            bindFailRecordModel.setFlag("main");
            BindFailRecordDao.saveDevice(context, bindFailRecordModel);
        }
        // The handler returns false, so the message is not marked as consumed here; only a
        // MinaService.MSG_MAIN_BIND_DEVICE reply whose text contains "success" clears the fail
        // record.
        MinaService minaService = new MinaService(context, new Handler(msg -> {
            // MinaService.MSG_MAIN_BIND_DEVICE: bind response; drop the pending fail record once
            // the server confirms
            if (msg.what == MinaService.MSG_MAIN_BIND_DEVICE &&
                    ((String)msg.obj).contains("success")){
                BindFailRecordDao.deleteDeviceByMac(context, macAddr);
            }
            return false;
        }), deviceModel, account, mainMac);
        // The request is sent once; if no success reply comes, the saved fail record stays in
        // BindFailRecordDao.
        minaService.requestMina(MinaService.CMD_MAIN_BIND_DEVICE);
    }

    /**
     * Replies from the device go to the caller's handler, which is handed on to LanService.
     */
    public static void syncDayLightTime(Context context, Handler handler, String macAddr){
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, macAddr);
        if(deviceModel == null) return;
        // Nothing is sent when the current zone has no daylight saving time, or when the device is
        // not stored.
        if (TimerUtil.hasDaylightSavingTime()) {
            String code = "";
            String timeZoneId = TimerUtil.getTimeZoneId();
            try {
                // The code is built for the current time zone id; if building it throws, the
                // exception is printed and no request is sent.
                code = TimerUtil.getDaylightTimeCode(context, timeZoneId, 1);
                LanService ls = new LanService(context, handler, deviceModel);
                ls.requestLan(23, code);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts or updates the device keyed by MAC; both branches set the same fields, marking it
     * online (1), flagged "new", shortcut "on", stamped with the current time, and with version
     * set to the given type.
     */
    public static void saveDevice(Context context, String mac, int type, String encryptType, String pwd, String status, String ip, String port, String ssid){
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, mac);
        if(deviceModel == null){
            deviceModel = new DeviceModel();
            deviceModel.setMac(mac);
            deviceModel.setStatus(status);
            deviceModel.setIp(ip);
            deviceModel.setPort(port);
            deviceModel.setIsOnline(1);
            deviceModel.setFlag("new");
            deviceModel.setShortCutExists("on");
            deviceModel.setTime(System.currentTimeMillis());
            deviceModel.setVersion(type);
            // setDefaultName runs after setVersion in both branches, so the version is already in
            // place when the name is set.
            deviceModel.setDefaultName(context);
            deviceModel.setEncryptFlag(encryptType);
            deviceModel.setPassword(pwd);
            DeviceDao.saveDevice(context, deviceModel);
        }else{
            deviceModel.setMac(mac);
            deviceModel.setStatus(status);
            deviceModel.setIp(ip);
            deviceModel.setPort(port);
            deviceModel.setIsOnline(1);
            deviceModel.setFlag("new");
            deviceModel.setShortCutExists("on");
            deviceModel.setTime(System.currentTimeMillis());
            deviceModel.setVersion(type);
            deviceModel.setDefaultName(context);
            deviceModel.setEncryptFlag(encryptType);
            deviceModel.setPassword(pwd);
            DeviceDao.updateDevice(context, deviceModel);
        }
    }

    /**
     * Adds one shortcut for each remote control stored for the device; a null or empty list adds
     * nothing.
     */
    public static void addOldRemoteControlToShortCut(Context context, String macAddr){
        List<RemoteControlModel> list = RemoteControlDao.getListByMac(context, macAddr);
        if(list!=null&&list.size()>0){
            for (RemoteControlModel model:list) {
                ShortcutDao.addRemoteControlShortcut(context, model);
            }
        }
    }

    /**
     * Stores the device's Wi-Fi value under "klight_lan#" plus the MAC, the same string being used
     * for both of saveValue's first two arguments; skipped if the device is not stored.
     */
    public static void saveConfigSSID(Context context, String macAddr){
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, macAddr);
        if(deviceModel != null)
            LocalInfoUtil.saveValue(context, "klight_lan#" + macAddr, "klight_lan#" + macAddr, deviceModel.getWifi());
    }

    public static void editDeviceNameAndRoom(Context context, String deviceMac){
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        // Version stays 0 when the device is not stored, and that 0 is still passed to
        // DeviceStaticFactory.newInstance.
        int version = 0;
        if(deviceModel != null)
            version = deviceModel.getVersion();
        CommonDeviceShortCutVO shortCutVO = new CommonDeviceShortCutVO(deviceMac, null, new CommonDeviceCore(DeviceStaticFactory.newInstance(version)));
        Intent intent = new Intent(context, ConfigSuccessActivity.class);
        intent.putExtra("device", shortCutVO);
        // No new-task flag is added, so the context must be able to start activities itself, such
        // as an Activity.
        intent.putExtra("isBackDisable", true);
        context.startActivity(intent);
    }
    /**
     * Opens the host naming screen with only the MAC as an extra; no device lookup is done here.
     */
    public static void editHostName(Context context, String deviceMac){
        Intent intent = new Intent(context, ConfigHostSuccessActivity.class);
        intent.putExtra("deviceMac", deviceMac);
        context.startActivity(intent);
    }
}
