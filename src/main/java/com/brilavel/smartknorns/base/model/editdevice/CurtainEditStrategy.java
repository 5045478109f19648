/*
 * Supplies the curtain editing choices: a fixed list of five icon options, each pairing a
 * localized label with a mipmap image, and a control view built by CurtainControlView.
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

public class CurtainEditStrategy implements IEditDeviceInfoStrategy {

    @Override
    public List<SceneIconListBean> getDeviceIconList(Context context) {
        // A new list is built on every call, so callers may change it without affecting later
        // calls, and labels are read from the passed context each time, so they follow its current
        // resources.
        List<SceneIconListBean>  deviceIconList = new ArrayList<>();
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.curtain_icon_default), R.mipmap.ic_common_curtain_openingcurtain));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.curtain_icon_window_screen), R.mipmap.ic_common_curtain_gauze));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.curtain_icon_roll), R.mipmap.ic_common_curtain_rollingcurtain));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.curtain_icon_window_opener), R.mipmap.ic_common_curtain_pushingdevice));
        deviceIconList.add(new SceneIconListBean(context.getString(R.string.curtain_icon_screen), R.mipmap.ic_common_curtain_screen));
        return deviceIconList;
    }

    @Override
    public android.view.View getDeviceViewControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        // CurtainControlView holds no state, so each call returns a newly inflated view that is
        // independent of earlier ones.
        CurtainControlView view = new CurtainControlView();
        return view.getControlView(context,deviceShortCutVO);
    }

}
