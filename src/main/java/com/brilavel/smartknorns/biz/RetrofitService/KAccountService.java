/*
 * Declares the account-server endpoints for login, registration, verification codes, passwords,
 * user profile and portrait, devices, rooms, remote-control buttons, brand and code lookups, and
 * log upload, each as a Retrofit POST. Every method takes a header map supplied per call plus a
 * RequestMessageDTO that the Retrofit instance's converter turns into the request body. Each
 * returns a Call that does nothing until execute or enqueue is invoked; a Call runs only once, so
 * a retry needs clone. Relative paths resolve against the instance's base URL, so this one
 * interface serves whichever server that URL names.
 */
package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.activity.account.model.dto.RequestMessageDTO;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The interface holds no state; the proxy that Retrofit.create returns builds a fresh Call on each
 * method invocation, so separate callers never share a request object.
 */
public interface KAccountService {

    /**
     * The fixed Content-Type header overrides the media type of the converted body, and a null key
     * or value in the header map makes Retrofit throw IllegalArgumentException when the Call is
     * executed or enqueued.
     */
    @Headers("Content-Type: application/json")
    @POST("login")
    Call<ResponseBody> doLogin(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("register")
    Call<ResponseBody> doRegister(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("send")
    Call<ResponseBody> sendCode(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("doActionKey")
    Call<ResponseBody> sendCodeKey(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * forgetPassword posts to the single segment password, whereas updatePassword further down
     * posts to update/password; with a base path ending in api/, the latter resolves to
     * api/update/password.
     */
    @Headers("Content-Type: application/json")
    @POST("password")
    Call<ResponseBody> forgetPassword(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("validate")
    Call<ResponseBody> checkCode(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * Unlike most methods here, this one and saveUserDeviceByKeys take Map<String, Object>
     * headers; Retrofit turns each value into a string through the converter's string conversion,
     * by default toString, so an Integer 7 is sent as 7.
     */
    @Headers("Content-Type: application/json")
    @POST("saveUserDevice")
    Call<ResponseBody> saveUserDevice(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("saveUserDeviceByKeys")
    Call<ResponseBody> saveUserDeviceByKeys(@HeaderMap Map<String, Object> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getAllDevices")
    Call<ResponseBody> getDeviceList(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * saveDevice and saveRemoteControlButton both post to upload with identical parameter types,
     * so on one Retrofit instance they send the same request for the same arguments; only the DTO
     * contents set them apart.
     */
    @Headers("Content-Type: application/json")
    @POST("upload")
    Call<ResponseBody> saveDevice(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("upload")
    Call<ResponseBody> saveRemoteControlButton(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("create")
    Call<ResponseBody> createRoom(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @POST("managerRoom")
    Call<ResponseBody> updateRoom(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("modifyName")
    Call<ResponseBody> modifyDeviceName(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * removeDevice, removeRemoteControlButton and removeRoom all post to remove; which resource
     * they reach depends on the base URL of the Retrofit instance that built the proxy and on the
     * DTO contents.
     */
    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeDevice(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("managerDevice")
    Call<ResponseBody> updateDeviceInRoom(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("doAction")
    Call<ResponseBody> doAction(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("check")
    Call<ResponseBody> checkUsername(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("info")
    Call<ResponseBody> getUserInfo(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * The path update/info holds a slash, so it resolves as two segments under the base URL rather
     * than one.
     */
    @Headers("Content-Type: application/json")
    @POST("update/info")
    Call<ResponseBody> updateUserInfo(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getRegion")
    Call<ResponseBody> getRegionList(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getBrand")
    Call<ResponseBody> getBrandList(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getDeviceCodes")
    Call<ResponseBody> getCodeList(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getDeviceCodeKeys")
    Call<ResponseBody> getCodeKeyList(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("saveUserDeviceCodeKey")
    Call<ResponseBody> saveUserButton(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getUserDeviceCodeKeys")
    Call<ResponseBody> getUserDeviceCodeKeys(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("removeUserDeviceKey")
    Call<ResponseBody> removeUserButton(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("uploadPortrait")
    Call<ResponseBody> uploadUserIcon(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("downloadPortrait")
    Call<ResponseBody> getUserIcon(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @POST("update/password")
    Call<ResponseBody> updatePassword(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * 上传离线日志
     */
    @Headers("Content-Type: application/json")
    @POST("reportLog")
    Call<ResponseBody> getReportLog(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);
    /**
     * 数据统计
     */
    @Headers("Content-Type: application/json")
    @POST("stataLog")
    Call<ResponseBody> getStataLog(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    /**
     * Same relative path as removeDevice and removeRoom; the note on removeDevice applies.
     */
    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeRemoteControlButton(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("remotedownload")
    Call<ResponseBody> getRemoteControlList(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("universalUpload")
    Call<ResponseBody> uploadUniversal(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("transfer")
    Call<ResponseBody> transferDataOfLowVersion(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("remove")
    Call<ResponseBody> removeRoom(@HeaderMap Map<String, String> headers, @Body RequestMessageDTO requestMessageDTO);
}
