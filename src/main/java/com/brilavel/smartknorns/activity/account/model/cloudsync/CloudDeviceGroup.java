/*
 * Saves one cloud device group locally and gives it a home shortcut. save2Local writes a
 * DeviceGroupModel through KLightGroupDao, then builds a ShortcutModel that points to the saved
 * group. Subclasses set the group version and the shortcut type through the abstract hooks.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.vo.DeviceGroupVO;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;

public abstract class CloudDeviceGroup {

    protected abstract int getGroupType();

    protected abstract int getGroupIcon();

    protected abstract String getShortCutType();


    public void save2Local(Context context, DeviceGroupVO deviceGroupVO) {

        DeviceGroupModel deviceGroupModel = new DeviceGroupModel();
        // The stored MAC list always ends with a comma: "aa,bb" becomes "aa,bb,", and "aa,bb," is
        // kept as it is.
        if (!deviceGroupVO.getMacs().endsWith(",")) {
            deviceGroupModel.setLightmacs(deviceGroupVO.getMacs() + ",");
        } else {
            deviceGroupModel.setLightmacs(deviceGroupVO.getMacs());
        }
        deviceGroupModel.setGroupTitle(deviceGroupVO.getName());
        deviceGroupModel.setPwd("nopassword");
        deviceGroupModel.setStatus("open");
        deviceGroupModel.setVersion(getGroupType());


        DeviceGroupModel deviceGroup = KLightGroupDao.addKLightGroup(context, deviceGroupModel);

        ShortcutModel shortcut = new ShortcutModel();
        // The shortcut links to the group returned by addKLightGroup through its id. Its order
        // number is the current shortcut count, so with 5 shortcuts already saved it gets order 5.
        shortcut.setRelatedid(deviceGroup.getId());
        shortcut.setIsOn(deviceGroup.getStatus());
        shortcut.setShortcutType(getShortCutType());
        shortcut.setDeviceMac(deviceGroup.getLightmacs());
        shortcut.setOrderNo(ShortcutDao.getShortcutCount(context));
        shortcut.setTitle(deviceGroup.getGroupTitle());

        ShortcutDao.saveShortcut(context, shortcut);

    }
}
