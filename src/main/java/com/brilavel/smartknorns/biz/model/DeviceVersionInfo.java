/*
 * Keeps firmware version details for one device in a process-wide singleton and drives that
 * device's firmware update. Version data comes either from FirmwareService or, for
 * DEVICE_TYPE_KCLOSELI cameras, from a cached SDK update list. An update runs in four steps:
 * updateFirmware sends the start command and starts a timeout watchdog thread,
 * startCheckUpdateProgress polls through a Handler every 5 s, and XmppConnectionEvent replies
 * arrive over EventBus, which turns them into FirmwareUpdateListener callbacks. When both Wi-Fi
 * and ZigBee firmware are pending, updateCount runs ZigBee first and Wi-Fi second. The flags and
 * counters are shared by the caller's thread, the watchdog thread and event delivery, with no
 * locking.
 */
package com.brilavel.smartknorns.biz.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.biz.FirmwareService;
import com.brilavel.smartknorns.biz.bean.DeviceVersionBean;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.UpdateFirmwareUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeviceVersionInfo {

    /**
     * Created lazily under the class lock. clearInfo sets it back to null, so the next getInstance
     * builds a fresh object and registers it again.
     */
    private static DeviceVersionInfo instance;
    /**
     * Set only through setUpdateModelFlag or the setters. Together with updateCount they decide
     * which firmware is flashed and whether progress shows a "(n/2)" suffix.
     */
    private boolean hasNewWifiVersion;
    private boolean hasNewZigBeeVersion;

    private String mac;
    private String softVersion;
    private String hardVersion;
    private String softVersionNew;
    private String softInfo;
    private String subtype;
    /**
     * True only when the stored per-device "is_show" preference is true and at least one firmware
     * update is pending.
     */
    private boolean alertUpdateFlag;
    // 是否为固件检测
    private boolean isChecking;
    // 是否在更新
    private boolean isUpdating;
    // 检测到进度为"0"的次数
    private int index_0;
    /**
     * 0 means the first or only firmware of a run. 1 means the ZigBee pass has finished and the
     * Wi-Fi pass is next. It goes back to 0 when the second pass finishes or any pass fails.
     */
    private int updateCount;
    /**
     * Holds the latest polling runnable so stopCheckUpdateProgress can remove it from the Handler.
     */
    private Runnable checkUpdateTask;
    // 当前有效的超时检测线程
    private volatile Thread updateWatchdog;

    public static DeviceVersionInfo getInstance() {
        synchronized (DeviceVersionInfo.class) {
            if (null == instance) {
                instance = new DeviceVersionInfo();

                // Registers the method named XmppConnectionEvent as this object's handler for
                // XmppConnectionEvent events.
                EventBus.getDefault().register(instance, "XmppConnectionEvent", XmppConnectionEvent.class);
            }

            return instance;
        }
    }

    /**
     * Unregisters and drops the singleton. Version callbacks still in flight check instance and
     * discard their result once it is null.
     */
    public void clearInfo() {
        isChecking = false;
        isUpdating = false;
        EventBus.getDefault().unregister(DeviceVersionInfo.instance);
        instance = null;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getSoftVersionNew() {
        return softVersionNew;
    }

    public void setSoftVersionNew(String softVersionNew) {
        this.softVersionNew = softVersionNew;
    }

    public String getSoftInfo() {
        return softInfo;
    }

    public void setSoftInfo(String softInfo) {
        this.softInfo = softInfo;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public boolean isHasNewWifiVersion() {
        return hasNewWifiVersion;
    }

    public void setHasNewWifiVersion(boolean hasNewWifiVersion) {
        this.hasNewWifiVersion = hasNewWifiVersion;
    }

    public boolean isHasNewZigBeeVersion() {
        return hasNewZigBeeVersion;
    }

    public void setHasNewZigBeeVersion(boolean hasNewZigBeeVersion) {
        this.hasNewZigBeeVersion = hasNewZigBeeVersion;
    }

    public boolean isAlertUpdateFlag() {
        return alertUpdateFlag;
    }

    public void setAlertUpdateFlag(boolean alertUpdateFlag) {
        this.alertUpdateFlag = alertUpdateFlag;
    }

    /**
     * Reads the flag as two bits: 1 means Wi-Fi and 2 means ZigBee, so "3" sets both. Any other
     * value, null included, leaves both flags as they were.
     */
    public void setUpdateModelFlag(DeviceVersionBean deviceVersionBean) {
        if ("0".equals(deviceVersionBean.getUpdateFlag())) {
            hasNewWifiVersion = false;
            hasNewZigBeeVersion = false;
        } else if ("1".equals(deviceVersionBean.getUpdateFlag())) {
            hasNewWifiVersion = true;
            hasNewZigBeeVersion = false;
        } else if ("2".equals(deviceVersionBean.getUpdateFlag())) {
            hasNewWifiVersion = false;
            hasNewZigBeeVersion = true;
        } else if ("3".equals(deviceVersionBean.getUpdateFlag())) {
            hasNewWifiVersion = true;
            hasNewZigBeeVersion = true;
        }
    }

    // 获取设备版本信息, isShare 区分是否来源于分享表
    public void getDeviceVersionInfo(Context context, boolean isShare, String deviceMac, int deviceType, GetDeviceVersionInfoListener versionListener) {

        // For shared devices the Share row is looked up with deviceType as its id. A missing row
        // or record falls through to the FirmwareService path.
        if (isShare) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(deviceType);
            if (share != null && share.getDeviceType() == DeviceTypeModel.DEVICE_TYPE_KCLOSELI) {
                getPrivarexCameraVersionInfo(deviceMac, versionListener);
            } else {
                getIxneraDeviceVersionInfo(context, deviceMac, true, deviceType, versionListener);
            }
        } else {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
            if (deviceModel != null && deviceModel.getVersion() == DeviceTypeModel.DEVICE_TYPE_KCLOSELI) {
                getPrivarexCameraVersionInfo(deviceMac, versionListener);
            } else {
                getIxneraDeviceVersionInfo(context, deviceMac, false, deviceType, versionListener);
            }
        }
    }

    // 获取zigbee设备版本信息
    public void getZigBeeDeviceVersionInfo(Context context, String deviceMac, boolean isShare, int deviceType, GetDeviceVersionInfoListener versionListener) {
        // Skips the camera check and always queries FirmwareService.
        getIxneraDeviceVersionInfo(context, deviceMac, isShare, deviceType, versionListener);
    }

    private void getIxneraDeviceVersionInfo(Context context, String deviceMac, boolean isShare, int deviceType, GetDeviceVersionInfoListener versionListener) {
        FirmwareService mFirmwareService = new FirmwareService(context);
        mFirmwareService.getFirmwareVersionInfoByMac(context, deviceMac, isShare, deviceType, new FirmwareService.GetAllFirmwareVersionListener() {
            @Override
            public void onGetSuccess(List<DeviceVersionBean> deviceVersionBeans) {
                // Only the first bean is used. An empty or null list gives the listener no
                // callback.
                if (deviceVersionBeans != null && deviceVersionBeans.size() > 0) {
                    DeviceVersionBean deviceVersionBean = deviceVersionBeans.get(0);
                    // Returns after clearInfo are dropped. Otherwise the values are written to the
                    // object that started the request.
                    if (DeviceVersionInfo.instance != null && deviceVersionBean != null) {
                        DeviceVersionInfo.this.setMac(deviceVersionBean.getMac());
                        DeviceVersionInfo.this.setSoftVersion(deviceVersionBean.getCurSoftVer());
                        DeviceVersionInfo.this.setHardVersion(deviceVersionBean.getCurHardVer());
                        DeviceVersionInfo.this.setSoftVersionNew(deviceVersionBean.getNewSoftVer());
                        DeviceVersionInfo.this.setSoftInfo(deviceVersionBean.getUpdateContent());
                        DeviceVersionInfo.this.setSubtype(deviceVersionBean.getSubType());

                        // 设置更新类型
                        DeviceVersionInfo.this.setUpdateModelFlag(deviceVersionBean);

                        // The preference key joins "is_show_", the MAC and the new version: MAC
                        // AB12 and version 1.2 give "is_show_AB121.2". Each new version therefore
                        // has its own stored answer.
                        boolean isShowUpdateAlert = LocalInfoUtil.getBooleanValueFromSP(context, "update_device", "is_show_" + deviceVersionBean.getMac() + DeviceVersionInfo.this.getSoftVersionNew());
                        if (isShowUpdateAlert && (DeviceVersionInfo.this.hasNewWifiVersion || DeviceVersionInfo.this.hasNewZigBeeVersion)) {
                            DeviceVersionInfo.this.alertUpdateFlag = true;
                        } else {
                            DeviceVersionInfo.this.alertUpdateFlag = false;
                        }

                        // hasNewVersion always comes before onGetDeviceVersionInfo. onGetFail is
                        // empty, so a failed query produces no callback at all.
                        if (versionListener != null) {
                            versionListener.hasNewVersion(DeviceVersionInfo.this.alertUpdateFlag, DeviceVersionInfo.this.getSoftVersionNew());
                            versionListener.onGetDeviceVersionInfo();
                        }
                    }
                }

            }

            @Override
            public void onGetFail(String msg) {

            }
        });
    }

    /**
     * 获取某台摄像头的更新信息
     */

    private void getPrivarexCameraVersionInfo(final String deviceMac, GetDeviceVersionInfoListener versionListener) {
        // 当前是否已存在摄像头的固件信息，并且当前信息为本次摄像头
        List<DeviceUpdateInfo> camera = KPrivarexSupport.getInstance().getCameraUpdateInfos();
        // The cached list is reused only when its first entry belongs to this MAC. Any other
        // device, or an empty cache, triggers a server request.
        if ((camera != null) && !camera.isEmpty() && camera.get(0).getSrcId().equals(deviceMac)) {
            getCameraNewVersion(versionListener, camera);
        } else { // 不存在则发起向服务器请求固件信息，并存储
            getPrivarexCameraVersionInfoFromSever(deviceMac, versionListener);
        }
    }

    private void getPrivarexCameraVersionInfoFromSever(String deviceMac, GetDeviceVersionInfoListener versionListener) {
        List<String> list = new ArrayList<>();
        list.add(deviceMac);

        List<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(2);

        SDKInstance.getInstance().getDevicesUpdateInfo(list, types,
                result -> {
                    // Only failflag 0 refreshes the cache and reports. Any other result leaves the
                    // cache alone and calls no listener.
                    if ((result).getFailflag() == 0) {
                        KPrivarexSupport.getInstance().setCameraUpdateInfos((result).getDeviceUpdateInfos());
                        getCameraNewVersion(versionListener, (result.getDeviceUpdateInfos()));
                    }
                });
    }

    /**
     * 获取摄像头的可更新信息
     */
    private void getCameraNewVersion(GetDeviceVersionInfoListener versionListener, List<DeviceUpdateInfo> deviceUpdateInfos) {
        // Only the first entry counts. ForceUpdate and Available report true, NotAvailable and
        // Unknown report false, and both pass the server version. The camera path never calls
        // onGetDeviceVersionInfo and never fills this object's version fields.
        if (deviceUpdateInfos != null && deviceUpdateInfos.size() > 0) {
            switch (deviceUpdateInfos.get(0).getUpdateType()) {
                case ForceUpdate:
                case Available:
                    if (versionListener != null) {
                        versionListener.hasNewVersion(true, deviceUpdateInfos.get(0).getNewServiceVersion());
                    }
                    break;
                case NotAvailable:
                case Unknown:
                    if (versionListener != null) {
                        versionListener.hasNewVersion(false, deviceUpdateInfos.get(0).getNewServiceVersion());
                    }
                    break;
            }
        }
    }

    /**
     * 开始更新 设备固件
     *
     * @param deviceMac   更新设备的mac地址
     */
    public void updateFirmware(Context context, final DeviceModel deviceModel, String deviceMac, FirmwareUpdateListener mFirmwareUpdateListener) {
        if (deviceModel == null) return;
        // Watchdog thread. After 5 minutes for version 19 or 20, or 85 s otherwise, it reports a
        // timeout if isUpdating is still true and no later update has started its own watchdog.
        // It reads fields that other threads write without synchronization.
        updateWatchdog = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (deviceModel.getVersion() == DeviceTypeModel.DeviceType_KIT_PRO || deviceModel.getVersion() == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME) {
                        Thread.sleep(1000 * 60 * 5); // 5分钟
                    } else {
                        Thread.sleep(1000 * 85); // 85秒
                    }

                    if (isUpdating && updateWatchdog == this) {
                        if (mFirmwareUpdateListener != null) {
                            mFirmwareUpdateListener.onUpdateTimeout();
                        }
                        // After a timeout, clearing isChecking stops the polling runnable from
                        // reposting. isUpdating stays true.
                        isChecking = false;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        updateWatchdog.start();

        // Replaces any earlier listener. The event handler reports through this field.
        this.mFirmwareUpdateListener = mFirmwareUpdateListener;

        boolean isZigbee = false;
        // 如果同时更新两个固件，则先更新Zigee固件
        if (hasNewZigBeeVersion && updateCount == 0) {
            isZigbee = true;
        }

        String downLoadUrl = UpdateFirmwareUtil.getFirmwareBinURL(context,
                deviceModel,
                softVersion,
                hardVersion,
                isZigbee);

        FirmwareService firmwareService = new FirmwareService(context);
        firmwareService.startUpdateFirmware(deviceMac,deviceModel,downLoadUrl,isZigbee);

        // Set after the start command is sent. The watchdog reads it only after a sleep of at
        // least 85 s.
        isUpdating = true;
    }

    /**
     * 更新共享设备
     */
    public void updateFirmware(Context context, final Share share, String deviceMac, FirmwareUpdateListener mFirmwareUpdateListener) {
        if (share == null) return;
        // Same watchdog as the DeviceModel overload, except the timeout length depends on the
        // Share's device type.
        updateWatchdog = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (share.getDeviceType() == DeviceTypeModel.DeviceType_KIT_PRO || share.getDeviceType() == DeviceTypeModel.DEVICE_TYPE_KIT_PRIME) {
                        Thread.sleep(1000 * 60 * 5); // 5分钟
                    } else {
                        Thread.sleep(1000 * 85); // 85秒
                    }

                    // A later updateFirmware call replaces updateWatchdog, which keeps this older
                    // thread from reporting a stale timeout.
                    if (isUpdating && updateWatchdog == this) {
                        if (mFirmwareUpdateListener != null) {
                            mFirmwareUpdateListener.onUpdateTimeout();
                        }
                        isChecking = false;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        updateWatchdog.start();

        this.mFirmwareUpdateListener = mFirmwareUpdateListener;

        boolean isZigbee = false;
        // 如果同时更新两个固件，则先更新Zigee固件
        if (hasNewZigBeeVersion && updateCount == 0) {
            isZigbee = true;
        }
        String downLoadUrl = UpdateFirmwareUtil.getFirmwareBinURL(context,
                share,
                softVersion,
                hardVersion,
                isZigbee);

        FirmwareService firmwareService = new FirmwareService(context);
        firmwareService.startUpdateFirmware(deviceMac,share,downLoadUrl,isZigbee);

        isUpdating = true;
    }

    /**
     * 使用简单更新模式更新固件
     */
    public void updateFirmware(Context context, DeviceModel deviceModel, String deviceMac) {
        // The simple mode always flashes Wi-Fi firmware (isZigbee false). It starts no watchdog,
        // leaves the listener and isUpdating unchanged, and ignores updateCount.
        String downLoadUrl = UpdateFirmwareUtil.getFirmwareBinURL(context,
                deviceModel,
                softVersion,
                hardVersion,
                false);
        FirmwareService firmwareService = new FirmwareService(context);
        firmwareService.startUpdateFirmware(deviceMac,deviceModel,downLoadUrl,false);
    }

    public void updateFirmware(Context context, Share share, String deviceMac) {
        // Shared-device version of the simple mode, with the same limits: no watchdog, no
        // listener, Wi-Fi image only.
        String downLoadUrl = UpdateFirmwareUtil.getFirmwareBinURL(context,
                share,
                softVersion,
                hardVersion,
                false);
        FirmwareService firmwareService = new FirmwareService(context);
        firmwareService.startUpdateFirmware(deviceMac,share,downLoadUrl,false);
    }

    /**
     * 开始检测更新
     */
    public void startCheckUpdateProgress(final Context context, final DeviceModel deviceModel, final String deviceMac, final Handler handler) {
        // The first check runs 5 s after this call. isZigbee is worked out again on every run, so
        // it follows updateCount as it changes.
        isChecking = true;
        checkUpdateTask = new Runnable() {
            @Override
            public void run() {
                boolean isZigbee = false;
                if (DeviceVersionInfo.this.hasNewZigBeeVersion && DeviceVersionInfo.this.updateCount == 0) {
                    isZigbee = true;
                }
                checkFirmware(context, deviceModel, deviceMac, isZigbee);
                // The runnable posts itself again only while isChecking is true. The "ok" or
                // failure reply, a timeout or stopCheckUpdateProgress ends the loop.
                if (isChecking) {
                    handler.postDelayed(checkUpdateTask, 5000);
                }
            }
        };
        handler.postDelayed(checkUpdateTask, 5000);
    }

    /**
     * 开始检测共享设备更新
     */
    public void startCheckUpdateProgress(final Context context, final Share share, final String deviceMac, final Handler handler) {
        // Share version of the polling loop. It also waits 5 s and keeps rescheduling only while
        // isChecking holds.
        isChecking = true;
        checkUpdateTask = new Runnable() {
            @Override
            public void run() {
                boolean isZigbee = false;
                if (DeviceVersionInfo.this.hasNewZigBeeVersion && DeviceVersionInfo.this.updateCount == 0) {
                    isZigbee = true;
                }
                checkFirmware(context, share, deviceMac, isZigbee);
                if (isChecking) {
                    handler.postDelayed(checkUpdateTask, 5000);
                }
            }
        };
        handler.postDelayed(checkUpdateTask, 5000);
    }

    /**
     * 停止检测更新
     */
    public void stopCheckUpdateProgress(Handler handler) {
        // Clearing the flag also stops a run already in progress from reposting. removeCallbacks
        // drops the pending one. With a null handler only the flag is cleared.
        isChecking = false;
        if (handler != null && checkUpdateTask != null) {
            handler.removeCallbacks(checkUpdateTask);
        }
    }

    private void checkFirmware(Context context, DeviceModel deviceModel, String deviceMac, boolean isZigbee) {
        // Each poll creates a new FirmwareService and sends one check request for the selected
        // firmware.
        FirmwareService firmwareService = new FirmwareService(context);
        firmwareService.checkUpdateFirmware(deviceMac,deviceModel,isZigbee);
    }

    private void checkFirmware(Context context, Share share, String deviceMac, boolean isZigbee) {
        FirmwareService firmwareService = new FirmwareService(context);
        firmwareService.checkUpdateFirmware(deviceMac,share,isZigbee);
    }

    /**
     * 是否为最新的mini固件
     */
    public boolean isOldMiniFirmware() {
        // Compares the version strings character by character, not as numbers. For example,
        // "sv10.0.0" sorts below "sv3.0.0", and so does any value not starting "sv".
        return softVersion != null && softVersion.compareTo("sv3.0.0") >= 0;
    }

    /**
     * 消息通知
     */
    public void XmppConnectionEvent(final XmppConnectionEvent event) {
        // Replies ending in "%fack" or "ZCB_firmwareack" that contain "%check#" are progress
        // reports. The same endings without "%check#" acknowledge the start. Any other message is
        // ignored.
        String msg = event.msg;
        if ((msg.endsWith("%fack") || msg.endsWith("ZCB_firmwareack")) && (msg.contains("%check#"))) { // 检测更新的回应
            // Progress that arrives after polling has stopped is ignored.
            if (!isChecking) return;
            // The state is the text after the first '#' in the fourth '%'-separated field. For
            // example, "a%b%c%check#45%fack" gives "45". Fewer fields, or no '#', makes the
            // indexing throw.
            String[] recvMsgAll = msg.split("%");
            String stateStr = recvMsgAll[3].split("#")[1];
            // Zero readings are counted across polls and reset only by "ok" or failure. The 31st
            // "0" pushes index_0 to 31 and is handled as a failure.
            if (stateStr.equals("0")) {
                index_0++;
            }
            // 当0进度大于 30次，或 返回fail 代表更新失败了。
            if (index_0 <= 30 && !stateStr.equals("fail")) {
                // "ok" stops polling. Other states, such as "45", are reported as progress.
                if (stateStr.equals("ok")) {
                    index_0 = 0;
                    isChecking = false;
                    // 同时更新两个固件时，第一个完成后通知并继续下一个
                    if (hasNewWifiVersion && hasNewZigBeeVersion && updateCount == 0) {
                        mFirmwareUpdateListener.onUpdateZigBeeFinish();
                        updateCount = 1;
                        return;
                    } else if (updateCount == 1) {
                        updateCount = 0;
                    }

                    // isUpdating is cleared only when a listener is present.
                    if (mFirmwareUpdateListener != null) {
                        mFirmwareUpdateListener.onUpdateFinish(true);
                        isUpdating = false;
                    }
                } else {
                    // Example: state "45" with both firmwares pending and updateCount 0 gives
                    // "45%\b(1/2)", with a backspace character before the bracket.
                    String s = stateStr;
                    s += "%";
                    if (hasNewWifiVersion && hasNewZigBeeVersion) s += "\b(" + (updateCount + 1) + "/2)";
                    if (mFirmwareUpdateListener != null) {
                        mFirmwareUpdateListener.onUpdateProcess(s);
                    }
                }
            } else {
                // A "fail" state or too many zero readings ends the run. All counters reset, so a
                // retry starts again from the ZigBee pass if one is pending.
                if (mFirmwareUpdateListener != null) {
                    mFirmwareUpdateListener.onUpdateFinish(false);
                    isUpdating = false;
                }
                index_0 = 0;
                isChecking = false;
                updateCount = 0;
            }
        } else if ((msg.endsWith("%fack") || msg.endsWith("ZCB_firmwareack")) && !msg.contains("%check#")) {// 开始更新的回应
            // Start acknowledgements are passed on only to an attached listener. No flags change.
            if (mFirmwareUpdateListener != null) {
                mFirmwareUpdateListener.onUpdateStart();
            }
        }
    }

    /**
     * Set by the listener-taking updateFirmware overloads and read by the event handler. It stays
     * null if only the simple mode has been used.
     */
    private FirmwareUpdateListener mFirmwareUpdateListener;

    // 固件更新监听
    public interface FirmwareUpdateListener {
        /**
         * Called only when both firmwares were pending and the first (ZigBee) pass reported "ok".
         */
        public void onUpdateZigBeeFinish();

        public void onUpdateStart();

        /**
         * Receives the formatted state text, for example "45%" or "45%\b(1/2)".
         */
        public void onUpdateProcess(String process);

        public void onUpdateFinish(boolean isSuccess);

        /**
         * Called from the watchdog thread, not from the thread that started the update.
         */
        public void onUpdateTimeout();
    }

    // 获取设备版本信息
    public interface GetDeviceVersionInfoListener {
        /**
         * Called only on the FirmwareService path, right after hasNewVersion.
         */
        public void onGetDeviceVersionInfo();

        /**
         * newVersion is getSoftVersionNew on the FirmwareService path and the server version on
         * the camera path.
         */
        public void hasNewVersion(boolean hasNew, String newVersion);
    }
}
