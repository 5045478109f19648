/*
 * Declares user-server POST endpoints for devices, rooms, homes, scenes and scene logs, push
 * registration and push times, host binding, ZigBee discovery and removal, and reachability
 * listening by MAC. Each takes a Map<String, Object> header map, whose values Retrofit converts to
 * strings, and a RequestMessageDTO from the biz model package, a different class from the one
 * KAccountService uses. Many methods share a relative path, so the base URL of the Retrofit
 * instance creating the proxy and the DTO contents are what tell their requests apart.
 */
package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.biz.model.dto.RequestMessageDTO;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface KUserService {

    /**
     * The path argument replaces {path} as a single segment: Retrofit percent-encodes it, so a
     * value such as a/b becomes a%2Fb rather than two segments, and a null value makes it throw
     * IllegalArgumentException.
     */
    @Headers("Content-Type: application/json")
    @POST("{path}")
    Call<ResponseBody> saveUserDevice(@HeaderMap Map<String, Object> headers, @Path("path") String path,
            @Body RequestMessageDTO requestMessageDTO);

    /**
     * Posts to room with only the header map and the DTO, so any home or room identifiers must be
     * carried in one of those two.
     */
    @Headers("Content-Type: application/json")
    @POST("room")
    Call<ResponseBody> getHomeRoomDeviceList(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * saveUserRoom, saveUserHome, saveScene, updateScene, registerUserNotification and
     * saveDevicePushTime all post to save with the same parameter types; on a single Retrofit
     * instance they produce identical requests for identical arguments.
     */
    @Headers("Content-Type: application/json")
    @POST("save")
    Call<ResponseBody> saveUserRoom(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * removeUserRoom, removeUserDevice, removeUserHome, removeScene, unregisterUserNotification
     * and removeZigBeeDevices all post to remove, so the same rule applies as for save.
     */
    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeUserRoom(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeUserDevice(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("save")
    Call<ResponseBody> saveUserHome(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeUserHome(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * Posts to doAction, the same relative path as KAccountService.doAction, but with an
     * Object-valued header map and the biz DTO class.
     */
    @Headers("Content-Type: application/json")
    @POST("doAction")
    Call<ResponseBody> executeScene(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("scenePanel")
    Call<ResponseBody> getScenePanelList(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("scene")
    Call<ResponseBody> getSceneList(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("save")
    Call<ResponseBody> saveScene(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * Identical to saveScene in path and parameters; whether a scene is created or changed can
     * show only in the DTO contents.
     */
    @Headers("Content-Type: application/json")
    @POST("save")
    Call<ResponseBody> updateScene(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeScene(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 注册用户推送id接口方法
     * */
    @Headers("Content-Type: application/json")
    @POST("save")
    Call<ResponseBody> registerUserNotification(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 解注册用户注册id接口方法
     * */
    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> unregisterUserNotification(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 上传离线日志
     */
    @Headers("Content-Type: application/json")
    @POST("reportLog")
    Call<ResponseBody> getDeviceReportLog(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 保存设备是否推送的时间
     */
    @Headers("Content-Type: application/json")
    @POST("save")
    Call<ResponseBody> saveDevicePushTime(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 获取设备是否推送的时间
     */
    @Headers("Content-Type: application/json")
    @POST("deviceTime")
    Call<ResponseBody> getDevicePushTime(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 获取情景日志
     */
    @Headers("Content-Type: application/json")
    @POST("log")
    Call<ResponseBody> getSceneLogs(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    //监听mac是否可到达
    @Headers("Content-Type: application/json")
    @POST("listener")
    Call<ResponseBody> listenDeviceStatusByMacs(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 获取用户所有家庭信息
     */
    @Headers("Content-Type: application/json")
    @POST("getHomeList")
    Call<ResponseBody> getAllUserHomeInfo(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * Shares the saveAll path with saveRoomList below; the base URL of the building instance and
     * the DTO contents separate the two.
     */
    @Headers("Content-Type: application/json")
    @POST("saveAll")
    Call<ResponseBody> saveUserDeviceList(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("saveAll")
    Call<ResponseBody> saveRoomList(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 主机绑定
     */
    @Headers("Content-Type: application/json")
    @POST("addHost")
    Call<ResponseBody> saveUserHostDevice(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 主机解绑
     */
    @Headers("Content-Type: application/json")
    @POST("removeHost")
    Call<ResponseBody> removeUserHostDevice(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * zigBee设备发现列表方法
     */
    @Headers("Content-Type: application/json")
    @POST("discover")
    Call<ResponseBody> discoverZigBeeDevices(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * zigBee设备移除方法
     */
    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeZigBeeDevices(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);
}
