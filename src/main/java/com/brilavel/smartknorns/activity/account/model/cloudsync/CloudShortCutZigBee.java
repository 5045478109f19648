/*
 * Stores ZigBee sub-device nodes from the cloud home list locally and links each one to a
 * shortcut. Both save2Local overloads run the same steps for two input shapes. Each splits the
 * device mac at '#' into a parent mac and the node's long address, and skips the node if the
 * stored parent reports an unsupported version. It then inserts or updates the node record and
 * hands it to the shortcut DAO. For the default device, it also records the mac on the current
 * home.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.ixnera.model.network.response.GetHomeListResponse;

public class CloudShortCutZigBee extends CloudShortCut{

    /**
     * Handles the DTO form; returns early when the mac has no '#' part or the stored parent's
     * version is not supported.
     */
    @Override
    public void save2Local(Context context, HomeRoomDeviceDTO device, boolean isOnLine){
        DeviceDTO mDevice = device.getDevice();
        if (mDevice.getDevicemac().split("#").length <= 1) {
            //Not zigbee device
            return;
        }
        // Parsed before the version check, so a non-numeric type throws NumberFormatException even
        // for a device that would be skipped below.
        int deviceType = Integer.parseInt(mDevice.getDevtype());
        String mac = mDevice.getDevicemac().split("#")[0];

        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, mac);
        // The version check applies only when the parent is already stored locally; an unknown
        // parent does not stop the node from being saved.
        if (deviceModel != null) {
            if (!DataUtil.isSupportDevice(deviceModel.getVersion())) {
                return;
            }
        }
        // Example: "M#L" gives parent mac "M" and long address "L". The node is looked up by both,
        // so the same long address under another parent is a separate node.
        String mLongAddress = mDevice.getDevicemac().split("#")[1];
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, mac, mLongAddress);

        // Both branches set the same five fields. A found node keeps its other stored fields and
        // is updated, while a missing one is created and saved.
        if (deviceNodeModel != null) {
            deviceNodeModel.setMac(mac);
            deviceNodeModel.setNodeLongAdress(mLongAddress);
            deviceNodeModel.setNodeType(DataUtil.getZgbType(deviceType));
            deviceNodeModel.setPrimary(mDevice.isDefault());
            deviceNodeModel.setNodeName(mDevice.getDevicename());
            DeviceNodeDao.updateDeviceNode(context, deviceNodeModel);
        } else {
            deviceNodeModel = new DeviceNodeModel();
            deviceNodeModel.setMac(mac);
            deviceNodeModel.setNodeLongAdress(mLongAddress);
            deviceNodeModel.setNodeType(DataUtil.getZgbType(deviceType));
            deviceNodeModel.setPrimary(mDevice.isDefault());
            deviceNodeModel.setNodeName(mDevice.getDevicename());
            DeviceNodeDao.saveDeviceNode(context, deviceNodeModel);
        }

        // Runs after the node is written, so the shortcut DAO receives the stored node; the null
        // argument is passed as given.
        ShortcutDao.saveOrUpdateShortcutForFox(context, deviceNodeModel, device, null, isOnLine);
        if(mDevice.isDefault()){
            // The home is the one whose id is stored under "homeId" in the "userinfo" preferences.
            // It stores the whole mac string, including the '#' part, as its default sensor; if no
            // such home exists, nothing changes.
            HomeModel swithcedHome = HomeDAO.findById(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
            if(swithcedHome != null){
                swithcedHome.setDefaultSensorMac(mDevice.getDevicemac());
                HomeDAO.update(context, swithcedHome);
            }
        }
    }

    /**
     * Same steps as the overload above, reading from the home-list response's nested device.
     */
    @Override
    public void save2Local(Context context, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice device, boolean isOnLine) {
        GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device mDevice = device.getDevice();
        if (mDevice.getDevicemac().split("#").length <= 1) {
            //Not zigbee device
            return;
        }
        int deviceType = Integer.parseInt(mDevice.getDevtype());
        String mac = mDevice.getDevicemac().split("#")[0];

        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, mac);
        if (deviceModel != null) {
            if (!DataUtil.isSupportDevice(deviceModel.getVersion())) {
                return;
            }
        }
        String mLongAddress = mDevice.getDevicemac().split("#")[1];
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, mac, mLongAddress);

        if (deviceNodeModel != null) {
            deviceNodeModel.setMac(mac);
            deviceNodeModel.setNodeLongAdress(mLongAddress);
            deviceNodeModel.setNodeType(DataUtil.getZgbType(deviceType));
            deviceNodeModel.setPrimary(mDevice.isDefault());
            deviceNodeModel.setNodeName(mDevice.getDevicename());
            DeviceNodeDao.updateDeviceNode(context, deviceNodeModel);
        } else {
            deviceNodeModel = new DeviceNodeModel();
            deviceNodeModel.setMac(mac);
            deviceNodeModel.setNodeLongAdress(mLongAddress);
            deviceNodeModel.setNodeType(DataUtil.getZgbType(deviceType));
            deviceNodeModel.setPrimary(mDevice.isDefault());
            deviceNodeModel.setNodeName(mDevice.getDevicename());
            DeviceNodeDao.saveDeviceNode(context, deviceNodeModel);
        }

        ShortcutDao.saveOrUpdateShortcutForFox(context, deviceNodeModel, device, null, isOnLine);
        if(mDevice.isDefault()){
            HomeModel swithcedHome = HomeDAO.findById(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
            if(swithcedHome != null){
                swithcedHome.setDefaultSensorMac(mDevice.getDevicemac());
                HomeDAO.update(context, swithcedHome);
            }
        }
    }
}
