/*
 * Sends scene-management requests to the cloud. These save, update, fetch, remove, rename and
 * enable scenes, register or unregister a phone MAC, and read modify times and logs. Each method
 * logs its DTO, asks RetrofitUtil for a Retrofit, creates a SceneService proxy and enqueues the
 * call, so the caller's Callback gets the raw ResponseBody. No Retrofit is cached here, and every
 * call requests its own from RetrofitUtil. Three methods use CommonMap.URL_CLOUD_SCENE with
 * "v1.0/" appended as their base and the rest use the plain base, so SceneService paths resolve
 * differently for the two groups.
 */
package com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp;

import android.util.Log;

import com.brilavel.smartknorns.activity.scene.model.dto.EnableSceneMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RegisterPhoneMacMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RemoveSceneMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RenameSceneMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RequestLogsDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.activity.scene.model.dto.UserIdDTO;
import com.brilavel.smartknorns.biz.RetrofitService.SceneService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.RetrofitUtil;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class SceneServiceImpl {

    private static final String TAG = "SceneService";

    /**
     * The only static state. clear sets it to null, and the next getInstance call builds a fresh
     * object.
     */
    private static SceneServiceImpl instance;

    public static synchronized SceneServiceImpl getInstance() {
        if (instance == null) {
            instance = new SceneServiceImpl();
        }
        return instance;
    }

    public static void clear() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Uses the "v1.0/" base, so a relative path P in SceneService resolves to URL_CLOUD_SCENE +
     * "v1.0/" + P. Retrofit requires a base URL that ends in "/", and the appended segment does.
     */
    public void saveScene(RequestMessageDTO requestMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "saveScene Request: " + requestMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE + "v1.0/").create(SceneService.class).saveScene(requestMessageDTO).enqueue(callback);
    }

    public void updateScene(RequestMessageDTO requestMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "updateScene Request: " + requestMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE + "v1.0/").create(SceneService.class).updateScene(requestMessageDTO).enqueue(callback);
    }

    /**
     * Fetches scenes for the user in userIdDTO under the "v1.0/" base. A null DTO throws at the
     * log line before any call is made.
     */
    public void getScene(UserIdDTO userIdDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "getScene Request: " + userIdDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE + "v1.0/").create(SceneService.class).getScene(userIdDTO).enqueue(callback);
    }

    /**
     * This method and the ones after it use the plain URL_CLOUD_SCENE base, so their paths resolve
     * directly under it without the "v1.0/" segment.
     */
    public void removeScene(RemoveSceneMessageDTO removeSceneMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "removeScene Request: " + removeSceneMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).removeScene(removeSceneMessageDTO).enqueue(callback);
    }

    public void renameScene(RenameSceneMessageDTO renameSceneMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "renameScene Request: " + renameSceneMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).renameScene(renameSceneMessageDTO).enqueue(callback);
    }

    public void enableScene(EnableSceneMessageDTO enableSceneMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "enableScene Request: " + enableSceneMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).enableScene(enableSceneMessageDTO).enqueue(callback);
    }

    public void registerPhoneMac(RegisterPhoneMacMessageDTO registerPhoneMacMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "registerPhoneMac Request: " + registerPhoneMacMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).registerPhoneMac(registerPhoneMacMessageDTO).enqueue(callback);
    }

    /**
     * Takes the same DTO type as registerPhoneMac, and only the SceneService endpoint differs.
     */
    public void unregisterPhoneMac(RegisterPhoneMacMessageDTO registerPhoneMacMessageDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "unregisterPhoneMac Request: " + registerPhoneMacMessageDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).unregisterPhoneMac(registerPhoneMacMessageDTO).enqueue(callback);
    }

    public void getSceneLastModifyTime(UserIdDTO userIdDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "getSceneLastModifyTime Request: " + userIdDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).getSceneLastModifyTime(userIdDTO).enqueue(callback);
    }

    /**
     * The result arrives asynchronously, and this method returns before the network call
     * completes.
     */
    public void getSceneLogs(RequestLogsDTO requestLogsDTO, Callback<ResponseBody> callback) {
        Log.d(TAG, "getSceneLogs Request: " + requestLogsDTO.toString());
        RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE).create(SceneService.class).getSceneLogs(requestLogsDTO).enqueue(callback);
    }
}
