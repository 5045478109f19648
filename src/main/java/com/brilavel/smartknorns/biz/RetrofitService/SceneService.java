/*
 * Declares scene-server POST endpoints for registering and unregistering a phone MAC, fetching
 * scenes and their logs, and enabling, saving, updating, deleting and renaming scenes. Unlike the
 * user and account services it sends no header map: each request carries only a fixed JSON
 * Content-Type and one DTO typed to that endpoint, so identification such as a user id has to sit
 * in the DTO. Each method here uses its own relative path.
 */
package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.activity.scene.model.dto.EnableSceneMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RegisterPhoneMacMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RemoveSceneMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RenameSceneMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RequestLogsDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.UserIdDTO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SceneService {

    /**
     * registerPhoneMac and unregisterPhoneMac take the same DTO type, so one built object can
     * serve both calls.
     */
    @Headers("Content-Type: application/json")
    @POST("registerPhoneMac")
    Call<ResponseBody> registerPhoneMac(@Body RegisterPhoneMacMessageDTO registerPhoneMacMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getScene")
    Call<ResponseBody> getScene(@Body UserIdDTO userIdDTO);



    /**
     * 获取用户关联情景最后修改时间
     */
    @Deprecated
    @Headers("Content-Type: application/json")
    @POST("getSceneLastModifyTime")
    Call<ResponseBody> getSceneLastModifyTime(@Body UserIdDTO userIdDTO);

    @Headers("Content-Type: application/json")
    @POST("unregisterPhoneMac")
    Call<ResponseBody> unregisterPhoneMac(@Body RegisterPhoneMacMessageDTO registerPhoneMacMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("enableScene")
    Call<ResponseBody> enableScene(@Body EnableSceneMessageDTO sceneMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("getSceneLogs")
    Call<ResponseBody> getSceneLogs(@Body RequestLogsDTO requestLogsDTO);

    /**
     * saveScene and updateScene share the scene-package RequestMessageDTO, a separate class from
     * the ones the account and user services post.
     */
    @Headers("Content-Type: application/json")
    @POST("saveScene")
    Call<ResponseBody> saveScene(@Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("updateScene")
    Call<ResponseBody> updateScene(@Body RequestMessageDTO requestMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("deleteScene")
    Call<ResponseBody> removeScene(@Body RemoveSceneMessageDTO removeSceneMessageDTO);

    @Headers("Content-Type: application/json")
    @POST("modifySceneName")
    Call<ResponseBody> renameScene(@Body RenameSceneMessageDTO renameSceneMessageDTO);
}
