/*
 * Builds an on/off toggle for a ZigBee switch shortcut. Each click flips the button's activated
 * state, updates the label text and colours to match, and then sends PlugOn or PlugOff for the
 * device's switch position.
 */
package com.brilavel.smartknorns.base.model.editdevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDeviceCore;
import com.brilavel.smartknorns.base.interfaces.IEditDeviceControlView;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.status.PlugOff;
import com.brilavel.smartknorns.home.model.vo.status.PlugOn;
import com.valvato.smartplugcronus.R;

public class SingleSwitchControlView implements IEditDeviceControlView {

    @Override
    public View getControlView(Context context, DeviceShortCutVO deviceShortCutVO) {
        View controlView = LayoutInflater.from(context).inflate(R.layout.view_single_switch_control, null);
        TextView button = controlView.findViewById(R.id.testView);
        TextView switchControl = controlView.findViewById(R.id.SwitchControl);
        // The button starts activated, so the first click turns it off and sends PlugOff.
        button.setActivated(true);
        button.setOnClickListener(v -> {
            // v is this same button, so every isActivated() read below sees the new state: true
            // becomes false, which gives the OFF text, gray colours and PlugOff.
            button.setActivated(!v.isActivated());
            switchControl.setText(v.isActivated()?context.getString(R.string.common_on_upcase):context.getString(R.string.common_off_upcase));
            //按下后的文字颜色
            switchControl.setTextColor(v.isActivated() ? context.getResources().getColor(R.color.green_3fb9b7) : context.getResources().getColor(R.color.gray_38));
            //开关上文字的颜色
            button.setTextColor(v.isActivated() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.gray_38));
            deviceShortCutVO.switchDevice(context,
                    v.isActivated()?new PlugOn():new PlugOff(),
                ((ZigBeeDeviceCore)deviceShortCutVO.getDeviceCore()).getZigBeeDevice().getSwitchPosition());
        });
        return controlView;
    }
}
