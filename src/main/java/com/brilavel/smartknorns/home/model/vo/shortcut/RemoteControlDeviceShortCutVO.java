/*
 * Adapts a stored remote control, attached to a main device by its MAC, to the home screen's
 * shortcut model. It copies the remote's brand, port, type and identifiers into a
 * RemoteControlOldCore, and it routes open, stop and close actions, naming, saving and deletion
 * through that core and the local DAOs. A control action resolves a button code, using either a
 * cloud lookup or a local one, and then sendCode picks a web or command transport by brand before
 * sending. Saving runs name defaulting, a room lookup and core setup, then an asynchronous save
 * whose result is reported through SaveDeviceCallback.
 */
package com.brilavel.smartknorns.home.model.vo.shortcut;

import android.app.AlertDialog;
import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.config.model.DeviceSupport;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.model.CmdRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlOldCore;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.BindFailRecordDao;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.BindFailRecordModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.List;

/**
 * Shortcut view object for one remote control. Its deviceCore must be a RemoteControlOldCore,
 * because the constructor and buildDeviceCore cast it without checking.
 */
@Deprecated
public class RemoteControlDeviceShortCutVO extends DeviceShortCutVO {


    /**
     * Source of the remote's data for nearly every method. setSuperRemoteControl replaces it
     * without updating deviceCore, whose fields are refreshed only by the constructor and by
     * buildDeviceCore.
     */
    private SuperRemoteControl superRemoteControl;
    /**
     * Offline dialog kept across clicks so that onClickOffline can reuse or replace it.
     */
    private AlertDialog mDialog;

    /**
     * Wraps a factory instance, chosen by the remote's device type id and port, in a
     * RemoteControlOldCore, and passes a null DeviceStatus.
     */
    public RemoteControlDeviceShortCutVO(SuperRemoteControl superRemoteControl) {
        this(new RemoteControlOldCore(DeviceStaticFactory.newRemoteControlInstance(superRemoteControl.getDeviceTypeId(), superRemoteControl.getDevicePort())), superRemoteControl, null);
    }

    public RemoteControlDeviceShortCutVO(DeviceCore deviceCore, SuperRemoteControl superRemoteControl, DeviceStatus deviceStatus) {
        // The superclass stores the core first, so this.deviceCore is already set for the casts
        // below; the rc id is stored as text, e.g. local id 12 becomes "12".
        super(deviceStatus, deviceCore);
        this.superRemoteControl = superRemoteControl;
        ((RemoteControlOldCore) this.deviceCore).setBrand(superRemoteControl.getBrandId());
        ((RemoteControlOldCore) this.deviceCore).setBrandType(superRemoteControl.getBrandType());
        ((RemoteControlOldCore) this.deviceCore).setPort(superRemoteControl.getDevicePort());
        ((RemoteControlOldCore) this.deviceCore).setRcInfoName(superRemoteControl.getRcInfoName());
        ((RemoteControlOldCore) this.deviceCore).setRcId("" + superRemoteControl.getLocalDataId());
        ((RemoteControlOldCore) this.deviceCore).setSuperDeviceMac(superRemoteControl.getSuperDeviceMac());
        ((RemoteControlOldCore) this.deviceCore).setRcType(superRemoteControl.getRcType());
        ((RemoteControlOldCore) this.deviceCore).setExtraInfo(superRemoteControl.getExtraInfo());
    }

    public SuperRemoteControl getSuperRemoteControl() {
        return superRemoteControl;
    }

    public void setSuperRemoteControl(SuperRemoteControl superRemoteControl) {
        this.superRemoteControl = superRemoteControl;
    }

    /**
     * Remote shortcuts have no on/off state, so switching reports success without sending
     * anything.
     */
    @Override
    public boolean switchDevice(Context controller, SwitchStatus newStatus) {
        return true;
    }

    @Override
    public void switchDevice(Context controller, SwitchStatus newStatus, int channel) {

    }

    /**
     * Finds the hardware that learns codes. For a shared remote it reads the remote's share, then
     * that share's parent share, and uses the parent's device type; otherwise it uses the version
     * of the local main device with the remote's MAC. Returns null when the remote, either share
     * or the device is missing.
     */
    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool(Context context) {
        if (superRemoteControl != null) {
            if (this.deviceCore.isShareDevice()) {
                Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(this.deviceCore.getShareId());
                if (share != null) {
                    share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(share.getParentShareId());
                    if (share != null) {
                        return DeviceStaticFactory.newInstance(share.getDeviceType()).getRemoteControlLearnTool();
                    }
                }
            } else {
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, superRemoteControl.getSuperDeviceMac());
                if (deviceModel != null) {
                    return DeviceStaticFactory.newInstance(deviceModel.getVersion()).getRemoteControlLearnTool();
                }
            }
        }
        return null;
    }

    @Override
    protected void handleSaveDeviceSuccess(Context context, String newName) {

    }

    @Override
    protected void handleModifyDeviceName(Context context, String deviceName) {

    }

    /**
     * Acts only when a bind-failure record exists for the main device MAC, and then hands that
     * record to DeviceSupport.mainBindDevice.
     */
    @Override
    protected void queryMainBind(Context context) {
        if (superRemoteControl == null) {
            return;
        }
        BindFailRecordModel bindFailRecordModel = BindFailRecordDao.findByMac(context, superRemoteControl.getSuperDeviceMac());
        if (bindFailRecordModel != null) {
            DeviceSupport.mainBindDevice(context, superRemoteControl.getSuperDeviceMac(), bindFailRecordModel);
        }
    }

    /**
     * Offline checks use the main device's MAC rather than the hash-joined shortcut key.
     */
    @Override
    public String getDeviceDetectiveMac() {
        return superRemoteControl.getSuperDeviceMac();
    }

    /**
     * Removes the remote's row and any shortcut tied to it, both keyed by the remote's local data
     * id.
     */
    @Override
    protected void deleteDeviceInLocalDB(Context context) {
        RemoteControlDao.deleteById(context, superRemoteControl.getLocalDataId());
        ShortcutDao.deleteShortcutByControlId(context, superRemoteControl.getLocalDataId());
    }

    /**
     * Remotes skip the permission check, so every click passes.
     */
    @Override
    protected boolean checkAuth(Context context, OnShortCutClickListener listenter) {
        return true;
    }

    @Override
    protected void deleteFromDevice(Context context) {
        // The remote's delete method is installed as its current operation before delete is
        // called, so the delete goes through that method.
        superRemoteControl.setRemoteControl(superRemoteControl.getDeleteMethod());
        superRemoteControl.delete(context, null);
    }

    /**
     * Gets the open button name from the device static. For a non-cloud remote the name is swapped
     * for the first learned code stored under it; an empty result shows the no-learned-code toast
     * and returns false.
     */
    @Override
    public boolean controlOpen(Context context) {
        // iDeviceStatic comes from the superclass and must implement IRemoteControlStatic here.
        String code = ((IRemoteControlStatic) iDeviceStatic).getOpenCode(context);
        if (!isCloud(context)) {
            code = getButtonCodeByIdName(context, code);
        }
        if (code.isEmpty()) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_opt_fail_no_learn_code));
            return false;
        }
        sendCode(context, code);
        return true;
    }

    /**
     * Same flow as controlOpen, using the stop button.
     */
    @Override
    public boolean controlStop(Context context) {
        String code = ((IRemoteControlStatic) iDeviceStatic).getStopCode(context);
        if (!isCloud(context)) {
            code = getButtonCodeByIdName(context, code);
        }
        if (code.isEmpty()) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_opt_fail_no_learn_code));
            return false;
        }
        sendCode(context, code);
        return true;
    }

    /**
     * Same flow as controlOpen, using the close button.
     */
    @Override
    public boolean controlClose(Context context) {
        String code = ((IRemoteControlStatic) iDeviceStatic).getCloseCode(context);
        if (!isCloud(context)) {
            code = getButtonCodeByIdName(context, code);
        }
        if (code.isEmpty()) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_opt_fail_no_learn_code));
            return false;
        }
        sendCode(context, code);
        return true;
    }

    /**
     * Builds the DTO that describes this remote from its current fields plus the main device's
     * shortcut title, which is empty text when there is no shortcut.
     */
    @Override
    protected RemoteControlDTO getRemoteControlDTO(Context context, String deviceName) {
        RemoteControlDTO remoteControlDTO = new RemoteControlDTO();
        remoteControlDTO.setRcname(deviceName);
        remoteControlDTO.setBrand(superRemoteControl.getBrandId());
        remoteControlDTO.setBrand_type(superRemoteControl.getBrandType());
        remoteControlDTO.setDeviceMac(superRemoteControl.getSuperDeviceMac());
        // Port 3031 maps to the plug name "ir_module"; every other port maps to "rf_module".
        remoteControlDTO.setPlugname(superRemoteControl.getDevicePort() == 3031 ? "ir_module" : "rf_module");
        // The info name joins prefix and remote id, e.g. prefix P and id 5 give "P5".
        remoteControlDTO.setRcinfoname(superRemoteControl.getDevicePrefix() + superRemoteControl.getRemoteControlId());
        ShortcutModel shortcutModel = ShortcutDao.getShortcutByMac(context, superRemoteControl.getSuperDeviceMac());
        remoteControlDTO.setRcparentname(shortcutModel != null ? shortcutModel.getTitle() : "");
        // A non-empty extra info is appended after a hash, e.g. type T with extra E gives "T#E";
        // null or empty extra leaves the type unchanged.
        String extra = "";
        if (superRemoteControl.getExtraInfo() != null && !superRemoteControl.getExtraInfo().isEmpty()) {
            extra = "#" + superRemoteControl.getExtraInfo();
        }
        remoteControlDTO.setRctype(superRemoteControl.getRcType() + extra);
        remoteControlDTO.setRcid(superRemoteControl.getRemoteControlId());
        return remoteControlDTO;
    }

    /**
     * Starts from the default name. If remotes of the same type and port already exist under this
     * main device, it checks their shortcuts' titles, and on a clash it tries the default plus 2,
     * then plus 3, and so on; e.g. with "TV" and "TV2" taken, the result is "TV3".
     */
    @Override
    public String getDeviceInitName(Context context) {
        String defaultName = superRemoteControl.getDefaultName(context);
        List<RemoteControlModel> remoteControlModels = RemoteControlDao.getListByTypeAndPort(context, superRemoteControl.getSuperDeviceMac(), superRemoteControl.getDeviceTypeId(), superRemoteControl.getDevicePort());
        // With no sibling remotes, the default is returned without checking any titles.
        if (remoteControlModels != null && remoteControlModels.size() > 0) {
            String newName = defaultName;
            int i = 1;
            // append an increasing number until no shortcut of the same type uses the name
            while (true) {
                boolean hasUsed = false;
                for (RemoteControlModel remoteControlModel : remoteControlModels) {
                    ShortcutModel shortcutModel = ShortcutDao.getShortCutByRelatedId(context, superRemoteControl.getSuperDeviceMac(), remoteControlModel.getId());
                    if (shortcutModel != null && shortcutModel.getTitle().equals(newName)) {
                        hasUsed = true;
                        break;
                    }
                }
                if (hasUsed) {
                    i++;
                    newName = defaultName + i;
                    continue;
                }
                break;
            }
            return newName;
        }
        return defaultName;
    }


    @Override
    protected int getDeviceShortcutType(Context context) {
        return superRemoteControl.getDeviceShortcutTypeId();
    }

    /**
     * The shortcut key is the main MAC and the info name joined by a hash, the same form that
     * buildDeviceCore writes as the core's MAC.
     */
    @Override
    public String getShortcutMac() {
        return superRemoteControl.getSuperDeviceMac() + "#" + superRemoteControl.getRcInfoName();
    }

    @Override
    public String getMainDeviceMac() {
        return superRemoteControl.getSuperDeviceMac();
    }

    /**
     * Shows the offline dialog on first use. Later, if the old dialog is no longer showing, it is
     * dismissed and replaced so the new one is built with the given context; a dialog still on
     * screen is left as is.
     */
    @Override
    public void onClickOffline(Context context) {
        if (mDialog == null) {
            mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
        } else {
            if (!mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
            }
        }
    }

    /**
     * For a shared remote the name comes from its share record, or is empty text if the share is
     * gone; otherwise the remote supplies its own name.
     */
    @Override
    public String getDeviceNameFromDB(Context context) {
        if (deviceCore.isShareDevice()) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(deviceCore.getShareId());
            if (share != null) {
                return share.getShareName();
            }
            return "";
        } else {
            return superRemoteControl.getDeviceName(context);
        }
    }

    @Override
    protected void saveDevice2LocalDB(Context context, String deviceName) {
        superRemoteControl.saveRemoteControl2Local(context, deviceName);
    }

    /**
     * A non-empty brand id selects WebRemoteControl, otherwise CmdRemoteControl. The transport is
     * set on every send, replacing whatever deleteFromDevice or an earlier send installed.
     */
    private void sendCode(Context context, String code) {
        if (superRemoteControl.getBrandId() != null && !superRemoteControl.getBrandId().isEmpty()) {
            superRemoteControl.setRemoteControl(new WebRemoteControl());
        } else {
            superRemoteControl.setRemoteControl(new CmdRemoteControl());
        }
        superRemoteControl.sendCode(context, code);
    }

    /**
     * Returns a RoomBean for the room with the fixed id "kk01", or null when that room is not
     * stored; the three flags are passed as false, false, true.
     */
    public RoomBean assignRoom(Context context) {
        RoomModel room = RoomDao.findRoomByRoomId(context, "kk01");
        if (room != null) {
            return new RoomBean(room.getRoomId(), room.getName(), false, false, true);
        }
        return null;
    }

    /**
     * Looks up learned codes by the remote's local id and the button name. Returns the first one's
     * code number as text, or empty text when none match, which callers treat as not learned.
     */
    private String getButtonCodeByIdName(Context context, String idName) {
        List<RemoteControlCodeModel> buttonModels = RemoteControlCodeDao.getListByControlIdAndButtonEName(context, superRemoteControl.getLocalDataId(), idName);
        if (buttonModels != null && buttonModels.size() > 0) {
            return "" + buttonModels.get(0).getCodeNo();
        }
        return "";
    }

    /**
     * A remote counts as cloud when its stored row has a non-empty brand type; the row is read
     * fresh from the database on each call.
     */
    private boolean isCloud(Context context) {
        RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, superRemoteControl.getLocalDataId());
        return remoteControlModel.getBrandType() != null && !remoteControlModel.getBrandType().isEmpty();
    }

    @Override
    public String getDeviceTypeName(Context context) {
        return getSuperDeviceTypeName(context);
    }

    /**
     * The type name comes from the main device's version through the factory, and is empty text
     * when the main device is not stored locally.
     */
    private String getSuperDeviceTypeName(Context context) {
        DeviceModel mainDeviceModel = DeviceDao.getDeviceByMac(context, superRemoteControl.getSuperDeviceMac());
        if (mainDeviceModel != null) {
            return getDeviceDefaultTypeName(context, DeviceStaticFactory.newInstance(mainDeviceModel.getVersion()));
        }
        return "";
    }

    /**
     * An empty name falls back to getDeviceInitName; then the room is resolved, the core is filled
     * and the asynchronous save runs. deviceName must not be null.
     */
    @Override
    public void saveNewDevice(Context context, RoomBean roomBean, String deviceName, SaveDeviceCallback saveDeviceCallback) {
        if (deviceName.isEmpty()) {
            deviceName = getDeviceInitName(context);
        }
        RoomVO roomVO = buildRoomVO(context, roomBean);
        buildDeviceCore(context, deviceName, null);
        saveRemoteControl(context, saveDeviceCallback, deviceName, roomVO);
    }

    /**
     * Same as saveNewDevice, except that it stores the given buttons on the core; saveNewDevice
     * passes null for the buttons.
     */
    @Deprecated
    public void saveNewUniversalControl(Context context, String deviceName, RoomBean roomBean, RemoteControlButtonDTO[] buttons, SaveDeviceCallback saveDeviceCallback) {
        if (deviceName.isEmpty()) {
            deviceName = getDeviceInitName(context);
        }
        RoomVO roomVO = buildRoomVO(context, roomBean);
        buildDeviceCore(context, deviceName, buttons);
        saveRemoteControl(context, saveDeviceCallback, deviceName, roomVO);
    }

    /**
     * Maps the core's asynchronous result to the callback: true calls onSaved with the name used,
     * false calls onSaveFailed with empty text, and a failed response passes on its error message.
     * A null callback is skipped.
     */
    private void saveRemoteControl(final Context context, final SaveDeviceCallback saveDeviceCallback, final String finalDeviceName, RoomVO roomVO) {
        deviceCore.saveDevice(context, roomVO, new DeviceCore.IDeviceManagerCallback<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                if (result) {
                    if (saveDeviceCallback != null) {
                        saveDeviceCallback.onSaved(finalDeviceName);
                    }
                } else {
                    if (saveDeviceCallback != null) {
                        saveDeviceCallback.onSaveFailed("");
                    }
                }
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                if (saveDeviceCallback != null) {
                    saveDeviceCallback.onSaveFailed(errorInfo.getErrorMessage(context));
                }
            }
        });
    }

    /**
     * Refreshes the core from the current remote before a save. The core MAC is the main MAC, a
     * hash and the info name, which matches getShortcutMac.
     */
    private void buildDeviceCore(Context context, String deviceName, RemoteControlButtonDTO[] buttons) {
        deviceCore.setDeviceMac(superRemoteControl.getSuperDeviceMac() + "#" + superRemoteControl.getRcInfoName());
        deviceCore.setDeviceName(deviceName);
        deviceCore.setDevicePassword(superRemoteControl.getSuperDevicePwd());
        ((RemoteControlOldCore) deviceCore).setSuperDeviceMac(superRemoteControl.getSuperDeviceMac());
        ((RemoteControlOldCore) deviceCore).setRcId("" + superRemoteControl.getLocalDataId());
        ((RemoteControlOldCore) deviceCore).setRcInfoName(superRemoteControl.getRcInfoName());
        ((RemoteControlOldCore) deviceCore).setPort(superRemoteControl.getDevicePort());
        ((RemoteControlOldCore) deviceCore).setBrand(superRemoteControl.getBrandId());
        ((RemoteControlOldCore) deviceCore).setBrandType(superRemoteControl.getBrandType());
        ((RemoteControlOldCore) deviceCore).setRcType(superRemoteControl.getRcType());
        ((RemoteControlOldCore) deviceCore).setExtraInfo(superRemoteControl.getExtraInfo());
        ((RemoteControlOldCore) deviceCore).setButtons(buttons);
        // The main device's shortcut title becomes the super device name, or empty text when the
        // main device has no shortcut.
        ShortcutModel shortcutModel = ShortcutDao.getShortcutAllByMac(context, superRemoteControl.getSuperDeviceMac());
        setSuperDeviceName(shortcutModel != null ? shortcutModel.getTitle() : "");
    }

    /**
     * Turns the chosen room into a RoomVO using the stored row's numeric id and label order but
     * the bean's name. If no room matches, an empty RoomVO is returned; roomBean must not be null.
     */
    private RoomVO buildRoomVO(Context context, RoomBean roomBean) {
        RoomVO roomVO = new RoomVO();
        RoomModel roomModel = RoomDao.findRoomByRoomId(context, roomBean.getRoomId());
        if (roomModel != null) {
            roomVO.setRoomId("" + roomModel.getId());
            roomVO.setRoomName(roomBean.getRoomName());
            roomVO.setRoomPos(roomModel.getRoomLabelOrder());
        }
        return roomVO;
    }
}
