/*
 * Asynchronous contract for home management: fetching a home's device shortcuts; saving, updating
 * and removing homes and rooms; assigning devices to rooms and ordering them; binding and
 * unbinding host devices; arming; scene syncing; and notification registration. Every operation
 * except listenerHome and syncSceneLists reports through IHomeManagerCallback, which delivers
 * either a typed result or a ResponseErrorInfo.
 */
package com.brilavel.smartknorns.home.interefaces;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.home.model.vo.HomeVO;
import com.brilavel.smartknorns.home.model.vo.RoomDeviceVO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

import java.util.List;

public interface IHomeService {


    /**
     * homeId is an int here, as in removeHome and registerNotification, while bindHostDevice takes
     * it as a String.
     */
    void getHomeRoomDevices(Context context, int homeId, IHomeManagerCallback<List<DeviceShortCutVO>> callback);


    /**
     * Returns its result directly instead of through a callback.
     */
    boolean listenerHome(Context context);

    void syncSceneLists(Context context);


    void saveHome(Context context, HomeVO space, IHomeManagerCallback<HomeVO> callback);

    void saveRoom(Context context, RoomVO roomVO, IHomeManagerCallback<RoomVO> callback);

    void saveUserDeviceList(Context context, RoomVO roomVO, List<DeviceCore> list, IHomeManagerCallback<Boolean> callback);

    void syncSceneList(Context context, IHomeManagerCallback<Boolean> callback);

    void saveRoomList(Context context, List<RoomVO> roomVOList, IHomeManagerCallback<Boolean> callback);


    void updateRoomDeviceList(Context context, List<RoomDeviceVO> selectedList, IHomeManagerCallback<Boolean> callback);

    void updateHome(Context context, HomeVO homeVO, IHomeManagerCallback<HomeVO> callback);

    void removeHome(Context context, int homeId, IHomeManagerCallback<Boolean> callback);

    void setHostArmState(Context context, IHomeManagerCallback<Boolean> callback);


    void updateRoom(Context context, RoomVO roomVO, IHomeManagerCallback<RoomVO> callback);


    /**
     * Rooms are removed by a String id, while removeHome takes an int id.
     */
    void removeRoom(Context context, String roomId, IHomeManagerCallback<Boolean> callback);

    void bindHostDevice(Context context, String homeId, DeviceCore deviceCore, IHomeManagerCallback<Boolean> callback);


    /**
     * Identifies the device by type and MAC string rather than by the DeviceCore that
     * bindHostDevice takes.
     */
    void unbindHostDevice(Context context, int deviceType, String deviceMac, IHomeManagerCallback<Boolean> callback);


    void registerNotification(Context context, int homeId, String deviceToken, String deviceName, IHomeManagerCallback<Boolean> callback);

    void unregisterNotification(Context context, String deviceToken, IHomeManagerCallback<Boolean> callback);

    /**
     * 更新房间设备排序
     *
     * @param context
     * @param shortCutVOList
     * @param changeDeviceRoom
     * @param callback
     */
    void updateRoomDeviceOrder(Context context, List<DeviceShortCutVO> shortCutVOList, boolean changeDeviceRoom, IHomeManagerCallback<Boolean> callback);


    /**
     * T is the result type of each operation, for example HomeVO for saveHome and Boolean for
     * removeHome.
     */
    interface IHomeManagerCallback<T> {
        /**
         * 获取数据响应成功事件
         *
         * @param t
         */
        void onResponse(T t);

        /**
         * 获取数据响应失败事件
         */
        void onResponseFailed(ResponseErrorInfo responseErrorInfo);

    }

}
