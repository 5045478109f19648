/*
 * Sends the app's cloud requests for homes, rooms, devices, ZigBee nodes, scenes, device logs and
 * push registration, and turns the JSON replies into callback results. Each public method pairs a
 * request builder with a response resolver. It wraps the builder's payload with a body header from
 * getBodyHeaderPart and sends it through a KUserService proxy created on a versioned base URL.
 * Replies are parsed by getReceiveMessage and, except in getSceneListSync, handed to
 * handleResponse, which runs the resolver and reports a result or an error to the KUserCallback.
 * Most methods queue the call with enqueue, while getAllHomeInfo, listenDeviceStatusByMacs and
 * getSceneListSync block on execute; all of them share one instance holding the last Context given
 * and a cached user name.
 */
package com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.RetrofitService.KUserService;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.DeviceReportLogDTO;
import com.brilavel.smartknorns.biz.model.dto.HeaderDTO;
import com.brilavel.smartknorns.biz.model.dto.PageObjectDTO;
import com.brilavel.smartknorns.biz.model.dto.RemoveZigBeeDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.biz.model.dto.ResponseContentDTO;
import com.brilavel.smartknorns.biz.model.dto.ResponseMessageDTO;
import com.brilavel.smartknorns.biz.model.dto.builders.AllHomeInfoDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.DeviceIdDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.DeviceReportAlarmLogDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.DeviceReportLogDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.DeviceTimerDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.HomeIdDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.HostDeviceMacDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.KUserHttpHeader;
import com.brilavel.smartknorns.biz.model.dto.builders.ListenerDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.NotificationDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RemoveHomeDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RemoveHostDeviceDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RemoveZigBeeDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RoomDTOListBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RoomDeviceDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RoomDeviceDTOListBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RoomDeviceIdDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.RoomIdDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.SaveHostDeviceDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.SceneDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.SceneExecuteDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.SceneIdDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.SceneLogsDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.UpdateSceneDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.UserHomeDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.builders.UserRoomDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.error.NetConnectError;
import com.brilavel.smartknorns.biz.model.dto.resolvers.AllHomeInfoDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.DeviceReportLogDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.DeviceTimeDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.DiscoverZigBeeDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.HomeRoomDevicesDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.ListenerDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.NotificationDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RemoveHostDeviceDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RemoveSceneDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RemoveUserDeviceDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RemoveUserHomeDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RemoveUserRoomDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RoomDeviceDTOListResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.RoomDeviceDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.SaveHostDeviceDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.SaveRoomDTOListResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.SceneDTOListResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.SceneDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.SceneExecuteDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.SceneLogsDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.ScenePanelListResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.UpdateSceneDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.UserHomeDTOResolver;
import com.brilavel.smartknorns.biz.model.dto.resolvers.UserRoomDTOResolver;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.RetrofitUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean;
import com.brilavel.smartknorns.event.TokenExpireEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.HomeVO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KUserServiceImpl {
    /**
     * handleResponse and getSceneListSync compare the reply's state code with this value, and only
     * a match lets the resolver read the reply content.
     */
    public static final String STATUS_SUCCESS = "000000";
    /**
     * When handleResponse sees this code it posts a TokenExpireEvent if the stored login flag is
     * set, and it calls neither callback method in either case.
     */
    public static final String STATUS_TOKEN_VALIDATE_FAILED = "400002";
    /**
     * None of the codes from here to ERROR_ROOM_NOT_EXIST is compared inside this class;
     * handleResponse passes any code other than success and token failure unchanged to
     * resolver.getErrorResponse.
     */
    public static final String STATUS_ERROR = "400041";
    public static final String STATUS_REQUEST_PARAM_INVALID = "400042";
    public static final String ERROR_UNKNOWN_REGION = "400043";
    public static final String ERROR_DATA_ALREADY_EXIST = "400044";
    public static final String ERROR_NOT_SUPPORT_AC_STATUS = "400045";
    public static final String ERROR_NOT_SUPPORT_KEY_ACTION = "400046";
    public static final String ERROR_DATA_NOT_EXIST = "400047";
    public static final String ERROR_ACCESS_DENIED = "400048";
    public static final String ERROR_TIME_OUT = "400049";
    public static final String ERROR_POSITION_EXPEND = "400050";
    /**
     * This constant and the next one hold the same code, so a comparison against either name
     * matches the same replies.
     */
    public static final String SCENE_DEVICES_ALL_NOT_EXIST = "400051";
    public static final String ERROR_SCENE_NO_ACTION_DEVICE = "400051";

    public static final String ERROR_HOME_NOT_EXIST = "400052";
    public static final String ERROR_ROOM_NOT_EXIST = "400054";

    /**
     * getBodyHeaderPart writes this into the platform field of the header of every request body.
     */
    public static final String PLATFORM = "Android";

    /**
     * For one reply, handleResponse or onFailure calls at most one of these methods. Neither is
     * called for a success reply with no content, for a token-validation failure, or when a
     * blocking method's execute throws.
     */
    public interface KUserCallback<T> {
        void onResponse(KUserResponse<T> response);

        void onResponseError(ResponseErrorInfo errorInfo);
    }

    /**
     * The shared instance that getInstance creates on first use and clear drops.
     */
    private static KUserServiceImpl kUserServiceImpl;
    /**
     * This field is overwritten on every getInstance call. The queued callbacks read it when the
     * reply arrives, so a later getInstance call also changes the Context used for replies that
     * are still in flight.
     */
    private Context context;
    /**
     * getBodyHeaderPart loads this from shared preferences when it is null or empty and then
     * reuses it for later requests until clear is called.
     */
    private String username;

    public KUserServiceImpl() {
    }

    /**
     * The method is synchronized, so two threads cannot both see a null field and create two
     * instances. The context is replaced on every call, not only on the first, so the instance
     * always holds the most recent Context.
     */
    public synchronized static KUserServiceImpl getInstance(Context context) {
        if (null == kUserServiceImpl) {
            kUserServiceImpl = new KUserServiceImpl();
        }
        kUserServiceImpl.context = context;
        return kUserServiceImpl;
    }

    /**
     * clear object
     */
    public static void clear() {
        // The cached user name is nulled before the reference is dropped. The next getInstance
        // then builds a new instance whose first request reloads the name from shared preferences,
        // while replies still pending keep using the old instance.
        if (null != kUserServiceImpl) {
            kUserServiceImpl.username = null;
            kUserServiceImpl = null;
        }
    }

    /**
     * Runs on the calling thread and returns what handleResponse returns: true for a success
     * reply, or the resolver's own value when that is a Boolean, and false for any error reply. An
     * IOException from execute is only printed, so the result stays false and the callback is not
     * called.
     */
    public boolean getAllHomeInfo(KUserCallback<HomeVO> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        AllHomeInfoDTOBuilder builder = new AllHomeInfoDTOBuilder();
        // getDefault supplies the HTTP headers and getRequestMessage builds the JSON body; the
        // ResponseBody type argument only fills in the type parameter of getRequestMessage and
        // does not change the body that is built.
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getAllUserHomeInfo(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        boolean flag = false;
        ResponseDTOResolver resolver = new AllHomeInfoDTOResolver();
        try {
            // execute waits for the reply on this thread, so handleResponse and the callback it
            // triggers also run on this thread before the method returns.
            Response<ResponseBody> responseBodyResponse = call.execute();
            flag = handleResponse(context, responseBodyResponse, resolver, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * Follows the same blocking path as getAllHomeInfo with a different builder and resolver. The
     * returned Boolean is a boxed primitive and so is never null.
     */
    public Boolean listenDeviceStatusByMacs(KUserCallback<HomeVO> callback) {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        ListenerDTOBuilder listenBuilder = new ListenerDTOBuilder();
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).listenDeviceStatusByMacs(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, listenBuilder));
        boolean flag = false;
        ResponseDTOResolver resolver = new ListenerDTOResolver();
        try {
            Response<ResponseBody> responseBodyResponse = call.execute();
            flag = handleResponse(context, responseBodyResponse, resolver, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Queued with enqueue, so the method returns before the request is sent and the outcome
     * reaches the caller only through the callback.
     */
    public void saveUserHome(HomeVO homeVO, KUserCallback<HomeVO> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        UserHomeDTOBuilder builder = new UserHomeDTOBuilder(homeVO);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/").create(KUserService.class).saveUserHome(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new UserHomeDTOResolver();

        // Retrofit calls onResponse for every HTTP reply, error statuses included. For a non-2xx
        // status the body is null, so getReceiveMessage returns null and handleResponse reports an
        // error built from an empty state code.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    /**
     * The callback is a raw KUserCallback, so the compiler does not check the type of the value
     * the resolver produces for it.
     */
    public void removeUserHome(int homeId, KUserCallback callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        RemoveHomeDTOBuilder builder = new RemoveHomeDTOBuilder(homeId);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/").create(KUserService.class).removeUserHome(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new RemoveUserHomeDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void saveUserRoom(RoomVO roomVO, KUserCallback<RoomVO> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        UserRoomDTOBuilder builder = new UserRoomDTOBuilder(roomVO);
        // Unlike most methods here, the headers come from getHttpHeaderByHomeId with the room's
        // home id, so roomVO must be non-null before any request is built.
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/room/").create(KUserService.class).saveUserRoom(kUserHttpHeader.getHttpHeaderByHomeId(context, roomVO.getHomeId()), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new UserRoomDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void removeUserRoom(int roomId, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The room id builder is created inline and used only for the request body; the resolver
        // does not receive the id.
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/room/").create(KUserService.class).removeUserRoom(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, new RoomIdDTOBuilder(roomId)));
        ResponseDTOResolver resolver = new RemoveUserRoomDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void getHomeRoomDeviceList(int homeId, KUserCallback<List<DeviceShortCutVO>> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        HomeIdDTOBuilder homeIdDTOBuilder = new HomeIdDTOBuilder(homeId);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/").create(KUserService.class).getHomeRoomDeviceList(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, homeIdDTOBuilder));
        // The resolver is given homeId as well as the reply content, so it can use the id when it
        // resolves the reply.
        ResponseDTOResolver resolver = new HomeRoomDevicesDTOResolver(homeId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }


    public void saveRoomList(List<RoomVO> roomVOList, KUserCallback<Boolean> callback) {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The whole list goes into one request, so success or failure is reported once for all
        // rooms, not once for each room.
        RoomDTOListBuilder builder = new RoomDTOListBuilder(roomVOList);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/room/").create(KUserService.class).saveRoomList(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new SaveRoomDTOListResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    /**
     * The request path and the share argument depend on the device. A camera of type
     * DEVICE_TYPE_KCLOSELI whose CameraInfo reports a private share is sent with "share" under
     * "v3.0/device/". Every other device, including a null deviceCore or a camera with no
     * CameraInfo, goes with "save" under "v3.0/room/device/".
     */
    public void saveUserDevice(DeviceCore deviceCore, RoomVO roomVO, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        String shareStrStandard = "save";
        String remoteInterface = "v3.0/room/device/";
        if (deviceCore != null) {
            // For a non-null deviceCore, getiDeviceStatic is dereferenced at once, so it must not
            // return null here.
            if (deviceCore.getiDeviceStatic().getDeviceType() == DeviceTypeModel.DEVICE_TYPE_KCLOSELI) {
                // 500 camera
                CameraInfo cinfo = CameraListManager.getInstance().getCameraInfo(deviceCore.getDeviceMac());
                // A camera that CameraListManager does not know by this MAC keeps the default
                // "save" route.
                if (cinfo != null) {
                    if (cinfo.isPrivateShare()) {
                        shareStrStandard = "share";
                        remoteInterface = "v3.0/device/";
                    }
                }
            }
        }

        RoomDeviceDTOBuilder builder = new RoomDeviceDTOBuilder(roomVO, deviceCore);
        // The base URL is built from remoteInterface, and shareStrStandard is passed to the
        // service method as a separate argument beside the headers and the body.
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + remoteInterface).create(KUserService.class)
                .saveUserDevice(kUserHttpHeader.getDefault(context), shareStrStandard, this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new RoomDeviceDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }


    public void saveUserDeviceList(List<DeviceCore> deviceCoreList, RoomVO roomVO, boolean isForce, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // isForce is only passed to the list builder; nothing else in this method reads it.
        RoomDeviceDTOListBuilder builder = new RoomDeviceDTOListBuilder(deviceCoreList, roomVO, isForce);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/room/device/").create(KUserService.class).saveUserDeviceList(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));

        ResponseDTOResolver resolver = new RoomDeviceDTOListResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });

    }

    public void removeUserDevice(int roomDeviceId, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The body carries the id of the room-device entry passed in, and the resolver gets only
        // the reply content.
        RoomDeviceIdDTOBuilder builder = new RoomDeviceIdDTOBuilder(roomDeviceId);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/room/device/").create(KUserService.class).removeUserDevice(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new RemoveUserDeviceDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void saveUserHostDevice(String homeMac, DeviceCore deviceCore, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // homeMac and the device go only into the request body; the resolver is created without
        // arguments.
        SaveHostDeviceDTOBuilder builder = new SaveHostDeviceDTOBuilder(homeMac, deviceCore);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/").create(KUserService.class).saveUserHostDevice(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new SaveHostDeviceDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });

    }

    public void removeUserHostDevice(int homeId, String deviceMac, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // Both the home id and the device MAC go into the body; the headers come from getDefault
        // and not from the home id.
        RemoveHostDeviceDTOBuilder builder = new RemoveHostDeviceDTOBuilder(homeId, deviceMac);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/home/").create(KUserService.class).removeUserHostDevice(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new RemoveHostDeviceDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    /**
     * The host MAC is given to both the request builder and the resolver, so the resolved devices
     * can be tied to that host.
     */
    public void discoverZigBeeDevices(final String hostDeviceMac, KUserCallback<List<DeviceCore>> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        HostDeviceMacDTOBuilder builder = new HostDeviceMacDTOBuilder(hostDeviceMac);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/room/zigBee/").create(KUserService.class).discoverZigBeeDevices(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new DiscoverZigBeeDTOResolver(hostDeviceMac);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void removeZigBeeDevices(DeviceCore deviceCore, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The builder takes the whole DeviceCore and reads what it needs from it when
        // getRequestMessage calls build.
        RemoveZigBeeDTOBuilder builder = new RemoveZigBeeDTOBuilder(deviceCore);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/room/zigBee/").create(KUserService.class).removeZigBeeDevices(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new RemoveZigBeeDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void getDeviceReportLog(int pageNum, int logType, String deviceMac, KUserCallback<PageObjectDTO<DeviceReportLogDTO>> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The builder takes its arguments in the order MAC, page number, log type, which differs
        // from the order of this method's parameters.
        DeviceReportLogDTOBuilder builder = new DeviceReportLogDTOBuilder(deviceMac, pageNum, logType);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getDeviceReportLog(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new DeviceReportLogDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    /**
     * Uses the same service method, base URL and resolver as getDeviceReportLog; only the request
     * builder differs, so both kinds of log come back as the same paged DTO type.
     */
    public void getDeviceReportAlarmLog(int pageNum, int logType, String deviceMac, KUserCallback<PageObjectDTO<DeviceReportLogDTO>> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        DeviceReportAlarmLogDTOBuilder builder = new DeviceReportAlarmLogDTOBuilder(deviceMac, pageNum, logType);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getDeviceReportLog(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new DeviceReportLogDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void getSceneList(KUserCallback<Boolean> callback) {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The list is requested with a scene id of 0 rather than the id of a given scene.
        SceneIdDTOBuilder builder = new SceneIdDTOBuilder(0);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getSceneList(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new SceneDTOListResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    /**
     * Blocks the calling thread and reports nothing to the caller. Only a success reply with
     * content reaches the resolver, whose return value is dropped. Error codes, token failure and
     * empty replies end the method without any event or callback.
     */
    public void getSceneListSync() {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        SceneIdDTOBuilder builder = new SceneIdDTOBuilder(0);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getSceneList(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));

        try {
            // A null Response from execute or a null body gives a null message here, which the
            // null check below treats like any failed reply.
            ResponseMessageDTO responseMsg = getReceiveMessage(call.execute());
            if ((null != responseMsg) && STATUS_SUCCESS.equals(responseMsg.getStateCode())) {
                ResponseContentDTO content = responseMsg.getContent();
                ResponseDTOResolver resolver = new SceneDTOListResolver();
                if (null == content) {
                    return;
                }
                resolver.setData(content);
                // The value returned by resolve is not used, so any effect of this call comes from
                // the resolver itself.
                resolver.resolve(context);
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    public void saveScene(SceneVO sceneVO, RoomVO roomVO, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        // The scene and the room it belongs to go into one body together, and the resolver is
        // created without either of them.
        SceneDTOBuilder builder = new SceneDTOBuilder(sceneVO, roomVO);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/scene/").create(KUserService.class).saveScene(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new SceneDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void updateScene(int sceneId, Boolean enable, String sceneName, KUserCallback<Boolean> callback) {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        // The same id, flag and name go to both the builder and the resolver, so the resolver can
        // apply the requested values once the server accepts them.
        UpdateSceneDTOBuilder builder = new UpdateSceneDTOBuilder(sceneId, enable, sceneName);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/scene/info/").create(KUserService.class).updateScene(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new UpdateSceneDTOResolver(sceneId, enable, sceneName);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void removeScene(int sceneId, KUserCallback<Boolean> callback) {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        SceneIdDTOBuilder builder = new SceneIdDTOBuilder(sceneId);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/scene/").create(KUserService.class).removeScene(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        // The resolver is given the scene id, so it can use the id when the server confirms the
        // removal.
        ResponseDTOResolver resolver = new RemoveSceneDTOResolver(sceneId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void executeScene(Integer sceneId, Integer sceneType, int homeId, KUserCallback<Boolean> callback) {

        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();

        SceneExecuteDTOBuilder builder = new SceneExecuteDTOBuilder(sceneId, sceneType);
        // The headers are built with the home id through getDefault(context, homeId), while the
        // body carries only the scene id and scene type.
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/scene/").create(KUserService.class).executeScene(kUserHttpHeader.getDefault(context, homeId), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new SceneExecuteDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void getDevicePushTime(int deviceId, KUserCallback<ZigBeeNotificationVO> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The device id is carried by the same builder that removeUserDevice uses for room-device
        // ids.
        RoomDeviceIdDTOBuilder builder = new RoomDeviceIdDTOBuilder(deviceId);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getDevicePushTime(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new DeviceTimeDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });

    }

    public void saveDevicePushTime(ZigBeeNotificationVO notificationVO, KUserCallback<ZigBeeNotificationVO> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        DeviceTimerDTOBuilder builder = new DeviceTimerDTOBuilder(notificationVO);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/deviceTime/").create(KUserService.class).saveDevicePushTime(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        // This resolver is the same one getDevicePushTime uses, so reading and saving push times
        // both resolve a reply into the same result type.
        ResponseDTOResolver resolver = new DeviceTimeDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });

    }

    public void registerUserNotification(Integer os, String token, String alias, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The three-argument builder is used for registration, while unregisterUserNotification
        // builds from the token alone; both calls use the same base URL and resolver type.
        NotificationDTOBuilder builder = new NotificationDTOBuilder(os, token, alias);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/pushUser/").create(KUserService.class).registerUserNotification(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new NotificationDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void unregisterUserNotification(String token, KUserCallback<Boolean> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // Only the token goes into the body here, so the token must match the one that was
        // registered.
        NotificationDTOBuilder builder = new NotificationDTOBuilder(token);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/pushUser/").create(KUserService.class).unregisterUserNotification(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new NotificationDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }


    public void getSceneLogs(int pageNum, int logSize, String platform, KUserCallback<List<SceneLogVO>> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        // The platform string comes from the caller and is sent in the body; it is not filled in
        // from PLATFORM.
        SceneLogsDTOBuilder builder = new SceneLogsDTOBuilder(pageNum, logSize, platform);
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/scene/").create(KUserService.class).getSceneLogs(kUserHttpHeader.getDefault(context), this.<ResponseBody>getRequestMessage(context, builder));
        ResponseDTOResolver resolver = new SceneLogsDTOResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }

    public void getScenePanelList(final int deviceId, int hoemId, KUserCallback<List<ScenePanelButtonBean>> callback) {
        KUserHttpHeader kUserHttpHeader = new KUserHttpHeader();
        DeviceIdDTOBuilder dto = new DeviceIdDTOBuilder(deviceId);

        // As in executeScene, the home id goes into the headers through getDefault(context,
        // hoemId), and only the device id goes into the body.
        Call<ResponseBody> call = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/").create(KUserService.class).getScenePanelList(kUserHttpHeader.getDefault(context, hoemId), this.<ResponseBody>getRequestMessage(context, dto));
        ResponseDTOResolver resolver = new ScenePanelListResolver();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, resolver, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != callback) {
                    callback.onResponseError(new NetConnectError());
                }
            }
        });
    }


    // *****************************  public methods above *****************************

    private <R> RequestMessageDTO getRequestMessage(Context context, RequestDTOBuilder builder) {
        // A fresh message is built for every call, so builder.build runs once, when the service
        // call is created and before the request is queued or executed. The payload therefore
        // reflects the data at that moment, not at send time.
        RequestMessageDTO<R> requestMsgDTO = new RequestMessageDTO<>();
        HeaderDTO headerDTO = getBodyHeaderPart(context);
        requestMsgDTO.setHeader(headerDTO);
        requestMsgDTO.setPayload(builder.build(context));
        return requestMsgDTO;
    }

    private ResponseMessageDTO getReceiveMessage(Response<ResponseBody> res) throws IOException {
        Gson gson;
        GsonBuilder gsonb;
        ResponseMessageDTO responseDTO = null;
        // A null Response or a null body, as Retrofit gives for a non-2xx status, leaves the
        // result null instead of throwing.
        if (null != res && null != res.body()) {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once and any later read of it would fail.
            String response = res.body().string();
            gsonb = new GsonBuilder();
            // Dates in the reply are read as a number of milliseconds since the epoch; for
            // example, a value of 1500 becomes a Date 1500 milliseconds after the epoch.
            gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                public Date deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context)
                        throws JsonParseException {
                    return new Date(json.getAsJsonPrimitive().getAsLong());
                }
            });
            gson = gsonb.create();
            // Gson returns null for an empty body string, so an empty 2xx reply ends up on the
            // same null-message error path as a missing body.
            responseDTO = gson.fromJson(response, ResponseMessageDTO.class);
        }
        return responseDTO;
    }

    private HeaderDTO getBodyHeaderPart(Context context) {
        // The cached name is reused once loaded. A null or empty value is looked up again, so a
        // user name stored after an earlier empty read is picked up on the next request.
        if (null == username || username.isEmpty()) {
            username = LocalInfoUtil.getValueFromSP(context, "userinfo", "username");
        }
        HeaderDTO headerDTO = new HeaderDTO();
        headerDTO.setUserName(username);
        headerDTO.setIsCommon(DataUtil.isCommonAccount(context));
        headerDTO.setVendorId(CommonMap.APP_PRODUCT_TYPE);
        headerDTO.setPlatform(PLATFORM);
        // The string resource must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException while the request is being built.
        int versionCode = Integer.parseInt(context.getResources().getString(R.string.kuser_version_code));
        headerDTO.setVersion(versionCode);
        return headerDTO;
    }

    /**
     * Returns true for a success reply, or the resolver's value when that is a Boolean, and false
     * for every other outcome. Callers that queue the call ignore the return value; only the
     * blocking methods use it.
     */
    private boolean handleResponse(Context context, Response<ResponseBody> response, ResponseDTOResolver resolver, KUserCallback callback) {
        ResponseMessageDTO responseMsg = null;
        try {
            responseMsg = getReceiveMessage(response);
            if (null == responseMsg) {
                if (null != callback) {
                    // A missing or unparseable reply is reported to the resolver with an empty
                    // state code, so the resolver alone decides which error the caller sees.
                    callback.onResponseError(resolver.getErrorResponse(""));
                }
            } else {
                // The state code is read without a null check. A body that parses without a state
                // code would reach stateCode.equals and throw a NullPointerException. Only
                // IOException and JsonParseException are caught below, so that exception would not
                // be turned into a callback.
                String stateCode = responseMsg.getStateCode();
                if (STATUS_SUCCESS.equals(stateCode)) {
                    ResponseContentDTO content = responseMsg.getContent();
                    if (null != content) {
                        resolver.setData(content);
                        // The resolver runs before the callback, so any change it makes is already
                        // in place when onResponse is called, and its return value, which may be
                        // null, becomes the response data.
                        Object data = resolver.resolve(context);
                        if (null != callback) {
                            callback.onResponse(new KUserResponse<>(data));
                        }
                        // For example, a resolver that returns Boolean.FALSE still leads to
                        // onResponse being called, but the method then returns false to a blocking
                        // caller.
                        if (data instanceof Boolean) {
                            return (Boolean) data;
                        }
                    }
                    // A success reply with no content returns true without calling either callback
                    // method.
                    return true;
                }
                if (stateCode.equals(STATUS_TOKEN_VALIDATE_FAILED)) {
                    // The login flag defaults to false when it is missing, so the event is posted
                    // only while shared preferences mark the user as logged in.
                    if (LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false)) {
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                } else {
                    if (null != callback) {
                        // Any other code is passed through unchanged; for example, a reply with
                        // "400047" becomes resolver.getErrorResponse("400047").
                        callback.onResponseError(resolver.getErrorResponse(stateCode));
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            // An IOException from reading the body, or a body that is not valid JSON, is reported
            // with an empty state code, the same one used for an empty body.
            e.printStackTrace();
            if (null != callback) {
                callback.onResponseError(resolver.getErrorResponse(""));
            }
        }
        // Reached on every error path: a missing reply, a token failure, any other error code, or
        // a caught exception.
        return false;
    }


}
