/*
 * Per-device editing strategy: supplies selectable icons and the shortcut's control view.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean;

import java.util.List;

public interface IEditDeviceInfoStrategy {

    List<SceneIconListBean> getDeviceIconList(Context context);

    View getDeviceViewControlView(Context context, DeviceShortCutVO deviceShortCutVO);
}
