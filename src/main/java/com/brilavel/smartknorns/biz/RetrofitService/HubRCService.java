/*
 * Declares Retrofit endpoints for looking up household-device brands, the models within a brand
 * and a model's key codes, and for setting a model's frequency and posting control commands. Each
 * method only builds an unexecuted Call whose raw ResponseBody the caller parses. Ids travel as
 * URL query parameters, even on the POST endpoints getCode and setFrequency, which send no body;
 * only control sends one.
 */
package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.activity.hubrc.model.dto.RemoteControlDTO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HubRCService {
    /**
     *获取所有品牌信息，比如电视，空调等
     * @param category 家用设备种类
     */
    @GET("getBrandAll")
    Call<ResponseBody> getBrandAll(@Query("category") int category);

    /**
     * 获取根据品牌ID获取品牌中所包含的品牌型号列表
     * @param brandId 品牌id
     */
    @GET("getBrandType")
    Call<ResponseBody> getBrandType(@Query("brandId") int brandId);

    /**
     * 获取品牌型号的按键编码
     * @param brandTypeId brandTypeId 品牌型号ID
     */
    @POST("getCode")
    Call<ResponseBody> getCode(@Query("brandTypeId") int brandTypeId);

    /**
     * 根据品牌ID和型号ID设置此品牌型号的频率
     * @param brandId 品牌id
     * @param brandTypeId 品牌型号id
     */
    @POST("setFrequency")
    Call<ResponseBody> setFrequency(@Query("brandId") int brandId, @Query("brandTypeId") int brandTypeId);

    /**
     * 发送控制命令
     */
    @POST("deviceControl")
    Call<ResponseBody> control(@Body RemoteControlDTO remoteControlDTO);
}
