/*
 * Sends commands for a remote control hosted on a hub device. control builds an emit command
 * string from the SuperRemoteControl's fields and starts a Smart2Thread addressed to the hub's MAC
 * at the XMPP server. deleteRemoteControl instead looks up the stored device and control record
 * and asks OpenfireService to issue the delete.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.hubrc.intereface.IRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;

public class CmdRemoteControl implements IRemoteControl {
    private final static String TAG = CmdRemoteControl.class.getSimpleName();
    /**
     * This suffix is appended to a device MAC to form its address on the XMPP server.
     */
    private String url = "@" + CommonMap.XMPPSERVERADDRESS;

    @Override
    public void control(Context c, SuperRemoteControl rcService, String cmd) {
        // The phone MAC is normalised before use: colons become dashes and letters are lowercased,
        // so "AA:BB" becomes "aa-bb".
        String phoneMac = NetUtil.getMacAddress(c).replaceAll(":", "-").toLowerCase();
        String cmdResult = "wan_phone%" + phoneMac + "%" + rcService.getSuperDevicePwd() + "%operate#" + rcService.getDevicePort() + "#emit#" + rcService.getRcInfoName() + "#" + cmd + "%uart";
        String mac = rcService.getSuperDeviceMac() + url;
        DeviceModel device = DeviceDao.getDeviceByMac(c, rcService.getSuperDeviceMac());

        // new Handler() binds to the calling thread's Looper, so control must run on a thread that
        // has one, such as the main thread.
        Smart2Thread st = new Smart2Thread(cmdResult, mac, c, phoneMac, new Handler(), device, "", null);
        st.start();
    }

    @Override
    public void deleteRemoteControl(final Context c, SuperRemoteControl rcService, String cmd, SuperRemoteControl.OnControlResponse callBack) {
        DeviceModel device = DeviceDao.getDeviceByMac(c, rcService.getSuperDeviceMac());
        RemoteControlModel rcModel = RemoteControlDao.getControlById(c, rcService.getLocalDataId());
        // If either the device or the local record is missing, nothing is sent and the callback
        // hears of the failure. A sent delete gets no answer on this channel, so no success is
        // reported.
        if (device != null && rcModel != null) {
            OpenfireService service = new OpenfireService(c, device, rcModel);
            service.requestOpenfire(OpenfireService.CMD_DELETE_REMOTE_CONTROL, null);
        } else if (callBack != null) {
            callBack.onControlFail("");
        }
    }

}
