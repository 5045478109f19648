/*
 * Declares the two requests for camera authorization tokens, each encoded differently. The China
 * variant posts a RequestMessageDTO as JSON with the user id in a userId header, which Retrofit
 * omits when null; the other posts form-encoded fields mail and userToken, the boolean sent as
 * true or false and a null mail dropped.
 */
package com.brilavel.smartknorns.biz.RetrofitService;

import com.brilavel.smartknorns.biz.model.dto.RequestMessageDTO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PrivarexService {

    /**
     * 获取国内摄像头的授权性token
     * @return Call<ResponseBody>
     */
    @Headers("Content-Type: application/json")
    @POST("getAccessToken")
    Call<ResponseBody> GetCameraAuthorizedTokenChina(@Header("userId") String userID, @Body RequestMessageDTO requestMessageDTO) ;

    /**
     * 获取国外摄像头的授权性token
     *
     * @return Call<ResponseBody>
     */
    @FormUrlEncoded
    @POST("post/token")
    Call<ResponseBody> GetCameraAuthorizedTokenOther(@Field("mail") String authorizedemail, @Field("userToken") boolean type) ;

}
