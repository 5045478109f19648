/*
 * Represents one device on the home screen as a shortcut keyed by its MAC. Every DeviceDao,
 * ShortcutDao and BindFailRecordDao lookup here uses that MAC. Switching goes through
 * OpenfireService, renaming through MinaService, and removal through a Mina "deleteFriends"
 * message. Devices whose stored version is DEVICE_TYPE_KCLOSELI also have their camera removed
 * through PrivaRexSDKOperation, and they open the detail screen instead of the offline dialog. For
 * shortcut type 500, checkAuth gates clicks on a PrivaRex login and a loaded camera list. The
 * constructor writes the MAC into the DeviceCore, so the core and the shortcut share one
 * identifier.
 */
package com.brilavel.smartknorns.home.model.vo.shortcut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.BindFailRecordDao;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.BindFailRecordModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.ixnera.model.room_dao.db.Share;
import com.v2.clsdk.model.CameraInfo;

import java.util.Locale;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

/**
 * @开关控制走OpenfireService
 */

public class CommonDeviceShortCutVO extends DeviceShortCutVO {
    /**
     * This MAC is returned as the shortcut, main and detective MAC, and it is the key for every
     * database lookup in this class.
     */
    private String deviceMac;
    /**
     * The offline dialog is kept between clicks so a later click can check whether it is still on
     * screen.
     */
    private AlertDialog mDialog;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * deviceCore must be non-null, because its MAC is set at once. Copying the MAC into the core
     * lets the share-device switch path, which reads the MAC from the core, use the same value.
     */
    public CommonDeviceShortCutVO(String deviceMac, DeviceStatus deviceStatus,
                                  DeviceCore deviceCore) {
        super(deviceStatus, deviceCore);
        this.deviceMac = deviceMac;
        deviceCore.setDeviceMac(deviceMac);
    }

    /**
     * Share devices are addressed with the core's MAC, password and encode type. Other devices are
     * addressed with their stored DeviceModel. Both paths take the command id and the operation
     * for the requested status from the core's static descriptor. The method returns false only
     * when the non-share path finds no stored record or no core.
     */
    @Override
    public boolean switchDevice(Context aContext, SwitchStatus switchStatus) {
        if (this.deviceCore != null
                && this.deviceCore.isShareDevice()) {
            Share share = new Share();
            share.setDeviceMac(deviceCore.getDeviceMac());
            share.setDevicePassword(deviceCore.getDevicePassword());
            share.setEncryptType(deviceCore.getEncodeType());
                new OpenfireService(aContext, share).requestOpenfire(this.deviceCore.getiDeviceStatic().getSwitchCmdId(), this.deviceCore.getiDeviceStatic().getSwitchOperation(switchStatus));
        } else {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(aContext, this.deviceMac);
            if (deviceModel == null || this.deviceCore == null) {
                return false;
            }
            new OpenfireService(aContext, deviceModel).requestOpenfire(this.deviceCore.getiDeviceStatic().getSwitchCmdId(), this.deviceCore.getiDeviceStatic().getSwitchOperation(switchStatus));
        }
        return true;
    }

    @Override
    public void switchDevice(Context context, SwitchStatus switchStatus, int i) {

    }

    /**
     * The device row is deleted first, then any shortcut with the same MAC; a missing shortcut is
     * simply skipped.
     */
    @Override
    protected void deleteDeviceInLocalDB(Context context) {
        DeviceDao.deleteDeviceByMac(context, this.deviceMac);
        ShortcutModel shortcutModel = ShortcutDao.getShortcutAllByMac(context, this.deviceMac);
        if (shortcutModel != null) {
            ShortcutDao.delete(context, shortcutModel);
        }
    }

    /**
     * The friend removal is sent even when no local record remains. Camera removal runs only for
     * DEVICE_TYPE_KCLOSELI with a camera known to CameraListManager, and the context is cast to
     * Activity, so callers must pass an Activity there.
     */
    @Override
    protected void deleteFromDevice(Context context) {
        deleteFriend(context);
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        if (deviceModel == null) return;
        if (deviceModel.getVersion() == DeviceTypeModel.DEVICE_TYPE_KCLOSELI) {
            final CameraInfo cameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
            if (cameraInfo != null) {
                PrivaRexSDKOperation.INSTANCE.removeCamera((Activity) context, cameraInfo, new PrivaRexResult() {
                    @Override
                    public void onCameraRemoveResult(boolean isSuccess) {
                        super.onCameraRemoveResult(isSuccess);
                        if (isSuccess) {
                            CameraListManager.getInstance().getCameraListFromServer(null);
                            CameraListManager.getInstance().getCameraList().remove(cameraInfo);
                            BaseApplication.getInstance().setOldCameraList(CameraListManager.getInstance().getCameraList());
                        }
                    }

                });

            }
        }
    }

    /**
     * The account is "<phone MAC>_<device MAC>", with the phone MAC's colons turned into hyphens
     * and lowercased, e.g. "AA:BB" gives "aa-bb". The English locale keeps the lowercasing
     * independent of the device language. Encoding or send errors are printed and swallowed, so
     * deleteFromDevice carries on.
     */
    private void deleteFriend(Context context) {
        String mac = NetUtil.getMacAddress(context).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
        String account = mac + "_" + deviceMac;
        try {
            String deleteFriends = "deleteFriends:" + EncryptUtil.minaEncode(account);
            MinaUtil.sendMsgWithNoResponse(null, deleteFriends);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected RemoteControlDTO getRemoteControlDTO(Context context, String deviceType) {
        return new RemoteControlDTO();
    }

    @Override
    public String getDeviceInitName(Context context) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        return deviceModel != null ? deviceModel.getName() : "Unknown device name";
    }

    @Override
    protected int getDeviceShortcutType(Context context) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        return deviceModel != null ? deviceModel.getVersion() : 0;
    }

    @Override
    public String getShortcutMac() {
        return deviceMac;
    }

    @Override
    public String getMainDeviceMac() {
        return this.deviceMac;
    }

    @Override
    protected void handleModifyDeviceName(Context aContext, String newDeviceName) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(aContext, this.deviceMac);
        if (deviceModel != null) {
            String userId = LocalInfoUtil.getValueFromSP(aContext,
                    "userinfo", "userid");
            MinaService minaService = new MinaService(aContext,
                    new Handler(), deviceModel, userId);
            minaService.setValue(newDeviceName);
            minaService.requestMina(MinaService.CMD_SAVE_ZIGBEE_NODE_NAME);
        }
    }


    /**
     * Cameras of type DEVICE_TYPE_KCLOSELI go to their detail screen. Other devices create a fresh
     * offline dialog when none exists or the previous one is no longer showing. While a dialog is
     * showing, a click does nothing.
     */
    @Override
    public void onClickOffline(Context context) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        if (deviceModel != null && deviceModel.getVersion() == DeviceTypeModel.DEVICE_TYPE_KCLOSELI) {
            skip2DeviceDetailActivity(context, iDeviceStatic.getDeviceDetailActivity());
        } else {
            if (mDialog == null) {
                mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
            } else {
                if (!mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
                }
            }
        }
    }

    @Override
    public String getDeviceNameFromDB(Context aContext) {
        ShortcutModel shortcutModel = ShortcutDao.getShortcutAllByMac(aContext, deviceMac);
        return shortcutModel != null ? shortcutModel.getTitle() : getDeviceInitName(aContext);
    }

    @Override
    protected void handleSaveDeviceSuccess(Context aContext, String deviceId) {
        saveDeviceRegion(aContext);
    }

    /**
     * Stores the current region id under "device_region_<MAC>" in the "device" store; for MAC "m1"
     * the key is "device_region_m1".
     */
    private void saveDeviceRegion(Context aContext) {
        int regionId = DataUtil.getRegionId();
        LocalInfoUtil.saveValue(aContext, "device",
                "device_region_" + getShortcutMac(), regionId);
    }

    /**
     * Both KCLOSELI types get the status string "kcloseli" and flag "new"; all other types get
     * "device". An existing record is updated with the name and online state 1, and the shortcut
     * is added whether or not a record exists.
     */
    @Override
    public void saveDevice2LocalDB(Context context, String deviceName) {
        int shortcutType = getDeviceShortcutType(context);
        String isOnline;
        isOnline = shortcutType == DeviceTypeModel.DEVICE_TYPE_KCLOSELI || shortcutType == DeviceTypeModel.DEVICE_TYPE_KCLOSELI_360 ? "kcloseli" : "device";
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
        if (deviceModel != null) {
            deviceModel.setName(deviceName);
            if ("kcloseli".equals(isOnline)) {
                deviceModel.setFlag("new");
            }
            deviceModel.setIsOnline(1);
            DeviceDao.updateDevice(context, deviceModel);
        }
        ShortcutDao.addShortcutByDeviceMac(context, deviceName,
                deviceMac, isOnline, this.iDeviceStatic);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool(Context context) {
        return this.iDeviceStatic != null ? this.iDeviceStatic.getRemoteControlLearnTool() : null;
    }

    @Override
    protected void queryMainBind(Context context) {
        BindFailRecordModel model = BindFailRecordDao.findByMac(context, deviceMac);
        if (model != null) {
            DeviceSupport.mainBindDevice(context, deviceMac, model);
        }
    }

    /**
     * Only shortcut type 500 is gated; every other type returns true. When not logged in, it
     * starts a login, shows loading and returns false. When logged in but the camera list has not
     * arrived, it clears hasAuth, shows loading, registers a listener and returns false. Once the
     * list is loaded it returns true, with hasAuth cleared if this MAC has no camera.
     */
    @Override
    protected boolean checkAuth(Context aContext, OnShortCutClickListener aShortcutClickListener) {
        if (getDeviceShortcutType(aContext) == 500) {
            if (!KPrivarexSupport.getInstance().ismIsLogin()) {
                KPrivarexSupport.getInstance().doLoginNew(aContext,
                        LocalInfoUtil.getValueFromSP(
                                aContext, "userinfo", "userid"));
                if (aShortcutClickListener != null) {
                    aShortcutClickListener.showLoading();
                }
                return false;
            } else {
                if (!CameraListManager.getInstance().isGetCameraList()) {
                    hasAuth = false;
                    if (aShortcutClickListener != null) {
                        aShortcutClickListener.showLoading();
                    }
                    // The listener decides from the camera list. A missing camera for this MAC
                    // reports no authorisation. A present camera sets hasAuth and hides the
                    // loading indicator.
                    CameraListManager.getInstance().registerCameraListListener(cameras -> {
                        if (CameraListManager.getInstance().isGetCameraList()) {
                            return;
                        }
                        if (CameraListManager.getInstance().getCameraInfo(deviceMac) == null) {
                            hasAuth = false;
                            if (aShortcutClickListener != null) {
                                aShortcutClickListener.onDeviceNoAuth();
                            }
                        } else {
                            hasAuth = true;
                            if (aShortcutClickListener != null) {
                                aShortcutClickListener.hideLoading();
                            }
                        }
                    });
                    return false;
                } else if (CameraListManager.getInstance().getCameraInfo(deviceMac) == null) {
                    hasAuth = false;
                }
                return true;
            }

        }
        return true;
    }

    /**
     * Stop, open and close are not supported for this shortcut and always report false.
     */
    @Override
    public boolean controlStop(Context context) {
        return false;
    }

    @Override
    public boolean controlOpen(Context context) {
        return false;
    }

    @Override
    public boolean controlClose(Context context) {
        return false;
    }

    @Override
    public String getDeviceDetectiveMac() {
        return deviceMac;
    }
}
