/*
 * Wraps one ZigBeeDevice as a DeviceCore so shared device code can name it, find its home-screen
 * shortcut and remove it from the hub. The default name comes from the IDeviceStatic handed to the
 * superclass. The shortcut lookup goes through the device-node table and then the shortcut table,
 * keyed by hub MAC and long address. Removal is a network call whose result becomes either the
 * success or the failure branch of the remove callback.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserDeviceDTO;
import com.valvato.smartplugcronus.R;

public class ZigBeeDeviceCore extends DeviceCore {

    /**
     * Set once in the constructor; its MAC and long address are the keys for the shortcut lookup.
     */
    private ZigBeeDevice mZigBeeDevice;

    public ZigBeeDeviceCore(IDeviceStatic iDeviceStatic, ZigBeeDevice _zigBeeDevice) {
        super(iDeviceStatic);
        this.mZigBeeDevice = _zigBeeDevice;
    }

    public ZigBeeDevice getZigBeeDevice() {
        return mZigBeeDevice;
    }

    @Override
    public String getDeviceInitDefaultName(Context context) {
        // Resolves the string resource id supplied by iDeviceStatic through the given context, so
        // the text follows the app's current locale.
        return context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultTitle());
    }

    @Override
    public ShortcutModel getShortCutModel(Context context) {
        // A node matches only when both the hub MAC and the device long address agree; if none is
        // stored, the method returns null without querying the shortcut table.
        DeviceNodeModel deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, mZigBeeDevice.getDeviceMac(), mZigBeeDevice.getLongAddress());
        if (null != deviceNodeModel) {
            return ShortcutDao.getShortcutByDeviceNode(context, deviceNodeModel);
        }
        return null;
    }


    @Override
    public SaveUserDeviceDTO trans2SaveUserDeviceDTO(Context context) {
        return null;
    }

    @Override
    public void saveDevice(Context context, SaveDeviceCallback saveDeviceCallback) {

    }

    @Override
    public void delete(Context context) {

    }

    @Override
    public void replaceDevice(Context context, int buttonPosition, RemoteControlCore remoteControlCore, SaveDeviceCallback callback) {

    }

    public void removeFromDevice(final Context context, final DeviceShortCutVO.RemoveDeviceCallback callback) {
        // Passes this whole core to the service; each response or error calls exactly one of
        // onRemoved or onRemoveFailed.
        KUserServiceImpl.getInstance(context).removeZigBeeDevices(this, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                // A false result is reported as a failure with the shared timeout text rather than
                // with a server message.
                if (response.get()) {
                    callback.onRemoved();
                } else {
                    callback.onRemoveFailed(context.getResources().getString(R.string.common_timeout));
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo info) {
                // Transport or server errors forward their own message, resolved against the same
                // context.
                callback.onRemoveFailed(info.getErrorMessage(context));

            }
        });
    }
}
