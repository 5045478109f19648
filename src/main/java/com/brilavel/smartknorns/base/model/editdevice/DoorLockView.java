/*
 * Describes door lock editing with one icon option, labelled with the default ZigBee door lock
 * name, and no control view, because getDeviceViewControlView returns null.
 */
package com.brilavel.smartknorns.base.model.editdevice;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.base.interfaces.IEditDeviceInfoStrategy;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class DoorLockView implements IEditDeviceInfoStrategy {

    @Override
    public List<SceneIconListBean> getDeviceIconList(Context context) {
        List<SceneIconListBean>  deviceIconList = new ArrayList<>();
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.device_default_name_zigbee_door_lock),R.mipmap.img_home_doorlock_s));
        return deviceIconList;
    }

    @Override
    public View getDeviceViewControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        // No control panel is built for this device type, so callers get null and must handle it.
        return null;
    }

}
