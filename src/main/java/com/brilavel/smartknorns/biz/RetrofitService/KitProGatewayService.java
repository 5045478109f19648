package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.activity.kitpro.model.vo.RequestMessageVO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 *网关提供的相关接口
 */
public interface KitProGatewayService {

    /**
     * 获取闹钟设置信息
     * */
    @Headers("Content-Type: application/json")
    @POST("getStatus")
    Call<ResponseBody> getAlarmSettingInfo(@Body RequestMessageVO requestMessageVO);

    /**
     * 获取门铃设置信息
     * */
    @Headers("Content-Type: application/json")
    @POST("getStatus")
    Call<ResponseBody> getDoorbellSettingInfo(@Body RequestMessageVO requestMessageVO);

    /**
     * 获取门提醒设置信息
     * */
    @Headers("Content-Type: application/json")
    @POST("getStatus")
    Call<ResponseBody> getDoorReminderSettingInfo(@Body RequestMessageVO requestMessageVO);

    /**
     * 设置定时器任务
     * */
    @Headers("Content-Type: application/json")
    @POST("setSchedule")
    Call<ResponseBody> setAlarmScheduleTask(@Body RequestMessageVO requestMessageVO);

    /**
     * 设置闹钟触发器
     * */
    @Headers("Content-Type: application/json")
    @POST("setTrigger")
    Call<ResponseBody> setAlarmTrigger(@Body RequestMessageVO requestMessageVO);

    /**
     * 设置闹钟音量
     * */
    @Headers("Content-Type: application/json")
    @POST("setVolume")
    Call<ResponseBody> setAlarmVolume(@Body RequestMessageVO requestMessageVO);

    /**
     * 设置闹钟、门铃、门提醒通知
     * */
    @Headers("Content-Type: application/json")
    @POST("setNotification")
    Call<ResponseBody> setNotification(@Body RequestMessageVO requestMessageVO);

    /**
     * 设置闹钟、门铃、门提醒铃声
     * */
    @Headers("Content-Type: application/json")
    @POST("setRingtone")
    Call<ResponseBody> setRingtone(@Body RequestMessageVO requestMessageVO);
}
