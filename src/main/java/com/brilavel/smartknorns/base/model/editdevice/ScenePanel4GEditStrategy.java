/*
 * Has the same shape as the 3G strategy: one icon option under the shared scene panel default
 * name, but with the scene panel image instead of the multifunction panel one.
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

public class ScenePanel4GEditStrategy implements IEditDeviceInfoStrategy {

    @Override
    public List<SceneIconListBean> getDeviceIconList(Context context) {
        List<SceneIconListBean>  deviceIconList = new ArrayList<>();
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.device_default_name_scene_panel), R.mipmap.ic_common_scenepanel));
        return deviceIconList;
    }

    @Override
    public View getDeviceViewControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        // No control view is built, so callers receive null.
        return null;
    }

}
