package com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp;

import android.content.Context;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.biz.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.biz.RetrofitService.PrivarexService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.RetrofitUtil;
import com.brilavel.smartknorns.model.bean.RequestGetPrivaRexToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class PrivarexServiceImpl {

    private static final String BASE_URL_CHINA = "privaRex/";
    private static final String BASE_URL_OTHER = "https://cloud.vendor.example:8084/kk_privarex_api/v1.0/partner/privarex/";
    private static Retrofit retrofit;
    private static PrivarexServiceImpl instance;
    private Retrofit client;
    /**
     * Every call builds a new instance and replaces the shared Retrofit; each instance keeps the
     * Retrofit for the region it was made with.
     */
    public static synchronized PrivarexServiceImpl getInstance(boolean isChineseVersion) {
        instance = new PrivarexServiceImpl();

        // Outside the Chinese version the fixed absolute base URL is used; otherwise the path is
        // appended to the cloud user host.
        if(!isChineseVersion)
            retrofit = RetrofitUtil.getRetrofit(BASE_URL_OTHER);
        else
            retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + BASE_URL_CHINA);
        instance.client = retrofit;

        return instance;
    }
    /** The older form of KPrivarexSupprot: the outside service. */
    public static PrivarexServiceImpl getInstance() {
        return getInstance(false);
    }

    /**
     * Only drops the instance reference; the static Retrofit stays set until the next getInstance
     * call.
     */
    public static void clear() {
        if (instance != null) {
            instance = null;
        }
    }
    /**
     * Requires an instance from getInstance, which sets its Retrofit; userId must not be null.
     */
    public void getAccessTokenByUserId(Context context, String userId, boolean isChineseVersion, Callback<ResponseBody> callback) {
        PrivarexService privarexService = client.create(PrivarexService.class);
        Call<ResponseBody> call;

        // An id containing "@" takes the "Other" request with the raw id; any other id is wrapped
        // in a payload and sent with the stored login user id.
        if(userId.contains("@")) {
            call = privarexService.GetCameraAuthorizedTokenOther(userId, isChineseVersion);
        } else {
            RequestMessageDTO<RequestGetPrivaRexToken> request = new RequestMessageDTO<>();
            // Read from shared preferences at call time, so it reflects whoever is logged in now,
            // not when the instance was made.
            String authenticatedUserId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
            request.setPayload(new RequestGetPrivaRexToken(userId, isChineseVersion));
            call = privarexService.GetCameraAuthorizedTokenChina(authenticatedUserId, request);
        }

        // Asynchronous; the result and any failure arrive only through the callback.
        call.enqueue(callback);
    }

    /** The older form of KPrivarexSupprot, on the application's context, as KPrivarexSupport calls it. */
    public void getAccessTokenByUserId(String userId, Callback<ResponseBody> callback) {
        getAccessTokenByUserId(BaseApplication.applicationContext, userId, false, callback);
    }
}
