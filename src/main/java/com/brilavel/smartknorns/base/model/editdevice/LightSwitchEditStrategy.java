/*
 * Supplies light editing choices: eight icon options, each a localized label paired with a mipmap
 * image, and an on/off control built by SingleSwitchControlView. The icon list is rebuilt on each
 * call, and the control view is newly inflated for the given shortcut each time.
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

public class LightSwitchEditStrategy implements IEditDeviceInfoStrategy {

    @Override
    public List<SceneIconListBean> getDeviceIconList(Context context) {
        // Entries are added in a fixed order, so any index a caller keeps into this list stays
        // meaningful only while this order and count of eight are unchanged.
        List<SceneIconListBean>  deviceIconList = new ArrayList<>();
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_default), R.mipmap.ic_common_light_bulb));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_spotlight), R.mipmap.ic_common_light_spotlight));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_ceiling), R.mipmap.ic_common_light_ceiling));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_chandelier), R.mipmap.ic_common_light_chandelier));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_lamp), R.mipmap.ic_common_light_lamp));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_wall_lamp), R.mipmap.ic_common_light_walllamp));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_light_strip), R.mipmap.ic_common_light_ightstrip));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.bulb_icon_other), R.mipmap.ic_common_light_other));
        return deviceIconList;
    }

    @Override
    public android.view.View getDeviceViewControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        // Delegates to the single on/off toggle, which sends PlugOn or PlugOff to the shortcut's
        // ZigBee switch position and so needs a ZigBeeDeviceCore behind the shortcut when the
        // toggle is clicked.
        SingleSwitchControlView view = new SingleSwitchControlView();
        return view.getControlView(context, deviceShortCutVO);
    }
}
