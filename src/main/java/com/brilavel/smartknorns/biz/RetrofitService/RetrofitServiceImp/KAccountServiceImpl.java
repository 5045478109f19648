/*
 * Wraps the account server's endpoints for login, registration, check codes, profile, devices,
 * rooms, logs and remote-control catalogues. Each method builds a Retrofit client on
 * CommonMap.URL_CLOUD_KUSER plus a versioned path, creates the KAccountService proxy, attaches a
 * header map and enqueues the call to the caller's Callback. Most headers come from getHeader,
 * which reads the saved token and user id through the context stored by getInstance when it first
 * builds the singleton. clear() drops the singleton, and the next getInstance stores a new
 * context.
 */
package com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.biz.RetrofitService.KAccountService;
import com.brilavel.smartknorns.biz.model.dto.builders.KUserHttpHeader;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.RetrofitUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.valvato.smartplugcronus.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class KAccountServiceImpl {
    private static KAccountServiceImpl instance;
    /**
     * Set only inside getInstance, and every header read and resource lookup goes through it, so
     * it is non-null for any instance obtained there.
     */
    private Context context;

    /**
     * The status codes are String constants, which keeps their leading zeros; compare them with
     * equals rather than ==.
     */
    public static final String STATUS_SUCCESS = "000000";
    public static final String STATUS_USER_EXIST = "000001";
    public static final String STATUS_USER_NOT_EXIST = "000002";
    public static final String STATUS_TIMESTAMP_IDENTiCAL = "000010";
    public static final String STATUS_TRANSFER_DEVICE_FAILED = "000012";
    public static final String STATUS_ALL_DEVICE_TIMESTAMP_DIFFERENT = "500016";
    public static final String STATUS_ALL_DEVICE_TIMESTAMP_IDENTICAL = "500013";
    public static final String STATUS_ALL_DEVICE_REMOTE_TIMESTAMP_DIFFERENT = "500015";
    public static final String STATUS_ALL_DEVICE_SHORTCUT_TIMESTAMP_DIFFERENT = "500014";
    public static final String STATUS_TIMESTAMP_VALIDATE_FAILED = "400035";
    public static final String STATUS_TOKEN_VALIDATE_FAILED = "400002";
    /**
     * Unlike the six-digit codes around it, this value is a word, so it cannot equal any of them.
     */
    public static final String STATUS_UNKNOWN = "Unknown";
    public static final String STATUS_APP_ID_VALIDATE_FAILED = "400039";
    public static final String STATUS_USER_OR_PASSWORD_ERROR = "400036";
    public static final String STATUS_USER_EXIST_IN_US = "400037";
    public static final String STATUS_USER_EXIST_IN_EU = "400038";
    public static final String STATUS_SEND_CHECK_CODE_FAILED = "000006";
    public static final String STATUS_VALIDATE_CHECK_CODE_FAILED = "000011";
    public static final String STATUS_STATUS_CONFLICT_OPREATION_IDENTICAL = "500017";

    private final static String TAG = KAccountServiceImpl.class.getSimpleName();

    public static final String PLATFORM = "Android";
    /**
     * The region levels are plain ints that run from 0 to 4 in the order their names give; nothing
     * in this class checks a level against that range.
     */
    public static final int REGION_LEVEL_GLOBAL = 0;
    public static final int REGION_LEVEL_NATION = 1;
    public static final int REGION_LEVEL_PROVINCE = 2;
    public static final int REGION_LEVEL_CITY = 3;
    public static final int REGION_LEVEL_TOWN = 4;

    /**
     * Only the first call after start or after clear() reads the context argument, and later calls
     * return the existing instance and ignore it. A null context on that first call throws
     * NullPointerException at getApplicationContext.
     */
    public static synchronized KAccountServiceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new KAccountServiceImpl();
            // Kept for the lifetime of the singleton and used for every header lookup, so the
            // application context is stored rather than the caller's own context.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * This drops only the singleton reference; calls already enqueued hold their own Call objects
     * and still reach their callbacks.
     */
    public static void clear() {
        if (instance != null) {
            instance = null;
        }
    }

    public void checkAccountByUsername(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // The v1.0/user/ base is shared by the check, register, login, password update, icon and
        // profile-update calls, so only the KAccountService method picks the endpoint below it.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService kAccountService = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = kAccountService.checkUsername(getHeader(""),dto);
        call.enqueue(callback);
    }

    public void doRegister(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService kAccountService = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = kAccountService.doRegister(getHeader(""),dto);
        call.enqueue(callback);
    }

    public void doLogin(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService kAccountService = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = kAccountService.doLogin(getHeader(""),dto);
        call.enqueue(callback);
    }


    public void sendCode(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // Sending and verifying check codes share the v1.0/user/../checkCode/ sibling base
        // v1.0/checkCode/, and sendCode and checkCode differ only in the KAccountService method
        // they call.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/checkCode/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.sendCode(getHeader(""),dto);
        call.enqueue(callback);
    }


    public void checkCode(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/checkCode/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.checkCode(getHeader(""),dto);
        call.enqueue(callback);
    }


    public void forgetPassword(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // forget/ is part of the base path, so the relative path in KAccountService.forgetPassword
        // resolves under v1.0/user/forget/ rather than v1.0/user/.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/forget/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.forgetPassword(getHeader(""),dto);
        call.enqueue(callback);
    }


    public void updatePassword(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.updatePassword(getHeader(""),dto);
        call.enqueue(callback);
    }


    public void uploadUserIcon(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.uploadUserIcon(getHeader(""),dto);
        call.enqueue(callback);
    }


    public void getUserIcon(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getUserIcon(getHeader(""),dto);
        call.enqueue(callback);
    }

    public void updateUserInfo(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.updateUserInfo(getHeader(""),dto);
        call.enqueue(callback);
    }

    public void getUserInfo(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // This uses the download/ base, not updateUserInfo's user/, and it is one of the calls
        // that passes the stored device timestamp to getHeader instead of an empty string.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/user/download/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getUserInfo(getHeader(getDeviceTimeStamp()),dto);
        call.enqueue(callback);
    }

    public void saveDevice(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // Device calls are split across versions: saveDevice and removeDevice use v2.0,
        // getDeviceList, getStataLog and doAction use v3.0, and modifyDeviceName, saveUniversal
        // and transferDataOfLowVersion use v1.0.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.saveDevice(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void getDeviceList(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getDeviceList(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void saveUniversal(RequestMessageDTO dto,Callback<ResponseBody> callback){
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.uploadUniversal(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void saveRemoteControlButton(RequestMessageDTO dto,Callback<ResponseBody> callback){
        // button/ sits under v1.0/device/, and the two button calls pass null to getHeader where
        // most other calls pass an empty string.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/device/button/");
        KAccountService service = retrofit.create(KAccountService.class);

        Call<ResponseBody> call = service.saveRemoteControlButton(getHeader(null), dto);
        call.enqueue(callback);
    }

    public void removeRemoteControlButton(RequestMessageDTO dto,Callback<ResponseBody> callback){
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/device/button/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.removeRemoteControlButton(getHeader(null), dto);
        call.enqueue(callback);
    }

    public void removeDevice(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.removeDevice(getHeader(getDeviceTimeStamp()), dto);
        call.enqueue(callback);
    }

    public void modifyDeviceName(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.modifyDeviceName(getHeader(getDeviceTimeStamp()), dto);
        call.enqueue(callback);
    }

    public void createRoom(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // All four room calls share v1.0/room/ and pass the stored device timestamp to getHeader.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/room/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.createRoom(getHeader(getDeviceTimeStamp()), dto);
        call.enqueue(callback);
    }

    public void removeRoom(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/room/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.removeRoom(getHeader(getDeviceTimeStamp()), dto);
        call.enqueue(callback);
    }

    public void updateDeviceInRoom(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/room/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.updateDeviceInRoom(getHeader(getDeviceTimeStamp()), dto);
        call.enqueue(callback);
    }

    public void updateRoom(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/room/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.updateRoom(getHeader(getDeviceTimeStamp()), dto);
        call.enqueue(callback);
    }

    public void transferDataOfLowVersion(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v1.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.transferDataOfLowVersion(getHeader(""), dto);
        call.enqueue(callback);
    }


    /**
     * code reaches the server only as the shareId header, through the two-argument getHeader.
     */
    public void getReportLog(RequestMessageDTO dto, int code,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getReportLog(getHeader("", code), dto);
        call.enqueue(callback);
    }

    /**
     * device is spliced into the base URL and a slash is appended, so it must not end with one
     * itself. "v2.0/device" gives the same base as the overload above, while "v2.0/device/" would
     * give a double slash.
     */
    public void getReportLog(String device, RequestMessageDTO dto, int code, Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + device +"/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getReportLog(getHeader("", code), dto);
        call.enqueue(callback);
    }

    /**
     * This shares the v3.0/device/ base with getDeviceList and doAction, and it also sends code as
     * shareId.
     */
    public void getStataLog(RequestMessageDTO dto, int code,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getStataLog(getHeader("", code), dto);
        call.enqueue(callback);
    }

    public void getRegionList(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // Region, brand, code-list and code-key lookups share v2.0/rc/; among them only
        // sendCodeKey adds a shareId header.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/rc/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getRegionList(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void doAction(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/device/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.doAction(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void getBrandList(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/rc/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getBrandList(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void getCodeList(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/rc/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getCodeList(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void getCodeKeyList(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/rc/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getCodeKeyList(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void sendCodeKey(RequestMessageDTO dto,int code,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v2.0/rc/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.sendCodeKey(getHeader("", code), dto);
        call.enqueue(callback);
    }

    public void saveUserDevice(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        // The v3.0/ base stops at the version, so the KAccountService methods for user devices and
        // buttons must carry the rest of the path themselves.
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/");
        KAccountService service = retrofit.create(KAccountService.class);
        // This takes KUserHttpHeader's default header map instead of getHeader, so changes to
        // getHeader do not reach this request or saveUserDeviceByKeys.
        Call<ResponseBody> call = service.saveUserDevice(new KUserHttpHeader().getDefault(context), dto);
        call.enqueue(callback);
    }

    public void saveUserButton(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.saveUserButton(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void removeUserButton(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.removeUserButton(getHeader(""), dto);
        call.enqueue(callback);
    }

    public void saveUserDeviceByKeys(RequestMessageDTO dto,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.saveUserDeviceByKeys(new KUserHttpHeader().getDefault(context), dto);
        call.enqueue(callback);
    }

    /**
     * code is sent as the shareId header, as in getReportLog and sendCodeKey.
     */
    public void getUserDeviceCodeKeys(RequestMessageDTO dto,int code,Callback<ResponseBody> callback) {
        Retrofit retrofit = RetrofitUtil.getRetrofit(CommonMap.URL_CLOUD_KUSER + "v3.0/");
        KAccountService service = retrofit.create(KAccountService.class);
        Call<ResponseBody> call = service.getUserDeviceCodeKeys(getHeader("", code), dto);
        call.enqueue(callback);
    }

    /**
     * Builds a new map on each call from the currently stored values, so a token saved after login
     * shows up on the next request without rebuilding the singleton. The map has five keys: token
     * and userId read from the "userinfo" values, zoneId from TimerUtil, and appId and version
     * from string resources loaded through the stored context.
     */
    public Map<String,String> getHeader(String timeStamp) {
        String token = LocalInfoUtil.getValueFromSP(context, "userinfo", "token");
        String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        headerMap.put("userId", userId);
        headerMap.put("zoneId", TimerUtil.getTimeZoneId());
        headerMap.put("appId", context.getResources().getString(R.string.kuser_appid));

        headerMap.put("version",context.getResources().getString(R.string.kuser_version_code));


        return headerMap;
    }

    /**
     * Holds the same five keys as the one-argument form plus shareId, which is the int written as
     * decimal text, so 7 becomes "7". The order of the puts does not matter because HashMap keeps
     * no order.
     */
    public Map<String,String> getHeader(String timeStamp,int shareId) {
        String token = LocalInfoUtil.getValueFromSP(context, "userinfo", "token");
        String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token",token);
        headerMap.put("userId", userId);
        headerMap.put("appId", context.getResources().getString(R.string.kuser_appid));

        headerMap.put("version",context.getResources().getString(R.string.kuser_version_code));

        headerMap.put("zoneId", TimerUtil.getTimeZoneId());
        headerMap.put("shareId",shareId+"");

        return headerMap;
    }

    /**
     * Reads the "timestamp" value under "userinfo" on each call; getUserInfo and the
     * device-removal, rename and room calls pass it to getHeader.
     */
    private String getDeviceTimeStamp() {
        return LocalInfoUtil.getValueFromSP(context, "userinfo", "timestamp");
    }

    private String getRemoteControlTimeStamp() {
        return LocalInfoUtil.getValueFromSP(context, "userinfo", "rc_timestamp");
    }
}
