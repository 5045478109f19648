/*
 * Builds the curtain control panel by inflating a layout with open, stop and close buttons and
 * wiring each one to a switchDevice call on the given shortcut. All three clicks target the same
 * ZigBee switch position and differ only in the status they pass: PlugOn, null or PlugOff.
 */
package com.brilavel.smartknorns.base.model.editdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceControlView;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.status.PlugOff;
import com.brilavel.smartknorns.home.model.vo.status.PlugOn;
import com.valvato.smartplugcronus.R;

public class CurtainControlView implements IEditDeviceControlView {

    @Override
    public View getControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        // Inflated without a parent, so the view comes back unattached and the root layout params
        // from the XML are not applied.
        View controlView = LayoutInflater.from(context).inflate(R.layout.view_curtain_control, null);
        Button btnCurtainOpen = controlView.findViewById(R.id.btn_open);
        Button btnCurtainStop = controlView.findViewById(R.id.btn_stop);
        Button btnCurtainClose = controlView.findViewById(R.id.btn_close);
        //在switch位置的条件下执行开盖
        btnCurtainOpen.setOnClickListener(view -> {
            // The device core is cast to ZigBeeDeviceCore on click, not when the view is built, so
            // a shortcut with another core type fails with ClassCastException only when a button
            // is pressed.
            deviceShortCutVO.switchDevice(context,
                    new PlugOn(),
                    ((ZigBeeDeviceCore)deviceShortCutVO.getDeviceCore())
                            .getZigBeeDevice()
                            .getSwitchPosition());
        });
        //停止窗帘按钮
        btnCurtainStop.setOnClickListener(view -> {
            // Passing null as the status is the only thing that tells this call apart from the
            // open and close calls.
            deviceShortCutVO.switchDevice(context,
                    null,
                    ((ZigBeeDeviceCore)deviceShortCutVO.getDeviceCore()).getZigBeeDevice().getSwitchPosition());
        });
        //在switch位置的条件下执行关盖
        btnCurtainClose.setOnClickListener(view -> {
            deviceShortCutVO.switchDevice(context,
                    new PlugOff(),
                    ((ZigBeeDeviceCore)deviceShortCutVO.getDeviceCore()).getZigBeeDevice().getSwitchPosition());
        });
        return controlView;
    }
}
