/*
 * Builds a one-button scene panel control. On click it looks up the main device by MAC, builds a
 * text command for the panel and sends it on a new Smart2Thread. It sends only when the context is
 * a ZigbeeConfigSuccessAndControlActivity, because the command needs that activity's phoneMac.
 */
package com.brilavel.smartknorns.base.model.editdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.base.interfaces.IEditDeviceControlView;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.device.node_zigbee.control.common.ZigbeeConfigSuccessAndControlActivity;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.valvato.smartplugcronus.R;

public class ScenePanelControlView implements IEditDeviceControlView{

    @Override
    public View getControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        View controlView = LayoutInflater.from(context).inflate(R.layout.layout_scene_panel_control_view, null);
        TextView mControlBtn = controlView.findViewById(R.id.mControlBtn);
        mControlBtn.setOnClickListener(view -> {
            // If no device is stored for the main MAC, the click does nothing, since the command
            // needs that device's password.
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceShortCutVO.getMainDeviceMac());
            if (deviceModel == null) {
                return;
            }
            if (context instanceof ZigbeeConfigSuccessAndControlActivity) {
                String type;
                // shortcut type 230 is the 3-gang scene panel
                if (deviceShortCutVO.getShortcutType() == 230) {
                    type = "scenepanel3g_zigbee";
                } else {
                    type = "scenepanel4g_zigbee";
                }
                // Takes the text after the first "#"; for example "A#B#C" gives "B". A value with
                // no "#" throws ArrayIndexOutOfBoundsException here.
                String shortcutMac = deviceShortCutVO.getShortcutMac().split("#")[1];
                ZigbeeConfigSuccessAndControlActivity activity = (ZigbeeConfigSuccessAndControlActivity) context;
                // Fields are joined with "%" and the operate part with "#", for example
                // wan_phone%<phoneMac>%<password>%operate#scenepanel3g_zigbee#<shortcutMac>#test%zigbee.
                String cmd = "wan_phone%" + activity.phoneMac + "%" + deviceModel.getPassword() + "%operate#" + type + "#"
                        + shortcutMac + "#test%zigbee";
                // The recipient is the main device MAC joined to CommonMap.XMPPSERVERADDRESS with
                // "@".
                new Smart2Thread(cmd,
                        deviceShortCutVO.getMainDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS,
                        context,
                        activity.phoneMac,
                        null,
                        deviceModel,
                        null,
                        null
                ).start();

            }
        });
        return controlView;
    }

}
