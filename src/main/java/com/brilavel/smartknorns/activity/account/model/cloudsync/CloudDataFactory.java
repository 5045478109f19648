/*
 * Chooses which cloud-sync handler subclass to build for an item of cloud data, based on numeric
 * device types, remote-control type strings or group type strings. The three shortcut overloads
 * share one mapping for a device DTO, a home-list device and a shared-device entry. They differ
 * only in whether devtype arrives as a string that must be parsed. Each call returns a new handler
 * object, and callers must handle the null that the shortcut methods return for rejected entries.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.account.vo.DeviceGroupVO;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.ixnera.model.network.response.GetHomeListResponse;
import com.ixnera.model.network.response.SharedDeviceListResponse;

public class CloudDataFactory {

    /**
     * Maps local remote-control types: 3 gives the extra-info variant, 4 the universal one, and
     * any other value the common one.
     */
    public static CloudRemoteControl createCloudRemoteControl(RemoteControlModel remoteControlModel) {
        int deviceType = remoteControlModel.getType();
        if (deviceType == 3) {
            return new CloudRemoteControlWithExtraInfo();
        } else if (deviceType == 4) {
            return new CloudRemoteControlUniversal();
        } else {
            return new CloudRemoteControlCommon();
        }
    }

    /**
     * An empty MAC yields null. devtype is parsed with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException. Below 100, a MAC that contains '#' or a type of zero or less
     * yields null. Otherwise the ranges decide: "250" gives ZigBee, "350" a remote control, "406"
     * a group and "1305" the V2 remote control, while "150" or "700" fall through to the plain
     * device handler.
     */
    public static CloudShortCut createCloudShortCutByCloudData(DeviceDTO device) {
        if ("".equals(device.getDevicemac())) {
            return null;
        }

        int deviceType = Integer.parseInt(device.getDevtype());
        if (deviceType < 100) {

            if (device.getDevicemac().contains("#")) {
                return null;
            }

            if(deviceType <= 0){
                return null;
            }


            return new CloudShortCutDevice();
        } else if (deviceType >= 200 && deviceType < 300) {
            return new CloudShortCutZigBee();
        } else if (deviceType >= 300 && deviceType < 400) {
            return new CloudShortCutRemoteControl();
        } else if (deviceType == 500) {
            return new CloudShortCutCamera();
        } else if (deviceType == 406) {
            return new CloudGroupShortCutDevice();
        }else if (deviceType >= 1300 && deviceType < 1400) {
            return new CloudShortCutRemoteControlV2();
        } else {
            return new CloudShortCutDevice();
        }
    }

    /**
     * Same mapping as the DeviceDTO overload, for a device taken from the home-list response.
     */
    public static CloudShortCut createCloudShortCutByCloudData(GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device deviceDTO) {
        if ("".equals(deviceDTO.getDevicemac())) {
            return null;
        }

        int deviceType = Integer.parseInt(deviceDTO.getDevtype());
        if (deviceType < 100) {

            if (deviceDTO.getDevicemac().contains("#")) {
                return null;
            }

            if(deviceType <= 0){
                return null;
            }


            return new CloudShortCutDevice();
        } else if (deviceType >= 200 && deviceType < 300) {
            return new CloudShortCutZigBee();
        } else if (deviceType >= 300 && deviceType < 400) {
            return new CloudShortCutRemoteControl();
        } else if (deviceType == 500) {
            return new CloudShortCutCamera();
        } else if (deviceType == 406) {
            return new CloudGroupShortCutDevice();
        }else if (deviceType >= 1300 && deviceType < 1400) {
            return new CloudShortCutRemoteControlV2();
        } else {
            return new CloudShortCutDevice();
        }
    }

    /**
     * Same mapping again, but devtype is already an int here, so there is no parse step to fail.
     */
    public static CloudShortCut createCloudShortCutByCloudData(SharedDeviceListResponse.Device deviceDTO) {
        if ("".equals(deviceDTO.getDevicemac())) {
            return null;
        }

        int deviceType = deviceDTO.getDevtype();
        if (deviceType < 100) {

            if (deviceDTO.getDevicemac().contains("#")) {
                return null;
            }

            if(deviceType <= 0){
                return null;
            }


            return new CloudShortCutDevice();
        } else if (deviceType >= 200 && deviceType < 300) {
            return new CloudShortCutZigBee();
        } else if (deviceType >= 300 && deviceType < 400) {
            return new CloudShortCutRemoteControl();
        } else if (deviceType == 500) {
            return new CloudShortCutCamera();
        } else if (deviceType == 406) {
            return new CloudGroupShortCutDevice();
        }else if (deviceType >= 1300 && deviceType < 1400) {
            return new CloudShortCutRemoteControlV2();
        } else {
            return new CloudShortCutDevice();
        }
    }

    /**
     * The exact value "universal" is tested first, so it takes priority over the '#' check; any
     * other string that contains '#', such as "a#b", gets the extra-info variant.
     */
    public static CloudRemoteControl createCloudRemoteControlByCloudData(RemoteControlDTO remoteControlDTO) {
        if ("universal".equals(remoteControlDTO.getRctype())) {
            return new CloudRemoteControlUniversal();
        } else if (remoteControlDTO.getRctype().contains("#")) {
            return new CloudRemoteControlWithExtraInfo();
        } else {
            return new CloudRemoteControlCommon();
        }
    }

    public static CloudRemoteControl createCloudRemoteControlByCloudData(GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice remoteDevice) {
        if ("universal".equals(remoteDevice.getRctype())) {
            return new CloudRemoteControlUniversal();
        } else if (remoteDevice.getRctype().contains("#")) {
            return new CloudRemoteControlWithExtraInfo();
        } else {
            return new CloudRemoteControlCommon();
        }
    }

    /**
     * The group type is compared as a string: only "406" gives the KBulb group, and every other
     * value, "403" included, gives the KLight group.
     */
    public static CloudDeviceGroup createCloudDeviceGroupByCloudData(DeviceGroupVO deviceGroupVO) {
        if (deviceGroupVO.getType().equals("406")) {
            return new CloudKBulbGroup();
        } else {
            return new CloudKLightGroup();
        }
    }
}
