/*
 * Sends the remote-control catalogue requests asynchronously. Each method builds a Retrofit client
 * on CommonMap.URL_CLOUD_CODE plus a partner version path, creates the HubRCService proxy, and
 * enqueues one call whose result goes only to the caller's Callback. The class keeps no
 * per-request state: its lone shared field is the lazily built singleton, which clear() drops so
 * that the next getInstance() builds a fresh one. Brand, type, code and upload requests use the
 * v1.0 path, while getTypeNameByBrandId and control use v2.0.
 */
package com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp;

import com.brilavel.smartknorns.activity.hubrc.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.biz.RetrofitService.HubRCService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.RetrofitUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class HubRCServiceImpl {
    private static HubRCServiceImpl instance;
    /**
     * Both version paths end in a slash because Retrofit requires a base URL to end with one, so
     * relative paths declared in HubRCService resolve beneath them, as under URL_CLOUD_CODE +
     * "v1.0/partner/".
     */
    public static final String VERSION_1 = "v1.0/partner/";
    public static final String VERSION_2 = "v2.0/partner/";

    /**
     * synchronized so that two threads calling at once cannot each build an instance; the object
     * has no other fields, so any instance behaves the same.
     */
    public static synchronized HubRCServiceImpl getInstance() {
        if (instance == null) {
            instance = new HubRCServiceImpl();
        }
        return instance;
    }
    public static void clear() {
        if (instance != null) {
            instance = null;
        }
    }
    public void getBrandAllByCategory(int category, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_CODE + VERSION_1);
        HubRCService service = retrofit.create(HubRCService.class);
        Call<ResponseBody> call = service.getBrandAll(category);
        // enqueue returns at once and the response or failure reaches callback later, which is why
        // these methods return nothing.
        call.enqueue(callback);
    }


    public void getTypeByBrandId(int brandId, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_CODE + VERSION_1);
        HubRCService service = retrofit.create(HubRCService.class);
        Call<ResponseBody> call = service.getBrandType(brandId);
        call.enqueue(callback);
    }

    public void getButtonCodeByType(int typeId, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_CODE + VERSION_1);
        HubRCService service = retrofit.create(HubRCService.class);
        Call<ResponseBody> call = service.getCode(typeId);
        call.enqueue(callback);
    }

    public void upload(int type, int form, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_CODE + VERSION_1);
        HubRCService service = retrofit.create(HubRCService.class);
        Call<ResponseBody> call = service.setFrequency(type, form);
        call.enqueue(callback);
    }

    /**
     * Makes the same getBrandType request as getTypeByBrandId and differs only in the v2.0 base
     * path.
     */
    public void getTypeNameByBrandId(int brandId, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_CODE + VERSION_2);
        HubRCService service = retrofit.create(HubRCService.class);
        Call<ResponseBody> call = service.getBrandType(brandId);
        call.enqueue(callback);
    }


    /**
     * The DTO is handed to HubRCService.control unchanged; how it goes on the wire depends on how
     * that interface declares the parameter.
     */
    public void control(RemoteControlDTO remote, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_CODE + VERSION_2);
        HubRCService service = retrofit.create(HubRCService.class);
        Call<ResponseBody> call = service.control(remote);
        call.enqueue(callback);
    }
}
