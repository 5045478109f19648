/*
 * Represents a light group as a shortcut keyed by the group id taken from its GroupDevicesCore.
 * Switching sends one LAN UDP command naming every member MAC, but only after the phone's Wi-Fi
 * BSSID matches the Wi-Fi stored for the first member. It then records the new state in shared
 * preferences, the group's device record and its shortcut. Naming and saving use the group id as
 * the key, and the remaining shortcut operations do nothing or return null, false or true.
 */
package com.brilavel.smartknorns.home.model.vo.shortcut;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.GroupDevicesCore;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.util.CommonUtil;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;

public class GroupDevicesShortCutVO extends DeviceShortCutVO {
    /**
     * The group id stands in for a MAC as the key in DeviceDao and ShortcutDao calls.
     */
    private String groupId;

    public GroupDevicesShortCutVO(DeviceStatus deviceStatus, DeviceCore deviceCore) {
        super(deviceStatus, deviceCore);
        // The cast fails with ClassCastException unless the core is a GroupDevicesCore.
        groupId = ((GroupDevicesCore) deviceCore).getGroupId();
    }

    @Override
    public boolean switchDevice(Context aContext, SwitchStatus switchStatus) {
        WiFiUtil wiFiUtil=new WiFiUtil(aContext);
        String bssid = wiFiUtil.getBSSID();
        // A null BSSID always shows the different-network toast. The literal address shows it only
        // when Wi-Fi is not connected. Both cases return false.
        if (bssid == null || "02:00:00:00:00:00".equals(bssid)) {
            if (bssid == null) {
                Toast.makeText(aContext, R.string.group_different_ssid_tips, Toast.LENGTH_SHORT).show();
                return false;
            } else if(!wiFiUtil.isWifiConnected()){
                Toast.makeText(aContext, R.string.group_different_ssid_tips, Toast.LENGTH_SHORT).show();
                return false;
            }
            return false;
        }
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(aContext, this.groupId);
        if (deviceModel == null) {
            return false;
        }
        // The member MACs are resolved from the group's stored MAC, and an empty string means the
        // group has no members.
        String groupMacs = CommonUtil.INSTANCE.getGroupMacs(aContext, deviceModel.getGroupMac());
        if ("".equals(groupMacs)) {
            return false;
        }
        // Only the first member is checked; for "m1,m2" that is m1.
        String device_mac_a = groupMacs.split(",")[0];
        DeviceModel deviceModelA = DeviceDao.getDeviceByMac(aContext, device_mac_a);
        if (deviceModelA == null) {
            return false;
        }
        if (!bssid.equals(deviceModelA.getWifi())) {
            Toast.makeText(aContext, R.string.group_different_ssid_tips, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Turning "m1,m2" on gives "lan_phone%m1,m2%nopassword%open%kbulb".
        String command = "lan_phone%" + groupMacs
                + "%nopassword%" + (switchStatus.isOn() ? "open" : "close")+"%"+"kbulb";
        // UdpUtil gets the command, a reply tag that matches the requested state, a new Handler
        // (so the caller needs a Looper thread) and the member list.
        new UdpUtil(command, aContext, switchStatus.isOn() ? "isopen" : "isclose", new Handler(), groupMacs);
        // The stored status reads "<state>#<rest>". When none is stored, "2700,1,2" is used as the
        // rest, and only the state part is replaced, e.g. "close#3000,50,1" switched on becomes
        // "open#3000,50,1". Stored values must contain '#'.
        String statusInfo = SharedPreferencesUtil.INSTANCE.readString(aContext, "device_status_info", this.groupId + "_status_info");
        if ("".equals(statusInfo)) {
            if (switchStatus.isOn()) {
                statusInfo = "open#2700,1,2";
            } else {
                statusInfo = "close#2700,1,2";
            }
        }
        String[] splitStatus=statusInfo.split("#");
        statusInfo=(switchStatus.isOn() ? "open" : "close")+"#"+splitStatus[1];
        SharedPreferencesUtil.INSTANCE.saveString(aContext, "device_status_info", this.groupId+"_status_info", statusInfo);
        // The shortcut stores "open"/"closed" while the device record stores "open"/"close", so
        // readers must match the value each one uses.
        ShortcutModel shortCutModelByDeviceId = ShortcutDao.getShortCutModelByDeviceId(aContext, groupId);
        if (switchStatus.isOn()) {
            shortCutModelByDeviceId.setIsOn("open");
        } else {
            shortCutModelByDeviceId.setIsOn("closed");
        }
        deviceModel.setStatus(switchStatus.isOn() ? "open" : "close");
        DeviceDao.updateDevice(aContext, deviceModel);
        ShortcutDao.updateShortcut(aContext, shortCutModelByDeviceId);
        return true;
    }

    /**
     * Stop, open and close are not supported for groups and always report false.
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
    public void switchDevice(Context context, SwitchStatus switchStatus, int i) {

    }

    @Override
    protected void deleteDeviceInLocalDB(Context aContext) {

    }

    @Override
    protected RemoteControlDTO getRemoteControlDTO(Context aContext, String deviceName) {
        return null;
    }

    @Override
    public String getDeviceInitName(Context aContext) {
        // The default name comes from a string resource, not from the database.
        return aContext.getString(R.string.group_kbulb_name);
    }

    @Override
    protected void deleteFromDevice(Context aContext) {

    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool(Context context) {
        return null;
    }

    @Override
    protected void handleModifyDeviceName(Context aContext, String newDeviceName) {

    }

    @Override
    protected void queryMainBind(Context aContext) {

    }

    @Override
    public String getDeviceDetectiveMac() {
        return null;
    }

    @Override
    protected boolean checkAuth(Context aContext, OnShortCutClickListener onShortCutClickListener) {
        return true;
    }

    @Override
    public void onClickOffline(Context aContext) {

    }

    @Override
    protected void handleSaveDeviceSuccess(Context aContext, String deviceId) {

    }

    @Override
    protected void saveDevice2LocalDB(Context aContext, String deviceName) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(aContext, this.groupId);
        if (deviceModel != null) {
            deviceModel.setName(deviceName);
            deviceModel.setIsOnline(1);
            DeviceDao.updateDevice(aContext, deviceModel);
        }
        ShortcutDao.addShortcutByDeviceMac(aContext, deviceName, this.groupId, "group", this.iDeviceStatic);
    }

    @Override
    protected int getDeviceShortcutType(Context aContext) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(aContext, this.groupId);
        return deviceModel != null ? deviceModel.getVersion() : 0;
    }


    @Override
    public String getShortcutMac() {
        return this.groupId;
    }

    @Override
    public String getMainDeviceMac() {
        return this.groupId;
    }

    @Override
    public String getDeviceNameFromDB(Context aContext) {
        ShortcutModel findShortcutByMac = ShortcutDao.findShortcutByMac(aContext, this.groupId);
        if (findShortcutByMac == null) {
            return "";
        }
        return findShortcutByMac.getTitle();
    }

    public String getGroupId() {
        return groupId;
    }
}
