/*
 * Descriptor for remote-control device types, adding open, close and stop codes, capability flags,
 * a function type id and a SuperRemoteControl.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;

public interface IRemoteControlStatic extends IDeviceStatic {

    String getOpenCode(Context context);

    String getCloseCode(Context context);

    String getStopCode(Context context);

    boolean isSupportCustom();

    boolean supportLocation();

    boolean isSupportGlobal();

    int getFunctionTypeId();

    SuperRemoteControl getSuperRemoteControl();
}
