/*
 * Sends learn, check, quit, emit, cloud-emit, key-delete and delete commands for one stored remote
 * control through Smart2Thread. The constructor fixes the port and the address (the control's MAC
 * at the XMPP server). It then loads either a Share record, when shareId is positive, or the local
 * DeviceModel, and every command takes its password from whichever was loaded. Each command string
 * has the shape wan_phone%phoneMac%password%body%suffix, and the share path passes an extra true
 * to Smart2Thread. switchControlModel points the instance at another control without rebuilding
 * it.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

public class RemoteControl {
    private Context context;
    private Handler handler;
    private String phoneMac;
    private String mDeviceMac;
    private RemoteControlModel mControlModel;
    private DeviceModel mDeviceModel;
    private Share mShareModel;
    /**
     * A positive value selects the share path in every command method; zero or less selects the
     * local device.
     */
    private int shareId;
    private int mPort;
    private String address;

    public RemoteControl(Context context, Handler handler, String phoneMac, RemoteControlModel remoteControl, int shareId) {
        this.context = context;
        this.mControlModel = remoteControl;
        this.mDeviceMac = remoteControl.getMac();
        this.shareId = shareId;
        if (shareId > 0) {
            // With shareId above 0 mDeviceModel stays null, and otherwise mShareModel stays null.
            mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(shareId);
        } else {
            // On this path the device must be stored locally, since every command reads its
            // password without a null check.
            mDeviceModel = DeviceDao.getDeviceByMac(context, mDeviceMac);
        }
        this.phoneMac = phoneMac;
        this.handler = handler;
        mPort = mControlModel.getPort();
        address = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
    }

    /**
     * The body is operate#port#learn#dname#key, so the key number is the last field before %uart.
     */
    public void learn(int key) {
        if (shareId > 0) {//代表此红外设备为分享设备
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%operate#" + mPort + "#learn#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%operate#" + mPort + "#learn#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    /**
     * This has the same layout as learn, except the first body field is check instead of operate.
     */
    public void check(int key) {
        if (shareId > 0) {
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%check#" + mPort + "#learn#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%check#" + mPort + "#learn#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    /**
     * quit sends only the port, with no control name or key.
     */
    public void quit() {
        if (shareId > 0) {
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%operate#" + mPort + "#quit%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%operate#" + mPort + "#quit%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    public void emitCode(int key) {
        if (shareId > 0) {
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%operate#" + mPort + "#emit#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%operate#" + mPort + "#emit#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    /**
     * Unlike the other commands, this one sends the brand type and a caller-supplied code, and it
     * ends in %ircode_req rather than %uart.
     */
    public void emitCloudCode(String code) {
        if (shareId > 0) {
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%operate#" + mPort + "#emitcode#" + mControlModel.getBrandType() + "#" + code
                    + "%ircode_req";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%operate#" + mPort + "#emitcode#" + mControlModel.getBrandType() + "#" + code
                    + "%ircode_req";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    /**
     * deletekey names the control and the key.
     */
    public void deleteCode(int key) {
        if (shareId > 0) {
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%operate#" + mPort + "#deletekey#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%operate#" + mPort + "#deletekey#" + mControlModel.getDname() + "#" + key + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    /**
     * delete names the control but sends no key.
     */
    public void delete() {
        if (shareId > 0) {
            String cmd = "wan_phone%" + phoneMac + "%" + mShareModel.getDevicePassword() +
                    "%operate#" + mPort + "#delete#" + mControlModel.getDname() + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mShareModel, "", null, true);
            st.start();
        } else {
            String cmd = "wan_phone%" + phoneMac + "%" + mDeviceModel.getPassword() +
                    "%operate#" + mPort + "#delete#" + mControlModel.getDname() + "%uart";
            Smart2Thread st = new Smart2Thread(cmd, address, context, phoneMac, handler, mDeviceModel, "", null);
            st.start();
        }
    }

    /**
     * Only the device model is reloaded here. shareId and mShareModel keep their constructor
     * values, so on the share path commands still use the original share's password with the new
     * control's port and address.
     */
    public void switchControlModel(RemoteControlModel remoteControlModel) {
        this.mControlModel = remoteControlModel;
        this.mDeviceMac = remoteControlModel.getMac();
        // The address is rebuilt from the new control's MAC.
        address = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
        mDeviceModel = DeviceDao.getDeviceByMac(context, mDeviceMac);
        mPort = mControlModel.getPort();
    }

    /**
     * Returns "0" when no control model is set.
     */
    public String getControlModelBrandType() {
        if (mControlModel == null)
            return "0";
        return mControlModel.getBrandType();
    }
}
