/*
 * Pairs a device with the name of the room it sits in, for display. The constructor resolves the
 * name once from RoomDao using the device's room id, so a later room rename is not picked up
 * unless setRoomName is called. The getters fall back to a camera image and an empty name when no
 * device is present.
 */
package com.brilavel.smartknorns.home.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.util.CommonUtil;
import com.valvato.smartplugcronus.R;

public class RoomDeviceVO {

    private String roomName;

    private DeviceCore deviceCore;

    public RoomDeviceVO(Context context, DeviceCore deviceCore) {

        this.deviceCore = deviceCore;

        // With a null device or no matching room, roomName stays null.
        if (deviceCore != null) {
            RoomModel roomModel = RoomDao.findRoomByRoomId(context, deviceCore.getRoomId());
            if (roomModel != null) {
                roomName = roomModel.getName();
            }
        }
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public DeviceCore getDeviceCore() {
        return deviceCore;
    }

    public void setDeviceCore(DeviceCore deviceCore) {
        this.deviceCore = deviceCore;
    }

    /**
     * Icon order: first a named mipmap from the device's icon string, then the static device
     * type's shortcut icon, then the camera image. For example, an empty icon string with no
     * static info gives home_img_camera.
     */
    public int getDeviceImage(Context context) {
        if (deviceCore != null){
            String deviceIcon = deviceCore.getDeviceIcon();
            if (deviceIcon !=null && !deviceIcon.isEmpty()){
                return CommonUtil.INSTANCE.getMipmapResourceByName(context, deviceCore.getDeviceIcon());
            } else {
                IDeviceStatic iDeviceStatic = deviceCore.getiDeviceStatic();
                if(iDeviceStatic!=null){
                    return iDeviceStatic.getHomeShortCutIcon();
                }
            }
        }
        return R.mipmap.home_img_camera;
    }

    public String getDeviceName() {
        if (deviceCore != null){
            return deviceCore.getDeviceName();
        }
        return "";
    }
}
