package com.brilavel.smartknorns.activity.hubrc.intereface;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;

/**
 * How a remote control's commands reach it (over XMPP or the web API).
 */
public interface IRemoteControl {
    void control(Context context, SuperRemoteControl rcService, String cmd);

    void deleteRemoteControl(Context context, SuperRemoteControl rcService, String cmd, SuperRemoteControl.OnControlResponse callBack);
}
