/*
 * Declares the Retrofit endpoints for home checks, image upload, notifications, device control,
 * sharing, multi-control, feedback, listener polling and door locks. Most methods fill the
 * {version} path segment, take caller-built headers through @HeaderMap, send a JSON body and
 * return an rx Observable. Because NetworkCallback is an rx Subscriber, it can consume these
 * Observables. Methods that return a Retrofit Call are run by the caller directly rather than
 * subscribed to. The Sync variants use the same paths and request types as their Observable twins.
 * unregisterNotification, deviceControl and checkDeviceCallback have no version segment.
 */
package com.ixnera.model.network.api_interface

import com.ixnera.model.network.request.AddOrEditMultiControlRequest
import com.ixnera.model.network.request.BaseRequest
import com.ixnera.model.network.request.CheckRequest
import com.ixnera.model.network.request.CommitFeedbackRequest
import com.ixnera.model.network.request.DeleteMultiControlRequest
import com.ixnera.model.network.request.DeleteShareAuth
import com.ixnera.model.network.request.DeviceControlRequest
import com.ixnera.model.network.request.DoorLockBindIdRequest
import com.ixnera.model.network.request.GetDoorLockIdsRequest
import com.ixnera.model.network.request.GetFeedbackListRequest
import com.ixnera.model.network.request.ListenerRequest
import com.ixnera.model.network.request.ModifyDeviceNameRequest
import com.ixnera.model.network.request.RegisterNotificationRequest
import com.ixnera.model.network.request.RenameMultiControlRequest
import com.ixnera.model.network.request.ShareDevice2User
import com.ixnera.model.network.request.SharedDeviceListRequest
import com.ixnera.model.network.request.UnregisterNotificationRequest
import com.ixnera.model.network.response.BaseResponse
import com.ixnera.model.network.response.CheckDeviceCallback
import com.ixnera.model.network.response.CheckResponse
import com.ixnera.model.network.response.DeviceControlResponse
import com.ixnera.model.network.response.GetDoorLockIdsResponse
import com.ixnera.model.network.response.GetFeedbackListResponse
import com.ixnera.model.network.response.GetHomeListResponse
import com.ixnera.model.network.response.ListenerResponse
import com.ixnera.model.network.response.ModifyDeviceNameResponse
import com.ixnera.model.network.response.MultiControlListResponse
import com.ixnera.model.network.response.RegisterNotificationResponse
import com.ixnera.model.network.response.SharedDeviceListResponse
import com.ixnera.model.network.response.UploadImageResponse

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * 和用户相关网络请求接口
 */
interface UserApi {

    // 检查家庭是否存在
    @POST("/Kuser/{version}/home/check")
    @Headers("Content-Type: application/json")
    fun check(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body checkRequest: CheckRequest): Observable<CheckResponse>

    /**
     * Each MultipartBody.Part in imageParts becomes one part of a single POST body, so several
     * images go up in one request. No JSON Content-Type header is declared because Retrofit
     * derives the multipart content type itself. The caller must build every part, including its
     * form name and media type, before calling.
     */
    @POST("/Kuser/{version}/upload/multi")
    @Multipart
    fun uploadImageFiles(@Path("version") version : String, @Part imageParts: List<MultipartBody.Part>, @HeaderMap headers: Map<String, String>): Observable<UploadImageResponse>

    // 注册通知
    @POST("/api/{version}/push/user")
    @Headers("Content-Type: application/json")
    fun registerNotification(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body registerNotificationRequest: RegisterNotificationRequest): Observable<RegisterNotificationResponse>

    // 取消注册通知
    @HTTP(method = "DELETE", path = "/api/push/user", hasBody = true)
    @Headers("Content-Type: application/json")
    fun unregisterNotification(@HeaderMap headers: Map<String, String>, @Body unregisterNotificationRequest: UnregisterNotificationRequest): Observable<BaseResponse>

    // 设备控制
    @POST("/api/deviceAction")
    @Headers("Content-Type: application/json")
    fun deviceControl(@HeaderMap headers: Map<String, String>, @Body deviceControlRequest: DeviceControlRequest): Observable<DeviceControlResponse>

    // 添加或编辑多控
    @POST("/Kuser/{version}/save/multiCtl")
    @Headers("Content-Type: application/json")
    fun addOrEditMultiControl(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body addOrEditMultiControlRequest: AddOrEditMultiControlRequest): Observable<MultiControlListResponse>

    // 查询设备的共享者列表
    @POST("/Kuser/{version}/device/share")
    @Headers("Content-Type: application/json")
    fun getSharedDeviceList(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body sharedDeviceListRequest: SharedDeviceListRequest): Observable<SharedDeviceListResponse>

    // 添加设备的共享账号
    @POST("/Kuser/{version}/device/share/update")
    @Headers("Content-Type: application/json")
    fun addShare2Account(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body sharedDeviceListRequest: SharedDeviceListRequest): Observable<BaseResponse>

    // 分享一台从设备给指定用户
    @POST("/Kuser/{version}/device/share/save")
    @Headers("Content-Type: application/json")
    fun shareDevice2User(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body shareDevice2User: ShareDevice2User): Observable<BaseResponse>

    // 删除设备的共享账号
    @POST("/Kuser/{version}/device/share/remove")
    @Headers("Content-Type: application/json")
    fun deleteShareAuth(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body deleteShareAuth: DeleteShareAuth): Observable<BaseResponse>

    //同步查询设备的共享者列表
    @POST("/Kuser/{version}/device/share")
    @Headers("Content-Type: application/json")
    fun getSharedDeviceListSync(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body sharedDeviceListRequest: SharedDeviceListRequest): Call<SharedDeviceListResponse>

    /**
     * Observable form of the listener call. It shares its path and ListenerRequest body with
     * listenerSync, so a change to the endpoint or request type must be made in both.
     */
    @POST("/Kuser/{version}/listener")
    @Headers("Content-Type: application/json")
    fun listener(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body listenerRequest: ListenerRequest): Observable<ListenerResponse>

    /**
     * Returns a Retrofit Call instead of an Observable, so the caller runs it with execute() to
     * block the current thread or enqueue() for a callback. The response never passes through a
     * Subscriber, so NetworkCallback's stateCode handling does not apply; the caller has to read
     * the body and its stateCode itself.
     */
    @POST("/Kuser/{version}/listener")
    @Headers("Content-Type: application/json")
    fun listenerSync(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body listenerRequest: ListenerRequest): Call<ListenerResponse>

    @POST("/Kuser/{version}/getHomeList")
    @Headers("Content-Type: application/json")
    fun getHomeList(@Path("version") version : String, @HeaderMap headers: Map<String, String>): Call<GetHomeListResponse>

    /**
     * The reply is a plain BaseResponse, so a subscriber learns only the stateCode outcome of the
     * save.
     */
    @POST("/Kuser/{version}/user/report/save")
    @Headers("Content-Type: application/json")
    fun commitFeedback(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body commitFeedbackRequest: CommitFeedbackRequest): Observable<BaseResponse>

    /**
     * Shares the user/report path with commitFeedback; the /save suffix there marks the write, and
     * this call reads the list.
     */
    @POST("/Kuser/{version}/user/report")
    @Headers("Content-Type: application/json")
    fun getFeedbackList(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body getFeedbackListRequest: GetFeedbackListRequest): Observable<GetFeedbackListResponse>

    /**
     * Device renaming posts to a room device save path. Its reply type is ModifyDeviceNameResponse
     * rather than the bare BaseResponse used by the other save calls.
     */
    @POST("/Kuser/{version}/room/device/save")
    @Headers("Content-Type: application/json")
    fun modifyDeviceName(@Path("version") version : String, @HeaderMap headers: Map<String, String>, @Body modifyDeviceNameRequest: ModifyDeviceNameRequest): Observable<ModifyDeviceNameResponse>

    //获取多控列表
    @POST("/Kuser/{version}/get/multiCtl")
    @Headers("Content-Type: application/json")
    fun getMultiControlList(@Path("version") version : String, @HeaderMap headers: Map<String, String>,@Body baseRequest: BaseRequest): Observable<MultiControlListResponse>

    //删除多控列表
    @POST("/Kuser/{version}/delete/multiCtl ")
    @Headers("Content-Type: application/json")
    fun deleteMultiControl(@Path("version") version : String, @HeaderMap headers: Map<String, String>,@Body deleteMultiControlRequest: DeleteMultiControlRequest): Observable<BaseResponse>

    //重命名多控列表
    @POST("/Kuser/{version}/update/multiCtl/name")
    @Headers("Content-Type: application/json")
    fun renameMultiControl(@Path("version") version : String, @HeaderMap headers: Map<String, String>,@Body renameMultiControlRequest: RenameMultiControlRequest): Observable<BaseResponse>

    //向服务器查询设备是否已执行
    @GET("/api/deviceAction")
    fun checkDeviceCallback(@HeaderMap headers: Map<String, String>,@Query("messageId")messageId : String): Call<CheckDeviceCallback>

    //锁与用户绑定
    @POST("/Kuser/{version}/doorLockInfo")
    @Headers("Content-Type: application/json")
    fun doorLockBindId(@Path("version") version : String, @HeaderMap header: Map<String, String>, @Body request: DoorLockBindIdRequest): Observable<BaseResponse>

    //获取门锁ids
    @POST("/Kuser/{version}/doorLock")
    @Headers("Content-Type: application/json")
    fun getDoorLockUserIds(@Path("version") version : String, @HeaderMap header: Map<String, String>, @Body request: GetDoorLockIdsRequest): Observable<GetDoorLockIdsResponse>
}
