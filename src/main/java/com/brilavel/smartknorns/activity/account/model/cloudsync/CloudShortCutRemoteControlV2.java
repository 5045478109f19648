/*
 * Writes remote-control data received from the cloud into local storage: shortcuts for
 * remote-control devices, the device records themselves, and their buttons. Both save2Local
 * overloads do the same work for two input shapes. Each splits the device mac at '#' into a parent
 * mac and a numeric code id, finds the stored remote-control device by that pair, and inserts a
 * shortcut only if none with the same id exists. A shortcut therefore needs its device stored
 * first, which saveRemoteControl2Local does as an insert-or-update. The button methods map
 * DeviceCodeKeyDTO fields onto RemoteControlButtonModel, either saving new rows or updating found
 * ones.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.DeviceCodeKeyDTO;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlButtonModel;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlDeviceModel;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;
import com.ixnera.model.network.response.GetHomeListResponse;

import org.apache.commons.lang.StringUtils;

public class CloudShortCutRemoteControlV2 extends CloudShortCut {

    /**
     * Builds the shortcut from a HomeRoomDeviceDTO. It returns without writing when the mac has no
     * code id part, the code id is not all digits, no matching remote-control device is stored
     * locally, or a shortcut with this id already exists.
     */
    @Override
    public void save2Local(Context context, HomeRoomDeviceDTO homeRoomDeviceDTO, boolean isOnLine){
        DeviceDTO device = homeRoomDeviceDTO.getDevice();
        // split drops trailing empty strings, so "M#" gives one part and returns here, while
        // "M#12#x" gives three parts and only the first two are used.
        if (device.getDevicemac().split("#").length <= 1) {
            return;
        }

        // get mac & code id
        String superDeviceMac = device.getDevicemac().split("#")[0];
        String deviceCodeIdStr = device.getDevicemac().split("#")[1];

        // isNumeric accepts digits only, so a sign or a space, as in "-5", makes the method return
        // instead of parsing.
        if (!StringUtils.isNumeric(deviceCodeIdStr)) {
            return;
        }
        int deviceCodeId = Integer.parseInt(deviceCodeIdStr);

        // Example: "M#12" looks up the device stored for parent mac "M" and code id 12; if
        // saveRemoteControl2Local has not stored it, no shortcut is made.
        RemoteControlDeviceModel remoteControlDevice = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context, superDeviceMac, deviceCodeId);
        if (remoteControlDevice == null) {
            return;
        }

        // An existing shortcut is left as it is, not updated, so repeated syncs neither duplicate
        // nor refresh it.
        if (ShortcutDao.findById(context, homeRoomDeviceDTO.getId()) != null) {
            return;
        }

        ShortcutModel shortcutModel = new ShortcutModel();
        shortcutModel.setId(homeRoomDeviceDTO.getId());
        // The mac comes from the stored device rather than the raw string, and relatedid links the
        // shortcut to that device's local id.
        shortcutModel.setDeviceMac(remoteControlDevice.getSuperDeviceMac());
        // parseInt throws NumberFormatException if the device type is not a decimal integer;
        // nothing has been saved at that point.
        shortcutModel.setDeviceType(Integer.parseInt(device.getDevtype()));
        shortcutModel.setDeviceIcon(homeRoomDeviceDTO.getIcon());
        shortcutModel.setRelatedid(remoteControlDevice.getId());
        shortcutModel.setOrderNo(homeRoomDeviceDTO.getAllPos());
        shortcutModel.setShortcutType("remoteControlV2");
        shortcutModel.setTitle(device.getDevicename());
        ShortcutDao.saveShortcut(context, shortcutModel);
    }

    /**
     * Same steps as the overload above, reading from the home-list response's nested device
     * instead of the DTO.
     */
    @Override
    public void save2Local(Context context, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice device, boolean isOnLine) {
        GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device mDevice = device.getDevice();
        if (mDevice.getDevicemac().split("#").length <= 1) {
            return;
        }

        // get mac & code id
        String superDeviceMac = mDevice.getDevicemac().split("#")[0];
        String deviceCodeIdStr = mDevice.getDevicemac().split("#")[1];

        if (!StringUtils.isNumeric(deviceCodeIdStr)) {
            return;
        }
        int deviceCodeId = Integer.parseInt(deviceCodeIdStr);

        RemoteControlDeviceModel remoteControlDevice = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context, superDeviceMac, deviceCodeId);
        if (remoteControlDevice == null) {
            return;
        }

        if (ShortcutDao.findById(context, device.getId()) != null) {
            return;
        }

        ShortcutModel shortcutModel = new ShortcutModel();
        shortcutModel.setId(device.getId());
        shortcutModel.setDeviceMac(remoteControlDevice.getSuperDeviceMac());
        shortcutModel.setDeviceType(Integer.parseInt(mDevice.getDevtype()));
        shortcutModel.setDeviceIcon(device.getIcon());
        shortcutModel.setRelatedid(remoteControlDevice.getId());
        shortcutModel.setOrderNo(device.getAllPos());
        shortcutModel.setShortcutType("remoteControlV2");
        shortcutModel.setTitle(mDevice.getDevicename());
        ShortcutDao.saveShortcut(context, shortcutModel);
    }

    /**
     * Inserts or updates the remote-control device keyed by parent mac and code id. Both branches
     * write the same four fields, so the record ends the same either way and only the DAO call
     * differs.
     */
    public void saveRemoteControl2Local(Context context, RemoteControlCore remoteControlCore) {
        RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context, remoteControlCore.getSuperDeviceMac(), remoteControlCore.getDeviceCodeId());
        if (remoteControlDeviceModel == null) {
            remoteControlDeviceModel = new RemoteControlDeviceModel();
            remoteControlDeviceModel.setDeviceCodeId(remoteControlCore.getDeviceCodeId());
            remoteControlDeviceModel.setBrand(remoteControlCore.getBrandId());
            remoteControlDeviceModel.setCustom(remoteControlCore.isCustom());
            remoteControlDeviceModel.setSuperDeviceMac(remoteControlCore.getSuperDeviceMac());
            RemoteControlDeviceDao.save(context, remoteControlDeviceModel);
        } else {
            remoteControlDeviceModel.setDeviceCodeId(remoteControlCore.getDeviceCodeId());
            remoteControlDeviceModel.setBrand(remoteControlCore.getBrandId());
            remoteControlDeviceModel.setCustom(remoteControlCore.isCustom());
            remoteControlDeviceModel.setSuperDeviceMac(remoteControlCore.getSuperDeviceMac());
            RemoteControlDeviceDao.update(context, remoteControlDeviceModel);
        }
    }

    /**
     * Does no lookup before saving, so whether a repeated call stores a duplicate button depends
     * on RemoteControlButtonDao.save.
     */
    public void saveButton2Local(Context context, DeviceCodeKeyDTO keyDTO) {
        RemoteControlButtonModel buttonModel = new RemoteControlButtonModel();
        buttonModel.setButtonId(keyDTO.getId());
        // The DTO's rKeyId becomes the button code, its actionName becomes the button key id, and
        // its devCodeId becomes the owning remote-control id.
        buttonModel.setCode(keyDTO.getrKeyId());
        buttonModel.setKeyId(keyDTO.getActionName());
        buttonModel.setRemoteControlId(keyDTO.getDevCodeId());
        buttonModel.setSuperDeviceMac(keyDTO.getDeviceMac());
        buttonModel.setName(keyDTO.getKeyName());
        buttonModel.setPosition(keyDTO.getPosition());
        buttonModel.setX(keyDTO.getX());
        buttonModel.setY(keyDTO.getY());
        // The flags are ints on the DTO: only exactly 1 means true, so 0, 2 or -1 all give false.
        buttonModel.setCustom(keyDTO.getIsCustom() == 1);
        buttonModel.setEnable(keyDTO.getIsEnable() == 1);

        RemoteControlButtonDao.save(context, buttonModel);
    }

    /**
     * Updates the button found by button id, parent mac and code id; when none is found, nothing
     * is written and no row is inserted.
     */
    public void updateButton2Local(Context context, DeviceCodeKeyDTO deviceCodeKeyDTO) {
        RemoteControlButtonModel buttonModel = RemoteControlButtonDao.findByButtonId(context,
                deviceCodeKeyDTO.getId(), deviceCodeKeyDTO.getDeviceMac(), deviceCodeKeyDTO.getDevCodeId());
        if (buttonModel != null) {
            buttonModel.setKeyId(deviceCodeKeyDTO.getActionName());
            buttonModel.setButtonId(deviceCodeKeyDTO.getId());
            // Here the name comes from keyNameSub, while saveButton2Local uses keyName; position,
            // owner id and mac are kept from the stored row.
            buttonModel.setName(deviceCodeKeyDTO.getKeyNameSub());
            buttonModel.setX(deviceCodeKeyDTO.getX());
            buttonModel.setY(deviceCodeKeyDTO.getY());
            buttonModel.setCode(deviceCodeKeyDTO.getrKeyId());
            buttonModel.setCustom(deviceCodeKeyDTO.getIsCustom() == 1);
            buttonModel.setEnable(deviceCodeKeyDTO.getIsEnable() == 1);
            RemoteControlButtonDao.update(context, buttonModel);
        }
    }
}
