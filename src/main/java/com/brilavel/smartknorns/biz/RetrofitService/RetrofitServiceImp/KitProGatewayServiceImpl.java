/*
 * Sends asynchronous requests to a cloud gateway to read and change alarm, doorbell and
 * door-reminder settings. The first getInstance call creates the singleton and one Retrofit built
 * for CommonMap.URL_CLOUD_SCENE, which is kept in a static field that every request method reads.
 * Each method logs the request, builds a KitProGatewayService proxy from that Retrofit and
 * enqueues the call. The outcome goes to the caller's Callback.
 */
package com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp;

import android.util.Log;

import com.brilavel.smartknorns.activity.kitpro.model.vo.RequestMessageVO;
import com.brilavel.smartknorns.biz.RetrofitService.KitProGatewayService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.RetrofitUtil;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class KitProGatewayServiceImpl {

    private static final String TAG = "KitProGatewayService";
    /**
     * Set only inside getInstance. clear resets it to null, so the next getInstance call makes a
     * new instance and a new Retrofit.
     */
    private static KitProGatewayServiceImpl instance;
    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads making the first call cannot create two instances or two
     * Retrofit objects.
     */
    public static synchronized KitProGatewayServiceImpl getInstance() {
        if (instance == null) {
            instance = new KitProGatewayServiceImpl();
            retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_SCENE);
        }
        return instance;
    }

    public static void clear() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Returns at once, and the response or failure reaches the callback later through Retrofit's
     * enqueue. A null requestMessageVO throws NullPointerException at the log line, before any
     * request is made.
     */
    public void getAlarmSettingInfo(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "getAlarmSettingInfo Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).getAlarmSettingInfo(requestMessageVO).enqueue(callback);
    }

    public void getDoorbellSettingInfo(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "getDoorbellSettingInfo Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).getDoorbellSettingInfo(requestMessageVO).enqueue(callback);
    }

    public void getDoorReminderSettingInfo(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "getDoorReminderSettingInfo Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).getDoorReminderSettingInfo(requestMessageVO).enqueue(callback);
    }
    
    /**
     * Follows the same flow as the getters: the request object goes straight to the matching
     * KitProGatewayService method, and the callback receives the raw ResponseBody to parse.
     */
    public void setAlarmVolume(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "setAlarmVolume Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).setAlarmVolume(requestMessageVO).enqueue(callback);
    }

    public void setRingtone(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "setRingtone Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).setRingtone(requestMessageVO).enqueue(callback);
    }

    public void setAlarmTrigger(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "setTriggerDevice Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).setAlarmTrigger(requestMessageVO).enqueue(callback);
    }

    public void setAlarmScheduleTask(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "setScheduleTask Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).setAlarmScheduleTask(requestMessageVO).enqueue(callback);
    }

    public void setNotification(RequestMessageVO requestMessageVO, Callback<ResponseBody> callback) {
        Log.d(TAG, "setNotification Request: " + requestMessageVO.toString());
        retrofit.create(KitProGatewayService.class).setNotification(requestMessageVO).enqueue(callback);
    }

}
