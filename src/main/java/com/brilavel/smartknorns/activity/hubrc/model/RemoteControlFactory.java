/*
 * Builds the SuperRemoteControl subclass that matches a numeric type code and fills in its ids,
 * hub MAC, password, brand and naming fields. The two createByModel overloads start from a stored
 * RemoteControlModel: one takes the password from the local device and the other from a Share
 * record. create starts from raw values instead. All three use newInstance for the type switch and
 * return null when it finds no match.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlAir;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlCurtain;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlDVD;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlGarage;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlLight;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlTV;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlUniversalIR;
import com.brilavel.smartknorns.activity.hubrc.model.vo.RemoteControlUniversalRF;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.ixnera.model.room_dao.db.Share;

public class RemoteControlFactory {
    public static SuperRemoteControl createByModel(Context c, RemoteControlModel rc) {
        if (rc != null) {
            // An unrecognised type returns null before any lookup is made.
            SuperRemoteControl rcService = newInstance(rc.getType(), rc.getPort());
            if (rcService == null)
                return rcService;
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(c, rc.getId());
            // The id comes from a matching shortcut when one exists; otherwise it keeps the new
            // object's default.
            if (shortcutModel != null)
                rcService.setId(shortcutModel.getId());
            rcService.setLocalDataId(rc.getId());
            rcService.setSuperDeviceMac(rc.getMac());
            DeviceModel device = DeviceDao.getDeviceByMac(c, rc.getMac());
            // The local device's password wins; the control record's own password is used only
            // when the device is not stored.
            rcService.setSuperDevicePwd(device != null ? device.getPassword() : rc.getPassword());
            rcService.setBrandId(rc.getBrand());
            rcService.setBrandType(rc.getBrandType());
            // dname must contain an underscore, and its second "_"-separated part becomes the
            // remote control id, e.g. "x_42_y" gives "42".
            String[] rcUid = rc.getDname().split("_");
            rcService.setRemoteControlId(rcUid[1]);
            rcService.setExtraInfo(rc.getModel() + "");
            rcService.setRcInfoName(rc.getDname());
            return rcService;
        } else
            return null;
    }

    public static SuperRemoteControl createByModel(Context c, RemoteControlModel rc, Share share) {
        if (rc != null && share != null) {
            SuperRemoteControl rcService = newInstance(rc.getType(), rc.getPort());
            if (rcService == null)
                return rcService;
            // Here the share's id takes the place of the shortcut lookup, and the share's password
            // takes the place of the device lookup.
            rcService.setId(share.getId());
            rcService.setLocalDataId(rc.getId());
            rcService.setSuperDeviceMac(rc.getMac());
            rcService.setSuperDevicePwd(share.getDevicePassword());
            rcService.setBrandId(rc.getBrand());
            rcService.setBrandType(rc.getBrandType());
            String[] rcUid = rc.getDname().split("_");
            rcService.setRemoteControlId(rcUid[1]);
            rcService.setExtraInfo(rc.getModel() + "");
            rcService.setRcInfoName(rc.getDname());
            return rcService;
        } else
            return null;
    }

    public static SuperRemoteControl create(Context c, int type, String mac, int remoteId, String brandId, String brandType, int port, String extraInfo) {
        SuperRemoteControl rc = newInstance(type, port);
        if (rc == null)
            return rc;
        rc.setBrandId(brandId);
        rc.setBrandType(brandType);
        rc.setRemoteControlId(remoteId + "");
        rc.setLocalDataId(remoteId);
        // The info name is the subclass's device prefix followed directly by the numeric id.
        rc.setRcInfoName(rc.getDevicePrefix() + remoteId);
        rc.setSuperDeviceMac(mac);
        DeviceModel d = DeviceDao.getDeviceByMac(c, mac);
        if (d != null)
            rc.setSuperDevicePwd(d.getPassword());
        rc.setExtraInfo(extraInfo);
        // This call sets the final password and overrides the one set just above: the device's
        // password if stored, else the literal "nopassword".
        rc.setSuperDevicePwd(d != null ? d.getPassword() : "nopassword");
        return rc;
    }

    private static SuperRemoteControl newInstance(int type, int port) {
        SuperRemoteControl rc;
        switch (type) {
            case 1:
                rc = new RemoteControlAir();
                break;
            case 2:
                rc = new RemoteControlTV();
                break;
            case 3:
                rc = new RemoteControlCurtain();
                break;
            case 4:
                // Type 4 splits on port: 3031 builds RemoteControlUniversalIR and any other port
                // RemoteControlUniversalRF.
                if (port == 3031) {
                    rc = new RemoteControlUniversalIR();
                } else {
                    rc = new RemoteControlUniversalRF();
                }
                break;
            case 14:
                rc = new RemoteControlLight();
                break;
            case 13:
                rc = new RemoteControlDVD();
                break;
            case 9:
                rc = new RemoteControlGarage();
                break;
            // Any type not listed yields null, which each public method passes back to its caller.
            default:
                rc = null;
        }
        return rc;
    }
}
