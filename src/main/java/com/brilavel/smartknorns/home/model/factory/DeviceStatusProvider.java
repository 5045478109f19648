/*
 * Turns a device's numeric type code plus its reported state and message strings into a
 * DeviceStatus object through stateless static factory methods. provideDeviceStatus branches on
 * DeviceTypeModel constants into plug, alarm and light statuses. provideZigBeeDeviceStatus
 * branches on literal sub-class codes into sensor, plug, motor, alarm-detector, flash and
 * door-lock statuses, and hands the message to each record status's parseMessageFromMinaBack. A
 * state counts as on only when it equals "open", and codes with no matching case give a
 * NoneStatus, so none of these methods returns null.
 */
package com.brilavel.smartknorns.home.model.factory;

import android.content.Context;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.vo.status.AlarmDetectorStatus;
import com.brilavel.smartknorns.home.model.vo.status.AlarmSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.AlarmStatus;
import com.brilavel.smartknorns.home.model.vo.status.Alarming;
import com.brilavel.smartknorns.home.model.vo.status.DataSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.Disarm;
import com.brilavel.smartknorns.home.model.vo.status.DoorLockStatus;
import com.brilavel.smartknorns.home.model.vo.status.DoorSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.EnvSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.FlashStatus;
import com.brilavel.smartknorns.home.model.vo.status.LightOff;
import com.brilavel.smartknorns.home.model.vo.status.LightOn;
import com.brilavel.smartknorns.home.model.vo.status.LightStatus;
import com.brilavel.smartknorns.home.model.vo.status.MotionSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.MotorControlCommon;
import com.brilavel.smartknorns.home.model.vo.status.MotorControlWithProgress;
import com.brilavel.smartknorns.home.model.vo.status.MotorStatus;
import com.brilavel.smartknorns.home.model.vo.status.NoneStatus;
import com.brilavel.smartknorns.home.model.vo.status.PlugOff;
import com.brilavel.smartknorns.home.model.vo.status.PlugOn;
import com.brilavel.smartknorns.home.model.vo.status.PlugStatus;
import com.brilavel.smartknorns.home.model.vo.status.RecordStatus;
import com.brilavel.smartknorns.home.model.vo.status.SwitchButtonStatus;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

public class DeviceStatusProvider {

    /**
     * The message is used only by KIT_PRO, where it goes to setHasTrigger, and by the light types,
     * where it goes to setStatus; the plug types ignore it.
     */
    public static DeviceStatus provideDeviceStatus(int deviceSubType, String persentState, String message) {

        DeviceStatus deviceStatus;

        switch (deviceSubType) {

            case DeviceTypeModel.DeviceType_MINI:
            case DeviceTypeModel.DeviceType_MINI_PRO:
            case DeviceTypeModel.DeviceType_VDE_MINI:
            case DeviceTypeModel.DeviceType_BRAZIL_MINI:
            case DeviceTypeModel.DEVICE_TYPE_KO_MINI:
            case DeviceTypeModel.DeviceType_MINI_CN:
                // Starts in the off state; only the exact, case-sensitive string "open" switches
                // it on, so null, "OPEN" or "close" all give PlugOff.
                SwitchStatus switchStatus = new PlugOff();
                if (persentState != null && persentState.equals("open")) {
                    switchStatus = new PlugOn();
                }
                deviceStatus = new PlugStatus(switchStatus);
                break;

            case DeviceTypeModel.DeviceType_KIT_PRO:
                // Reuses the switchStatus variable declared in the plug case, since switch cases
                // share one scope; wrapping that case in braces would break this and the light
                // case.
                switchStatus = new Disarm();
                if (persentState != null && persentState.equals("open")) {
                    switchStatus = new Alarming();
                }
                deviceStatus = new AlarmStatus(switchStatus);
                ((AlarmStatus) deviceStatus).setHasTrigger(message);
                break;
            case DeviceTypeModel.DeviceType_KLIGHT:
            case DeviceTypeModel.DEVICE_TYPE_LIGHT_ZAPPER:
            case DeviceTypeModel.DeviceType_KBULB:
                switchStatus = new LightOff();
                if (persentState != null && persentState.equals("open")) {
                    switchStatus = new LightOn();
                }
                deviceStatus = new LightStatus(switchStatus);
                ((LightStatus) deviceStatus).setStatus(message);
                break;
            default:
                deviceStatus = new NoneStatus();
                break;
        }

        return deviceStatus;
    }

    /**
     * The switch holds only a default branch, so every call returns a new NoneStatus whatever the
     * sub-type or message.
     */
    public static DeviceStatus provideRemoteControlStatus(int deviceSubType, String message) {
        DeviceStatus deviceStatus;
        switch (deviceSubType) {
            default:
                deviceStatus = new NoneStatus();

        }
        return deviceStatus;
    }


    /**
     * Ignores both class arguments and always returns a plug status in the on state.
     */
    public static DeviceStatus provideDefaultZigBeeDeviceStatus(int deveceClass, int deviceSubClass) {
        DeviceStatus deviceStatus = null;
        deviceStatus = new PlugStatus(new PlugOn());
        return deviceStatus;
    }

    /**
     * Plug and flash codes read only switchState. Sensor, switch-button, alarm-detector and
     * door-lock codes ignore switchState and parse message with context instead.
     */
    public static DeviceStatus provideZigBeeDeviceStatus(Context context, int deviceSubClass, String switchState, String message) {
        DeviceStatus deviceStatus = null;

        RecordStatus recordStatus;
        SwitchStatus switchStatus;
        String faultCode = "0";
        int value = 0;

        switch (deviceSubClass) {

            // The motion, door and env sensor cases share one pattern: create the record status,
            // let it parse the message, then wrap it in DataSensorStatus.
            case 201: //人体红红外传感器
                recordStatus = new MotionSensorStatus();
                recordStatus.parseMessageFromMinaBack(context, message);
                deviceStatus = new DataSensorStatus(recordStatus);
                break;
            case 202:  //门磁
                recordStatus = new DoorSensorStatus();
                recordStatus.parseMessageFromMinaBack(context, message);
                deviceStatus = new DataSensorStatus(recordStatus);
                break;
            case 203: //env 传感器
                recordStatus = new EnvSensorStatus();
                recordStatus.parseMessageFromMinaBack(context, message);
                deviceStatus = new DataSensorStatus(recordStatus);
                break;


            case 204:
            case 205:
            case 206:
            case 209:
            case 222:
            case 223:
            case 228:
                // Uses the same rule as provideDeviceStatus: PlugOn only for the exact string
                // "open".
                switchStatus = new PlugOff();
                if (switchState != null && switchState.equals("open")) {
                    switchStatus = new PlugOn();
                }
                deviceStatus = new PlugStatus(switchStatus);
                break;

            case 208:
                // Keeps the defaults for messages that yield no second field; for example, null,
                // "&&" or "x&" (which splits into one field) give fault code "0" and value 0.
                faultCode = "0";
                value = 0;
                // message is '&'-separated; the second field carries the motor state code
                if (message != null && !"&&".equals(message) && message.split("&").length > 1) {
                    faultCode = message.split("&")[1];
                    try {
                        // value keeps the raw number; for a non-numeric field such as "x&abc",
                        // value stays 0 while faultCode is still remapped below, here to "1".
                        value = Integer.parseInt(faultCode);
                    } catch (Exception NumberFormatException) {
                    }

                    // Remaps the raw code: "0" becomes "3", "101" or "103" become "0", and any
                    // other text becomes "1". For example, "m&101" yields faultCode "0" with value
                    // 101.
                    if ("0".equals(faultCode)) {
                        faultCode = "3";
                    } else if ("101".equals(faultCode) || "103".equals(faultCode)) {
                        faultCode = "0";
                    } else {
                        faultCode = "1";
                    }
                }
                deviceStatus = new MotorStatus(faultCode, value, new MotorControlWithProgress());

                break;
            case 224:
            case 225:
            case 226:
                // These motor codes ignore both switchState and message; the fault code is empty
                // rather than "0".
                deviceStatus = new MotorStatus("", 0, new MotorControlCommon());

                break;
            case 217:
                // The switch button is parsed from the message and wrapped exactly like the data
                // sensors.
                recordStatus = new SwitchButtonStatus();
                recordStatus.parseMessageFromMinaBack(context, message);
                deviceStatus = new DataSensorStatus(recordStatus);
                break;
            case 218:
            case 219:
            case 220:
            case 221:
            case 227:
                // Parsed like the data sensors but wrapped in AlarmDetectorStatus instead of
                // DataSensorStatus.
                recordStatus = new AlarmSensorStatus();
                recordStatus.parseMessageFromMinaBack(context, message);
                deviceStatus = new AlarmDetectorStatus(recordStatus);
                break;
            case 230:
            case 231:
                // The flash status takes a boolean directly, true only when switchState is exactly
                // "open".
                deviceStatus = new FlashStatus(switchState != null && switchState.equals("open"));
                break;
            case 232:
                DoorLockStatus doorLockStatus = new DoorLockStatus();
                // The door lock parses its own message and is then wrapped in DataSensorStatus,
                // like the sensor cases.
                doorLockStatus.parseMessageFromMinaBack(context, message);
                deviceStatus = new DataSensorStatus(doorLockStatus);

                break;

            default:
                // Any code without a case here, such as 207, 210 to 216 or 229, gives a
                // NoneStatus.
                deviceStatus = new NoneStatus();
                break;
        }
        return deviceStatus;
    }

}
