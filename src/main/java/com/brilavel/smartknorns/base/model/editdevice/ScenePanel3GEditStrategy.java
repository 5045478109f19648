/*
 * Supplies scene panel editing choices: one icon option that uses the shared scene panel default
 * name with the multifunction panel image, and no control view.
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

public class ScenePanel3GEditStrategy implements IEditDeviceInfoStrategy {

    @Override
    public List<SceneIconListBean> getDeviceIconList(Context context) {
        List<SceneIconListBean>  deviceIconList = new ArrayList<>();
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.device_default_name_scene_panel), R.mipmap.ic_common_multifunctionpanel));
        return deviceIconList;
    }

    @Override
    public android.view.View getDeviceViewControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        // Returns null, so no control view is built for this panel by this strategy.
        return null;
    }

}
