/*
 * Represents a ZigBee node that hangs off a gateway as a home-screen shortcut. It wraps a
 * ZigBeeDeviceCore and caches the node's long address and the gateway MAC; that pair is the key
 * for every local node lookup and forms the shortcut id. Switch commands go through an
 * OpenfireService that getOpenfireService builds from either a share record or the gateway's
 * stored models. Motor commands are refused while the status reports motor status 0 with progress
 * 101. Saving, renaming and deleting update the local node and shortcut tables and hand names and
 * deletions to the wrapped ZigBeeDevice.
 */
package com.brilavel.smartknorns.home.model.vo.shortcut;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.factory.DeviceStatusProvider;
import com.brilavel.smartknorns.home.model.vo.status.MotorStatus;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.List;

public class ZigBeeDeviceShortCutVO extends DeviceShortCutVO {


    /**
     * Offline dialog kept between clicks so onClickOffline can reuse it instead of stacking a new
     * dialog on each tap.
     */
    private AlertDialog mDialog;

    private ZigBeeDevice zigBeeDevice;

    /**
     * The node's own ZigBee long address, which identifies it under its gateway.
     */
    private String longAddress;
    /**
     * MAC of the gateway the node belongs to, filled from the ZigBeeDevice's device MAC.
     */
    private String superDeviceMac;

    public ZigBeeDeviceShortCutVO(DeviceCore deviceCore) {
        // Builds the default status from the device type and the node's switch position;
        // deviceCore must be a ZigBeeDeviceCore, or the cast throws ClassCastException.
        this(DeviceStatusProvider.provideDefaultZigBeeDeviceStatus(deviceCore.getiDeviceStatic().getDeviceType(),((ZigBeeDeviceCore)deviceCore).getZigBeeDevice().getSwitchPosition()),deviceCore);
    }

    public ZigBeeDeviceShortCutVO(DeviceStatus deviceStatus,DeviceCore deviceCore) {
        super(deviceStatus,deviceCore);
        zigBeeDevice = ((ZigBeeDeviceCore)deviceCore).getZigBeeDevice();
        // The address and MAC are copied once here, so the setters below can later change them
        // without touching zigBeeDevice.
        longAddress = zigBeeDevice.getLongAddress();
        superDeviceMac = zigBeeDevice.getDeviceMac();
    }

    public ZigBeeDevice getZigBeeDevice() {
        return zigBeeDevice;
    }

    public String getLongAddress() {
        return longAddress;
    }

    public void setLongAddress(String longAddress) {
        this.longAddress = longAddress;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }

    @Override
    public String getDeviceDetectiveMac() {
        // Returns the node's long address rather than the gateway MAC, so the offline dialog shows
        // the node's identity.
        return longAddress;
    }

    @Override
    protected boolean checkAuth(Context context, DeviceShortCutVO.OnShortCutClickListener onClickListener) {
        // ZigBee node shortcuts skip the base class's authorization check.
        return true;
    }

    @Override
    public boolean switchDevice(Context context,SwitchStatus status) {
        OpenfireService openfireService = getOpenfireService(context);
        if (openfireService != null) {
            openfireService.requestOpenfire(iDeviceStatic.getSwitchCmdId(), iDeviceStatic.getSwitchOperation(status));
        }
        return true;
    }

    @Override
    public void switchDevice(Context context,SwitchStatus status,int switchPosition) {
        OpenfireService openfireService = getOpenfireService(context);
        if (openfireService != null) {
            // A positive switchPosition selects the per-channel operation, e.g. position 2 gives
            // getSwitchOperation(status, 2); zero or a negative value falls back to the
            // whole-device operation.
            String operatingMode = switchPosition > 0 ?
                    iDeviceStatic.getSwitchOperation(status,switchPosition):
                    iDeviceStatic.getSwitchOperation(status);
            openfireService.requestOpenfire(iDeviceStatic.getSwitchCmdId(),operatingMode);
        }
    }

    @Override
    protected void deleteDeviceInLocalDB(Context context) {
        // Nothing is removed when the node row is missing; otherwise its shortcut is deleted
        // before the node row itself.
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context,superDeviceMac,longAddress);
        if (deviceNodeModel != null) {
            ShortcutDao.deleteDeviceNodeShortcut(context,deviceNodeModel);
            DeviceNodeDao.deleteDeviceNodeModel(context,deviceNodeModel);
        }
    }

    @Override
    protected void deleteFromDevice(Context context) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, superDeviceMac);
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context,superDeviceMac,longAddress);
        // Both the gateway row and the node row must exist; the user id comes from the "userinfo"
        // shared preferences under "userid".
        if (deviceModel != null && deviceNodeModel != null) {
            String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
            OpenfireService openfireService = new OpenfireService(context, deviceModel,deviceNodeModel);
            MinaService minaService = new MinaService(context, new Handler(), deviceModel,userId);
            zigBeeDevice.deleteDevice(context, openfireService, minaService);
        }
    }

    @Override
    protected void queryMainBind(Context context) {

    }

    @Override
    public boolean controlOpen(Context context) {
        // Motor status 0 together with progress 101 is treated as having no limit point set, so a
        // toast is shown and false is returned; the cast throws if the status is not a
        // MotorStatus.
        if (((MotorStatus) deviceStatus).getMotorStatus() == 0 && ((MotorStatus) deviceStatus).getProgress() == 101) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_opt_failed_no_limited_point));
            return false;
        } else {
            ((MotorStatus) deviceStatus).open(context,iDeviceStatic, zigBeeDevice, deviceCore.getShareId());
            return true;
        }
    }

    @Override
    public boolean controlStop(Context context) {
        // Same limit-point guard as controlOpen, applied before stopping.
        if (((MotorStatus) deviceStatus).getMotorStatus() == 0 && ((MotorStatus) deviceStatus).getProgress() == 101) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_opt_failed_no_limited_point));
            return false;
        } else {
            ((MotorStatus) deviceStatus).stop(context,iDeviceStatic, zigBeeDevice, deviceCore.getShareId());
        }
        return true;
    }

    @Override
    public boolean controlClose(Context context) {
        // Same limit-point guard as controlOpen, applied before closing.
        if (((MotorStatus) deviceStatus).getMotorStatus() == 0 && ((MotorStatus) deviceStatus).getProgress() == 101) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.toast_opt_failed_no_limited_point));
            return false;
        } else {
            ((MotorStatus) deviceStatus).close(context,iDeviceStatic, zigBeeDevice, deviceCore.getShareId());
            return true;
        }
    }

    @Override
    public String getDeviceInitName(Context context) {
        String defaultName = deviceCore.getDeviceInitDefaultName(context);
        String deviceName = defaultName;
        // Numbering only runs when the gateway already has nodes of this node type; otherwise the
        // default name is returned untouched.
        List<DeviceNodeModel> deviceNodeList = DeviceNodeDao.findDeviceNodesByMacAndNodeType(context, superDeviceMac, zigBeeDevice.getNodeType());
        if (deviceNodeList != null && deviceNodeList.size() > 0) {
            // Append an increasing number (starting at 2) until the name is unused
            int index = 1;
            while (true) {
                // The lookup runs twice per iteration. Worked example: if "Curtain" and "Curtain2"
                // are both taken, the loop tries "Curtain2", then "Curtain3", and returns
                // "Curtain3".
                boolean isHaveName = DeviceNodeDao.findDeviceNodeByMacAndName(context, deviceName, superDeviceMac, longAddress) != null && DeviceNodeDao.findDeviceNodeByMacAndName(context, deviceName, superDeviceMac, longAddress).size() > 0;
                if (isHaveName) {
                    index++;
                    deviceName = defaultName + index;
                } else {
                    break;
                }
            }
        }
        return deviceName;
    }

    @Override
    protected int getDeviceShortcutType(Context context) {
        return zigBeeDevice.getDeviceShortcutTypeId();
    }


    @Override
    protected void handleModifyDeviceName(Context context, String value) {
        // Renaming and a successful save both pass the name and the share id to the ZigBeeDevice.
        zigBeeDevice.initZigBeeDeviceName2Mina(context, value, deviceCore.getShareId());
    }

    @Override
    protected void handleSaveDeviceSuccess(Context context, String name) {
        zigBeeDevice.initZigBeeDeviceName2Mina(context, name, deviceCore.getShareId());
    }

    @Override
    public String getDeviceNameFromDB(Context context) {
        String saveName = zigBeeDevice.getDeviceTitle(context);
        return saveName;
    }

    @Override
    protected RemoteControlDTO getRemoteControlDTO(Context context, String value) {
       // ZigBee nodes return an empty DTO here.
       return new RemoteControlDTO();
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool(Context context) {
        // No remote-control learning is offered for ZigBee nodes.
        return null;
    }

    @Override
    public String getShortcutMac() {
        // Shortcut id is "gatewayMac#longAddress"; removeDevice uses it to look up an existing
        // shortcut row.
        return superDeviceMac + "#" + longAddress;
    }

    @Override
    protected void saveDevice2LocalDB(Context context, String name) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, superDeviceMac);
        // Saving is silently skipped when the gateway itself is not stored locally.
        if (deviceModel == null)
            return;
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, superDeviceMac, longAddress);
        if (deviceNodeModel == null) {
            deviceNodeModel = new DeviceNodeModel();
            deviceNodeModel.setMac(superDeviceMac);
            deviceNodeModel.setNodeType(zigBeeDevice.getNodeType());
            deviceNodeModel.setNodeLongAdress(longAddress);
            deviceNodeModel.setNodeName(name);
            DeviceNodeDao.saveDeviceNode(context, deviceNodeModel);
        } else {
            // On update only the node type and name change; the MAC and long address keep their
            // stored values.
            deviceNodeModel.setNodeType(zigBeeDevice.getNodeType());
            deviceNodeModel.setNodeName(name);
            DeviceNodeDao.updateDeviceNode(context, deviceNodeModel);
        }
    }

    @Override
    public void onClickOffline(Context context) {
        // With data info available the detail screen opens even though the node is offline.
        if (getDeviceStatus().isDataInfoStatus()) {
            skip2DeviceDetailActivity(context, iDeviceStatic.getDeviceDetailActivity());
        } else {
            if (null == mDialog) {
                mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
            } else if (!mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
            }
        }
    }

    private OpenfireService getOpenfireService(Context context) {
        // Shared devices take the share record from the Room database by share id and build a node
        // model from the cached fields without a local node lookup; null is returned when the
        // share is gone.
        if (deviceCore.isShareDevice()) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(deviceCore.getShareId());
            if (share != null) {
                DeviceNodeModel deviceNodeModel = new DeviceNodeModel();
                deviceNodeModel.setMac(superDeviceMac);
                deviceNodeModel.setNodeLongAdress(longAddress);
                deviceNodeModel.setNodeType(((ZigBeeDeviceCore)deviceCore).getZigBeeDevice().getNodeType());
                OpenfireService openfireService = new OpenfireService(context, share,deviceNodeModel);
                return openfireService;
            } else {
                return null;
            }
        } else {
            // Owned devices need the gateway's DeviceModel; without it null is returned and the
            // switch call sends nothing.
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, superDeviceMac);
            if (deviceModel == null) {
                return null;
            } else {
                DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context,superDeviceMac,longAddress);
                // A node missing from the local table gets a model built from the cached MAC, long
                // address and node type, so commands still reach it.
                if (deviceNodeModel == null) {
                    deviceNodeModel = new DeviceNodeModel();
                    deviceNodeModel.setMac(superDeviceMac);
                    deviceNodeModel.setNodeLongAdress(longAddress);
                    deviceNodeModel.setNodeType(((ZigBeeDeviceCore)deviceCore).getZigBeeDevice().getNodeType());
                }
                OpenfireService openfireService = new OpenfireService(context, deviceModel, deviceNodeModel);
                return openfireService;
            }
        }
    }

    public void onClickZigBeeOffline(Context context) {
        // Like onClickOffline but never shows the offline dialog.
        if (getDeviceStatus().isDataInfoStatus()) {
            skip2DeviceDetailActivity(context, iDeviceStatic.getDeviceDetailActivity());
        }
    }

    public void removeDevice(Context context, DeviceShortCutVO.RemoveDeviceCallback removeDeviceCallback) {
        // A node with a saved shortcut goes through the base delete flow; a node without one is
        // removed straight from the device through the core.
        if (ShortcutDao.getShortCutModelByDeviceId(context, getShortcutMac()) != null) {
            delete(context, removeDeviceCallback);
        } else {
            ((ZigBeeDeviceCore)deviceCore).removeFromDevice(context,removeDeviceCallback);
        }
    }

    public void getScenePanelList(Context context, DeviceCore.IDeviceManagerCallback<List<ScenePanelButtonBean>> callback) {
        // Without a core the callback is never invoked.
        if (deviceCore != null) {
            deviceCore.getScenePanelList(context, callback);
        }
    }

    @Override
    protected String getDeviceDefaultTypeName(Context context,IDeviceStatic iDeviceStatic) {
        // The ZigBeeDevice's own default name takes priority; the static add-device title is used
        // only when zigBeeDevice is null.
        if (zigBeeDevice != null) {
            return zigBeeDevice.getDefaultName(context);
        }
        return context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultTitle());
    }

    @Override
    public String getMainDeviceMac() {
        // The main device is the gateway, not the node.
        return superDeviceMac;
    }

}
