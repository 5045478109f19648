/*
 * Maps numeric device type codes to IDeviceStatic descriptors, creating a new instance on every
 * call. newInstance covers the current codes: listed codes from 201 to 232 build ZigBee-package
 * classes, and 1301 to 1312 build remote-control-package classes. newRemoteControlInstance maps
 * the small type codes of older remote records, and the port decides between IR and RF universal
 * remotes. The two-argument newInstance wraps the first and adds a gang position for multi-gang
 * wall switches. DeviceCoreFactory picks the core subclass from these results, for instance by
 * testing for IZigBeeDeviceStatic.
 */
package com.brilavel.smartknorns.base.model;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.model.device.DhCamera;
import com.brilavel.smartknorns.base.model.device.HubRC;
import com.brilavel.smartknorns.base.model.device.HubRCL;
import com.brilavel.smartknorns.base.model.device.KBulb;
import com.brilavel.smartknorns.base.model.device.KBulbGroup;
import com.brilavel.smartknorns.base.model.device.KLight;
import com.brilavel.smartknorns.base.model.device.Kit;
import com.brilavel.smartknorns.base.model.device.KitPrime;
import com.brilavel.smartknorns.base.model.device.KitPro;
import com.brilavel.smartknorns.base.model.device.MiniBr;
import com.brilavel.smartknorns.base.model.device.MiniEu;
import com.brilavel.smartknorns.base.model.device.MiniK;
import com.brilavel.smartknorns.base.model.device.MiniKo;
import com.brilavel.smartknorns.base.model.device.MiniPro;
import com.brilavel.smartknorns.base.model.device.MiniUS;
import com.brilavel.smartknorns.base.model.device.Zapper;
import com.brilavel.smartknorns.base.model.remotecontrol.AirConditional;
import com.brilavel.smartknorns.base.model.remotecontrol.Curtain;
import com.brilavel.smartknorns.base.model.remotecontrol.DVD;
import com.brilavel.smartknorns.base.model.remotecontrol.Garage;
import com.brilavel.smartknorns.base.model.remotecontrol.IRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.Light;
import com.brilavel.smartknorns.base.model.remotecontrol.RFUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlAC;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainHorizontal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlCurtainVertical;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlDVD;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlFan;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlGarage;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlLight;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlRFUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlSTB;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlTV;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlTVBox;
import com.brilavel.smartknorns.base.model.remotecontrol.TV;
import com.brilavel.smartknorns.base.model.zigbee.Curtain1GPanel;
import com.brilavel.smartknorns.base.model.zigbee.Curtain2GPanel;
import com.brilavel.smartknorns.base.model.zigbee.CurtainZigBee;
import com.brilavel.smartknorns.base.model.zigbee.DimmerPanel;
import com.brilavel.smartknorns.base.model.zigbee.DoorLock;
import com.brilavel.smartknorns.base.model.zigbee.DoorSensor;
import com.brilavel.smartknorns.base.model.zigbee.EnvironmentalSensor;
import com.brilavel.smartknorns.base.model.zigbee.GasSensor;
import com.brilavel.smartknorns.base.model.zigbee.IndoorSiren;
import com.brilavel.smartknorns.base.model.zigbee.MiniZigBee;
import com.brilavel.smartknorns.base.model.zigbee.MotionSensor;
import com.brilavel.smartknorns.base.model.zigbee.SOSSwitchPanel;
import com.brilavel.smartknorns.base.model.zigbee.Scenes3GPanel;
import com.brilavel.smartknorns.base.model.zigbee.Scenes4GPanel;
import com.brilavel.smartknorns.base.model.zigbee.Shortcut3GPanel;
import com.brilavel.smartknorns.base.model.zigbee.SmokeSensor;
import com.brilavel.smartknorns.base.model.zigbee.SwitchButton;
import com.brilavel.smartknorns.base.model.zigbee.WallSwitch1G;
import com.brilavel.smartknorns.base.model.zigbee.WallSwitch2G;
import com.brilavel.smartknorns.base.model.zigbee.WallSwitch3G;
import com.brilavel.smartknorns.base.model.zigbee.WaterSensor;
import com.brilavel.smartknorns.base.model.zigbee.WindowPusherPanel;
import com.brilavel.smartknorns.base.model.zigbee.XBPlug10A;
import com.brilavel.smartknorns.base.model.zigbee.XBPlug16A;

/**
 * Description: 设备静态工厂方法
 */

public class DeviceStaticFactory {

    /**
     * Each listed code builds one descriptor. Code 0 is the only input that returns null. Any
     * unlisted code, such as 7, 207 or a negative value, falls to the default MiniUS. Case order
     * has no effect, but a new label must not repeat an existing one.
     */
    public static IDeviceStatic newInstance(int deviceType) {
        // Left null for code 0, so callers passing 0 get no descriptor.
        IDeviceStatic iDeviceStatic = null;
        switch (deviceType) {
            // Breaks out before any assignment, which keeps the null result for 0 distinct from
            // the MiniUS default.
            case 0:
                break;
            case 63:
                iDeviceStatic = new Zapper();
                break;
            case 12:
                iDeviceStatic = new MiniEu();
                break;
            case 14:
                iDeviceStatic = new MiniBr();
                break;
            case 17:
                iDeviceStatic = new MiniKo();
                break;
            case 18:
                iDeviceStatic = new MiniK();
                break;
            case 20:
                iDeviceStatic = new KitPrime();
                break;
            case 19:
                iDeviceStatic = new KitPro();
                break;
            case 13:
                iDeviceStatic = new HubRC();
                break;
            case 9:
                iDeviceStatic = new Kit();
                break;
            case 65:
                iDeviceStatic = new KBulb();
                break;
            case 60:
                iDeviceStatic = new KLight();
                break;
            case 406:
                iDeviceStatic = new KBulbGroup();
                break;
            // 208 and 209 sit apart from the other 2xx cases here but also build ZigBee-package
            // classes.
            case 208:
                iDeviceStatic = new CurtainZigBee();
                break;
            case 500:
                iDeviceStatic = new DhCamera();
                break;
            case 66:
                iDeviceStatic = new HubRCL();
                break;


            case 209:
                iDeviceStatic = new MiniZigBee();
                break;
            case 4:
                iDeviceStatic = new MiniPro();
                break;
            // Codes 201 to 206 and 217 to 232 map to ZigBee-package descriptors. 207 and 210 to
            // 216 are not listed, so they become MiniUS.
            case 201:
                iDeviceStatic = new MotionSensor();
                break;
            case 202:
                iDeviceStatic = new DoorSensor();
                break;
            case 203:
                iDeviceStatic = new EnvironmentalSensor();
                break;
            case 204:
                iDeviceStatic = new WallSwitch1G();
                break;
            case 205:
                iDeviceStatic = new WallSwitch2G();
                break;
            case 206:
                iDeviceStatic = new WallSwitch3G();
                break;
            case 217:
                iDeviceStatic = new SwitchButton();
                break;
            case 218:
                iDeviceStatic = new WaterSensor();
                break;
            case 219:
                iDeviceStatic = new SmokeSensor();
                break;
            case 220:
                iDeviceStatic = new GasSensor();
                break;
            case 232:
                iDeviceStatic = new DoorLock();
                break;
            case 221:
                iDeviceStatic = new IndoorSiren();
                break;
            case 222:
                iDeviceStatic = new XBPlug10A();
                break;
            case 223:
                iDeviceStatic = new XBPlug16A();
                break;
            case 224:
                iDeviceStatic = new Curtain1GPanel();
                break;
            case 225:
                iDeviceStatic = new Curtain2GPanel();
                break;
            case 226:
                iDeviceStatic = new WindowPusherPanel();
                break;
            case 227:
                iDeviceStatic = new SOSSwitchPanel();
                break;
            case 228:
                iDeviceStatic = new DimmerPanel();
                break;
            case 229:
                iDeviceStatic = new Shortcut3GPanel();
                break;
            case 230:
                iDeviceStatic = new Scenes3GPanel();
                break;
            case 231:
                iDeviceStatic = new Scenes4GPanel();
                break;
            // Codes 1301 to 1312 map to remote-control descriptors. 1312 appears before 1310 and
            // 1311, which does not change the mapping.
            case 1301:
                iDeviceStatic = new RemoteControlAC();
                break;
            case 1302:
                iDeviceStatic = new RemoteControlFan();
                break;
            case 1303:
                iDeviceStatic = new RemoteControlDVD();
                break;
            case 1304:
                iDeviceStatic = new RemoteControlLight();
                break;
            case 1305:
                iDeviceStatic = new RemoteControlTVBox();
                break;
            case 1306:
                iDeviceStatic = new RemoteControlTV();
                break;
            case 1307:
                iDeviceStatic = new RemoteControlSTB();
                break;
            case 1308:
                iDeviceStatic = new RemoteControlIRUniversal();
                break;
            case 1309:
                iDeviceStatic = new RemoteControlCurtainHorizontal();
                break;
            case 1312:
                iDeviceStatic = new RemoteControlCurtainVertical();
                break;
            case 1310:
                iDeviceStatic = new RemoteControlGarage();
                break;
            case 1311:
                iDeviceStatic = new RemoteControlRFUniversal();
                break;
            // An unrecognized stored type still gets a MiniUS descriptor rather than null.
            default:
                iDeviceStatic = new MiniUS();
                break;
        }
        return iDeviceStatic;
    }

    /**
     * Serves the older remote-control records and never returns null, because every unlisted type,
     * 0 included, falls to TV. The port matters only for type 4: port 3031 gives IRUniversal, and
     * any other port, such as 3030, gives RFUniversal. These codes are separate from newInstance's
     * codes, so 9 means Garage here but Kit there.
     */
    public static IDeviceStatic newRemoteControlInstance(int deviceType, int port) {
        // Declared without a value; every switch branch, including default, assigns it.
        IDeviceStatic iDeviceStatic;
        switch (deviceType) {
            case 1:
                iDeviceStatic = new AirConditional();
                break;
            case 9:
                iDeviceStatic = new Garage();
                break;
            case 3:
                iDeviceStatic = new Curtain();
                break;
            case 4:
                if (port == 3031) {
                    iDeviceStatic = new IRUniversal();
                } else {
                    iDeviceStatic = new RFUniversal();
                }
                break;
            case 13:
                iDeviceStatic = new DVD();
                break;
            case 14:
                iDeviceStatic = new Light();
                break;
            default:
                iDeviceStatic = new TV();
                break;
        }
        return iDeviceStatic;
    }

    /**
     * Builds the plain descriptor first. Then, for WallSwitch2G and WallSwitch3G only, it stores
     * the suffix as the gang position. For example, type 205 with suffix 2 gives a WallSwitch2G at
     * position 2. Every other descriptor, WallSwitch1G included, ignores the suffix.
     */
    public static IDeviceStatic newInstance(int deviceType, int suffix) {
        IDeviceStatic iDeviceStatic = newInstance(deviceType);
        // Guards type code 0, for which newInstance returns null.
        if (iDeviceStatic != null) {
            // instanceof also matches subclasses, so a subclass of either switch class would
            // receive the position too.
            if (iDeviceStatic instanceof WallSwitch2G) {
                ((WallSwitch2G) iDeviceStatic).setPosition(suffix);
            } else if (iDeviceStatic instanceof WallSwitch3G) {
                ((WallSwitch3G) iDeviceStatic).setPosition(suffix);
            }
        }
        return iDeviceStatic;
    }
}
