/*
 * Builds the control view shown while editing a device shortcut.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;
import android.view.View;

import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;

public interface IEditDeviceControlView {

    View getControlView(Context context , DeviceShortCutVO deviceShortCutVO);
}
