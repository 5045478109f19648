/*
 * Routes home, room, device, host and notification operations to the remote user service from
 * KUserServiceImpl.getInstance(context), and keeps the local database in step with what the server
 * returns. Most public methods forward their arguments to one remote call, or to the shared
 * saveOrUpdateUserDeviceList helper, and report back through an IHomeManagerCallback that may be
 * null. Local writes happen inside the success callback before the caller is notified, so a
 * caller's onResponse sees the local tables already updated. On error no local table is touched
 * and errorInfo is forwarded as is. The update methods for homes and rooms reuse the matching save
 * methods.
 */
package com.brilavel.smartknorns.home.model;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.event.HomeHouseEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.vo.HomeVO;
import com.brilavel.smartknorns.home.model.vo.RoomDeviceVO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no fields, so instances share nothing beyond what KUserServiceImpl.getInstance and the DAOs
 * hold.
 */
public class HomeService implements IHomeService {


    @Override
    public void saveHome(final Context context, HomeVO home, final IHomeManagerCallback<HomeVO> iHomeManagerCallback) {
        // updateHome delegates here, so creates and updates go through the same saveUserHome call;
        // the server's returned HomeVO, not the passed-in home, is what gets stored locally and
        // handed back.
        KUserServiceImpl.getInstance(context).saveUserHome(home, new KUserServiceImpl.KUserCallback<HomeVO>() {
            @Override
            public void onResponse(KUserResponse<HomeVO> response) {
                HomeVO homeVO = response.get();
                // A null body skips the local write but is still passed to the caller as the
                // result.
                if (homeVO != null) {
                    homeVO.saveOrUpdate2Local(context);
                }
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(homeVO);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });

    }

    @Override
    public void updateHome(Context context, HomeVO home, IHomeManagerCallback<HomeVO> iHomeManagerCallback) {
        saveHome(context, home, iHomeManagerCallback);
    }

    @Override
    public void removeHome(final Context context, final int homeId, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        KUserServiceImpl.getInstance(context).removeUserHome(homeId, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                Boolean result = response.get();
                // Only a true result removes the local copy; a throwaway HomeVO carrying just
                // homeId is built so deleteLocal can be called on it.
                if (result) {
                    HomeVO home = new HomeVO();
                    home.setHomeId(homeId);
                    home.deleteLocal(context);
                }
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });

    }

    @Override
    public void saveRoom(final Context context, final RoomVO roomVO, final IHomeManagerCallback<RoomVO> iHomeManagerCallback) {
        // These checks run before any network call and throw synchronously to the caller instead
        // of arriving through onResponseFailed.
        if (roomVO == null) {
            throw new IllegalArgumentException("roomVO can not be null");
        }

        // A room whose homeId is 0 is rejected outright.
        if (roomVO.getHomeId() == 0) {
            throw new IllegalArgumentException("HomeId can not be 0");
        }


        KUserServiceImpl.getInstance(context).saveUserRoom(roomVO, new KUserServiceImpl.KUserCallback<RoomVO>() {
            @Override
            public void onResponse(KUserResponse<RoomVO> response) {
                RoomVO result = response.get();
                if (result != null) {
                    // As in saveHome, the server's copy is persisted locally and returned, not the
                    // roomVO that was passed in.
                    result.saveOrUpdate2Local(context);
                }
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void updateRoom(Context context, RoomVO roomVO, IHomeManagerCallback<RoomVO> iHomeManagerCallback) {
        saveRoom(context, roomVO, iHomeManagerCallback);
    }

    @Override
    public void removeRoom(final Context context, final String roomId, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // Null and empty ids throw at once; no request is made.
        if (roomId == null || roomId.isEmpty()) {
            throw new IllegalArgumentException("RoomId is empty");
        }

        // roomId must parse as a decimal int, so a value such as "12a" throws
        // NumberFormatException here, before any request; the original string is kept for the
        // local deletes.
        KUserServiceImpl.getInstance(context).removeUserRoom(Integer.parseInt(roomId), new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                Boolean result = response.get();
                if (result) {
                    // Deletes the room row, then the room-to-device rows keyed by the same id, so
                    // no local link to the removed room survives.
                    RoomDao.deleteByRoomId(context, roomId);
                    RoomDeviceDao.deleteByRoomId(context, roomId);
                }
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void saveRoomList(final Context context, final List<RoomVO> roomList, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // An empty list is allowed and still sent to the server.
        if (roomList == null) {
            throw new IllegalArgumentException("RoomList is null");
        }
        KUserServiceImpl.getInstance(context).saveRoomList(roomList, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                Boolean result = response.get();
                // The server reply carries only a Boolean, so on true each room is saved locally
                // from the caller's own list.
                if (result) {
                    for (RoomVO roomVO : roomList) {
                        roomVO.saveOrUpdate2Local(context);
                    }
                }

                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }


    @Override
    public void updateRoomDeviceList(Context context, List<RoomDeviceVO> deviceCoreVOList, IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        if (deviceCoreVOList == null) {
            throw new IllegalArgumentException("deviceCoreList is null");
        }
        // Each item must return a non-null DeviceCore; its all-devices position is cleared before
        // sending, and the list goes out with no RoomVO and isNeedRoomId false.
        List<DeviceCore> deviceCoreList = new ArrayList<>();
        for (RoomDeviceVO vo : deviceCoreVOList) {
            DeviceCore core = vo.getDeviceCore();
            core.setAllPos(null);
            deviceCoreList.add(core);
        }
        saveOrUpdateUserDeviceList(context, deviceCoreList, null, false, iHomeManagerCallback);
    }

    @Override
    public void updateRoomDeviceOrder(Context context, List<DeviceShortCutVO> deviceShortCutVOList, boolean isInRoomOrders, IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        if (deviceShortCutVOList == null) {
            throw new IllegalArgumentException("deviceShortCutVOList is null");
        }
        List<DeviceCore> deviceCoreList = new ArrayList<>();
        for (DeviceShortCutVO vo : deviceShortCutVOList) {
            DeviceCore core = vo.getDeviceCore();
            if (core != null) {
                // When isInRoomOrders is true, roomId and roomPos are cleared, otherwise allPos; a
                // null DeviceCore skips both but is still added to the list.
                if (isInRoomOrders) {
                    core.setRoomId(null);
                    core.setRoomPos(null);
                } else {
                    core.setAllPos(null);
                }
            }
            // Inserting at index 0 reverses the order: input A, B, C yields the list C, B, A sent
            // to the server.
            deviceCoreList.add(0, core);
        }
        saveOrUpdateUserDeviceList(context, deviceCoreList, null, false, iHomeManagerCallback);
    }

    @Override
    public void getHomeRoomDevices(Context context, final int homeId, final IHomeManagerCallback<List<DeviceShortCutVO>> iHomeManagerCallback) {
        KUserServiceImpl.getInstance(context).getHomeRoomDeviceList(homeId, new KUserServiceImpl.KUserCallback<List<DeviceShortCutVO>>() {
            @Override
            public void onResponse(KUserResponse<List<DeviceShortCutVO>> response) {
                if (iHomeManagerCallback != null) {
                    // The list is passed through unchanged and not cached locally; a null body
                    // reaches the caller as null.
                    iHomeManagerCallback.onResponse(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    /**
     * Shared by updateRoomDeviceList, updateRoomDeviceOrder and saveUserDeviceList; it forwards
     * only the server's Boolean and writes nothing locally. The two update paths pass null and
     * false for roomVO and isNeedRoomId, while saveUserDeviceList passes the caller's room and
     * true.
     */
    private void saveOrUpdateUserDeviceList(Context context, List<DeviceCore> deviceCoreList, RoomVO roomVO, boolean isNeedRoomId, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        KUserServiceImpl.getInstance(context).saveUserDeviceList(deviceCoreList, roomVO, isNeedRoomId, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                Boolean result = response.get();
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void bindHostDevice(Context context, String hostId, DeviceCore deviceCore, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // The result is forwarded without any local write, unlike unbindHostDevice, which cleans
        // several tables.
        KUserServiceImpl.getInstance(context).saveUserHostDevice(hostId, deviceCore, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                Boolean result = response.get();
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void unbindHostDevice(final Context context, int homeId, final String hostId, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        KUserServiceImpl.getInstance(context).removeUserHostDevice(homeId, hostId, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                Boolean result = response.get();
                if (result) {
                    // On success, shortcuts and room-device rows keyed by the host's id are
                    // removed, then any home that referenced the host keeps its row but has hostId
                    // blanked to an empty string.
                    ShortcutDao.deleteShortcutByDevicemac(context, hostId);
                    RoomDeviceDao.deleteByDeviceId(context, hostId);
                    HomeModel homeModel = HomeDAO.findByHostId(context, hostId);
                    if (homeModel != null) {
                        homeModel.setHostId("");
                        HomeDAO.update(context, homeModel);
                    }
                }
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(result);
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void saveUserDeviceList(Context context, RoomVO roomVO, List<DeviceCore> deviceCores, IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // roomVO must be non-null whenever deviceCores has items, since its roomId is copied onto
        // every device; with a null or empty list the loop is skipped and the request still goes
        // out.
        if (deviceCores != null && deviceCores.size() > 0) {
            for (DeviceCore deviceCore : deviceCores) {
                deviceCore.setRoomId(roomVO.getRoomId());
            }
        }
        saveOrUpdateUserDeviceList(context, deviceCores, roomVO, true, iHomeManagerCallback);
    }

    @Override
    public void registerNotification(Context context, int homeId, String hostId, String token, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // The registration result is only forwarded; nothing is stored locally.
        KUserServiceImpl.getInstance(context).registerUserNotification(homeId, hostId, token, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void unregisterNotification(Context context, String tokenId, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // Same pattern as registration: the Boolean is forwarded and no local state changes.
        KUserServiceImpl.getInstance(context).unregisterUserNotification(tokenId, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void setHostArmState(Context context, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // Calls executeScene with a null first argument and the fixed values 1 and 0; the Boolean
        // result goes straight to the caller.
        KUserServiceImpl.getInstance(context).executeScene(null, 1, 0, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public boolean listenerHome(final Context context) {
        // Returns whatever listenDeviceStatusByMacs returns, at once, while the callback fires
        // later; successful responses are ignored here.
        return KUserServiceImpl.getInstance(context).listenDeviceStatusByMacs(new KUserServiceImpl.KUserCallback<HomeVO>() {
            @Override
            public void onResponse(KUserResponse<HomeVO> response) {

            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                String homeNoThisName;
                // The expected message is built with the service email as a format argument; if
                // that formatting throws, the unformatted string is used instead.
                try {
                    homeNoThisName = context.getResources().getString(R.string.home_not_exist, context.getString(R.string.service_email));
                } catch (Exception e) {
                    homeNoThisName = context.getResources().getString(R.string.home_not_exist);
                }
                if (errorInfo != null) {
                    // Only an error whose localized message matches exactly triggers the event;
                    // all other errors are dropped. The sticky post keeps the event so EventBus
                    // subscribers that register after it still receive the latest one.
                    if (homeNoThisName.equals(errorInfo.getErrorMessage(context))) {
                        // the home no longer exists on the server
                        EventBus.getDefault().postSticky(new HomeHouseEvent(HomeHouseEvent.HOME_NOT_EXIST));
                    }
                }
            }
        });
    }

    @Override
    public void syncSceneList(Context context, final IHomeManagerCallback<Boolean> iHomeManagerCallback) {
        // Unlike syncSceneLists, this reports the server's Boolean through the callback.
        KUserServiceImpl.getInstance(context).getSceneList(new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> response) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponse(response.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (iHomeManagerCallback != null) {
                    iHomeManagerCallback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    @Override
    public void syncSceneLists(Context context) {
        // No callback is involved, so the caller gets no success or failure signal from this path.
        KUserServiceImpl.getInstance(context).getSceneListSync();
    }


}
