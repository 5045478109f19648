/*
 * Picks which key subclass to create from a position value and an action name, and returns it
 * empty for the caller to fill.
 */
package com.brilavel.smartknorns.remotecontrol.model.factory;

import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceCommonKeyVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceCustomKeyVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceMoreKeyVO;

public class KeyFactory {
    public static DeviceKeyVO create(int key_x, String actionName){
        DeviceKeyVO deviceKeyVO;
        // A missing or empty action name wins over key_x, so create(2, "") still yields a
        // DeviceMoreKeyVO rather than a custom key.
        if (actionName == null || actionName.isEmpty()){
            deviceKeyVO = new DeviceMoreKeyVO();
        } else if (key_x == 2){
            deviceKeyVO = new DeviceCustomKeyVO();
        } else {
            deviceKeyVO = new DeviceCommonKeyVO();
        }
        return deviceKeyVO;
    }
}
