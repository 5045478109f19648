/*
 * Acts as a lazily created singleton client for the account cloud service. Each request method
 * builds a payload, wraps it with getRequestMessage, sends it through KAccountServiceImpl, and
 * passes the HTTP reply to handleResponse. handleResponse parses the JSON, stores any returned
 * timestamps under the "userinfo" preferences, and reports the content or a status code to the
 * CallBack. Transport failures report STATUS_UNKNOWN instead. The username and password fields are
 * shared state: doLogin and checkUsername set them, getBodyHeaderPart puts the username into every
 * request header, and saveUserData2Local and saveOrUpdateUserInfo later hash and persist them. The
 * remaining methods work on local data: they build unallocated-device lists from the database and
 * the camera list, send MinaUtil messages, rebuild shortcut and room tables, and tear the session
 * down on logout.
 */
package com.brilavel.smartknorns.activity.account.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2;
import com.brilavel.smartknorns.activity.account.model.dto.ButtonRemoveDTO;
import com.brilavel.smartknorns.activity.account.model.dto.DeviceInfoDTO;
import com.brilavel.smartknorns.activity.account.model.dto.HeaderDTO;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadButtons;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadCheckCode;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadCheckUserName;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadDeviceRoom;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadDoAction;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadForgetPassword;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadGetUserInfo;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadLogin;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadModifyDeviceName;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadRegister;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadRemoveButton;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadRemoveDevice;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadRemoveRoom;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadReportLog;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadRoomInfo;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadSaveDevice;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadSendCode;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadStataLog;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadTransfer;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlV2DTO;
import com.brilavel.smartknorns.activity.account.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseMessageDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RoomDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RoomNameDTO;
import com.brilavel.smartknorns.activity.account.utils.LocalUtil;
import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.RetrofitService.WebServerManager;
import com.brilavel.smartknorns.biz.bean.PayloadDeviceInRoom;
import com.brilavel.smartknorns.biz.bean.PayloadUploadUserIconBean;
import com.brilavel.smartknorns.biz.bean.PayloadUserInfoBean;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UpdateDatabase;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.event.TokenExpireEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceInfoBean;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserDeviceDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.UserButtonDTO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.util.FileUtil;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.brilavel.smartknorns.util.sharedpreferences.SharedPreferencesUtil;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every screen reaches this class through getInstance, so its username and password fields carry
 * the login state from one request to the next. The network methods return at once, and their
 * results arrive later through CallBack.
 */
public class AccountInfo  {

    private static final String TAG = "AccountInfo";
    /**
     * Only setUserId writes this field and only getUserId reads it. The request header uses
     * username, and saveUserData2Local takes its user id as an argument rather than from here.
     */
    private String userId;
    /**
     * getBodyHeaderPart reads this field for every request header. When it is null or empty, that
     * method reloads it from the saved "username" preference and writes it back here.
     */
    private String username;
    /**
     * Holds the password exactly as the caller passed it. Each payload and each stored copy in
     * this class first hashes it with MD5Util, as in doRegister, doLogin, saveUserData2Local and
     * saveOrUpdateUserInfo.
     */
    private String password;
    /**
     * Sent as the platform field of every request header built by getBodyHeaderPart.
     */
    public static final String PLATFORM = "Android";
    //通用成功返回码
    public static final String STATUS_SUCCESS = "000000";
    //token验证失败
    public static final String STATUS_TOKEN_VALIDATE_FAILED = "400002";
    //用户已存在
    public static final String STATUS_USER_EXIST = "000001";
    //用户已存在于美国服务器
    public static final String STATUS_USER_EXIST_IN_US = "400037";
    //用户已存在于欧洲服务器
    public static final String STATUS_USER_EXIST_IN_EU = "400038";
    //用户不存在
    public static final String STATUS_USER_NOT_EXIST = "000002";
    //用户名或密码错误
    public static final String STATUS_USER_OR_PASSWORD_ERROR = "400036";
    //发送验证码失败
    public static final String STATUS_SEND_CHECK_CODE_FAILED = "000006";
    //验证码校验失败
    public static final String STATUS_VALIDATE_CHECK_CODE_FAILED = "000011";
    //所有设备的时间戳都相同
    public static final String STATUS_ALL_DEVICE_TIMESTAMP_IDENTICAL = "500013";
    //当前地区不支持
    public static final String STATUS_REGION_NOT_SUPPORT = "400041";
    //时间戳验证失败
    public static final String STATUS_TIMESTAMP_VALIDATE_FAILED = "400035";
    //所有设备列表不同
    public static final String STATUS_ALL_DEVICE_TIMESTAMP_DIFFERENT = "500016";
    //所有设备的快捷使用列表不同
    public static final String STATUS_ALL_DEVICE_SHORTCUT_TIMESTAMP_DIFFERENT = "500014";
    //所有设备的遥控器列表不同
    public static final String STATUS_ALL_DEVICE_REMOTE_TIMESTAMP_DIFFERENT = "500015";
    //待操作数据已经存在，不能重复操作
    public static final String STATUS_STATUS_CONFLICT_OPREATION_IDENTICAL = "500017";
    //注册信息中的APPId验证失败
    public static final String STATUS_APP_ID_VALIDATE_FAILED = "400039";
    //云数据迁移失败
    public static final String STATUS_TRANSFER_DEVICE_FAILED = "000012";
    //当前时间戳与服务器时间戳相同
    public static final String STATUS_TIMESTAMP_IDENTiCAL = "000010";
    //设备已存在，不能重复添加
    public static final String STATUS_DATA_ALREADY_EXIST = "400044";
    //未知错误，即网络错误
    private static final String STATUS_UNKNOWN = "Unknown";

    /**
     * The first call creates the shared instance and later calls return that same object. Its
     * fields therefore stay in memory until the process ends; logout does not reset them.
     */
    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns "" instead of null, so callers such as saveUserData2Local can store the value
     * without a null check.
     */
    public String getUsername() {
        if (username == null) {
            return "";
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The lazily created shared object behind getInstance. Nothing in this class replaces it once
     * it is set.
     */
    private static AccountInfo instance;

    /**
     * The PayloadCheckUserName payload is built empty, so the name to check reaches the server
     * only through the header. That is why the field is assigned before getRequestMessage builds
     * that header.
     */
    public void checkUsername(final Context context, String username, final CallBack callBack)  {
        this.username = username;
        // This line must come after the assignment above, because getBodyHeaderPart reads
        // this.username when building the header.
        RequestMessageDTO requestMessage = getRequestMessage(context,new PayloadCheckUserName());
        KAccountServiceImpl.getInstance(context).checkAccountByUsername(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, never reaches
                // handleResponse, so the caller only sees STATUS_UNKNOWN.
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }


    /**
     * Uses the password already held in the field, set through setPassword or doLogin. The
     * username travels in the header, as with every request here. The payload also carries the
     * phone model, the SDK level and the app version.
     */
    public void doRegister(final Context context,final CallBack callback)  {
        PayloadRegister payloadDTO = new PayloadRegister();
        payloadDTO.setPassword(MD5Util.MD5(password));
        payloadDTO.setPhonemodel(android.os.Build.MODEL);
        // Turns the integer SDK level into text; for example, level 33 is sent as "33".
        payloadDTO.setPhoneosversion(Build.VERSION.SDK_INT + "");
        payloadDTO.setSoftwareversion(DataUtil.getVersion(context));
        RequestMessageDTO requestMessage = getRequestMessage(context,payloadDTO);
        KAccountServiceImpl.getInstance(context).doRegister(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callback);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * The new username and password are stored before the request is built. This lets the header
     * carry the new name and lets saveUserData2Local hash the password after a successful reply.
     * Only the MD5 hash of the password goes into the payload.
     */
    public void doLogin(final Context context, String username, String password, final CallBack callBack) {
        this.username = username;
        this.password = password;
        PayloadLogin payloadLoginDTO = new PayloadLogin();
        payloadLoginDTO.setPassword(MD5Util.MD5(password));

        RequestMessageDTO requestMessage = getRequestMessage(context,payloadLoginDTO);
        KAccountServiceImpl.getInstance(context).doLogin(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * The payload is empty, so the server gets the account to send a code to from the header's
     * username. Call checkUsername or doLogin first, or make sure a username is saved in the
     * preferences.
     */
    public void sendCode(final Context context, final CallBack callBack)  {

        RequestMessageDTO requestMessage = getRequestMessage(context,new PayloadSendCode());
        KAccountServiceImpl.getInstance(context).sendCode(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * Sends the user-entered code in the payload; the account is again identified only by the
     * header.
     */
    public void checkCode(final Context context, String code, final CallBack callBack)  {
        PayloadCheckCode payloadCheckCodeDTO = new PayloadCheckCode();
        payloadCheckCodeDTO.setCode(code);

        RequestMessageDTO requestMessage = getRequestMessage(context,payloadCheckCodeDTO);
        KAccountServiceImpl.getInstance(context).checkCode(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * Uses the same payload type as updatePassword and also hashes the new password before
     * sending. The two methods differ only in the service endpoint they call.
     */
    public void forgetPassword(final Context context, String password, final CallBack callBack)  {
        PayloadForgetPassword payloadForgetPassword = new PayloadForgetPassword();
        payloadForgetPassword.setPassword(MD5Util.MD5(password));
        RequestMessageDTO requestMessage = getRequestMessage(context,payloadForgetPassword);
        KAccountServiceImpl.getInstance(context).forgetPassword(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * Same payload as forgetPassword, but sent through the updatePassword endpoint.
     */
    public void updatePassword(final Context context, String password, final CallBack callBack)  {
        PayloadForgetPassword payloadForgetPassword = new PayloadForgetPassword();
        payloadForgetPassword.setPassword(MD5Util.MD5(password));
        RequestMessageDTO requestMessage = getRequestMessage(context,payloadForgetPassword);
        KAccountServiceImpl.getInstance(context).updatePassword(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * The reply's ResponseContent reaches onBackSuccess, which is where saveOrUpdateUserInfo can
     * take it from.
     */
    public void getUserInfo(final Context context, final CallBack callBack)  {
        PayloadGetUserInfo getUserInfoDTO = new PayloadGetUserInfo();
        RequestMessageDTO requestMessage = getRequestMessage(context,getUserInfoDTO);
        KAccountServiceImpl.getInstance(context).getUserInfo(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * A path that BitmapFactory cannot decode ends the call at once with STATUS_UNKNOWN, before
     * any network work.
     */
    public void uploadUserIcon(final Context context, String filePath, final CallBack callBack) {
        Bitmap bit = BitmapFactory.decodeFile(filePath);
        if (bit == null) {
            callBack.onBackFail(STATUS_UNKNOWN);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first full-quality encoding is only used to measure the size; the loop below
        // re-encodes from this bitmap each time.
        bit.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100 ;
        // Because of integer division, the loop keeps going while the JPEG is at least 6144 bytes.
        // For example, 6143 bytes gives 5 and stops, while 6144 bytes gives 6 and continues.
        // Quality runs 100, 90, ..., 0. After the pass at 0, options becomes -10 and the loop ends
        // whatever the size.
        while (baos.toByteArray().length / 1024 > 5 && options >= 0) {  //循环判断如果压缩后大于5k，则继续压缩
            baos.reset();
            bit.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The smallest encoding reached is handed on as a stream, because FileUtil converts a
        // stream rather than a byte array.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // FileUtil turns the compressed JPEG bytes into the string form that
        // PayloadUploadUserIconBean carries.
        String newIcon = FileUtil.INSTANCE.imageInputStreamToString(bais);
        PayloadUploadUserIconBean payloadUploadUserIconBean = new PayloadUploadUserIconBean(newIcon);
        RequestMessageDTO requestMessage = getRequestMessage(context,payloadUploadUserIconBean);
        KAccountServiceImpl.getInstance(context).uploadUserIcon(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * A bare PayloadDTO is enough here, because the header already identifies the user whose icon
     * is requested.
     */
    public void getUserIcon(final Context context, final CallBack callBack) {
        PayloadDTO getUserIconPayloadDTO = new PayloadDTO();
        RequestMessageDTO requestMessage = getRequestMessage(context,getUserIconPayloadDTO);
        KAccountServiceImpl.getInstance(context).getUserIcon(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * Fills each missing field with a default before sending. A null nickname becomes the user id,
     * a null birthday becomes the trimmed text of TimeUtil's value for 2012-12-12, and a null sex
     * becomes "0".
     */
    public void updateUserInfo(final Context context, UserModel userModel, final CallBack callBack) {
        //取出用户的信息
        String nickname = userModel.getNickname();
        if (nickname == null) {
            nickname = userModel.getUserId();
        }
        String sex = userModel.getSex();
        String birthday = userModel.getBirthday();
        if (birthday == null) {
            // Concatenating with "" turns the long returned by string2Long into text, since the
            // payload takes the birthday as a string.
            birthday = ("" + TimeUtil.INSTANCE.string2Long("2012-12-12", "yyyy-MM-dd")).trim();
        }
        if (sex == null) {
            sex = "0";
        }
        PayloadUserInfoBean payloadDTO = new PayloadUserInfoBean(nickname, birthday, sex);
        RequestMessageDTO requestMessage = getRequestMessage(context,payloadDTO);
        //发送更新用户请求
        KAccountServiceImpl.getInstance(context).updateUserInfo(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }


    /**
     * 保存设备
     *
     * @param context
     * @param payloadSaveDeviceDTO
     * @param callBack
     */
    public void saveDevice(final Context context, PayloadSaveDevice payloadSaveDeviceDTO, final CallBack callBack) {
        // Copies the last "timestamp" and "rc_timestamp" values into the payload. handleResponse
        // writes these after each successful reply that returns them, and logout resets both to
        // "".
        String oldTimestamp = LocalInfoUtil.getValueFromSP(context, "userinfo", "timestamp");
        String oldrcTimestamp = LocalInfoUtil.getValueFromSP(context, "userinfo", "rc_timestamp");
        payloadSaveDeviceDTO.setTimestamp(oldTimestamp);
        payloadSaveDeviceDTO.setRemoteTimestamp(oldrcTimestamp);
        RequestMessageDTO requestMessage = getRequestMessage(context,payloadSaveDeviceDTO);
        KAccountServiceImpl.getInstance(context).saveDevice(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * This overload lets the device build its own SaveUserDeviceDTO and sends it to
     * saveUserDevice. Unlike the PayloadSaveDevice overload, it attaches no stored timestamps.
     */
    public void saveDevice(final Context context, DeviceCore device, final CallBack callBack) {
        //发送保存设备请求
        RequestMessageDTO requestMessage = getRequestMessage(context,device.trans2SaveUserDeviceDTO(context));
        KAccountServiceImpl.getInstance(context).saveUserDevice(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    //遥控器设备
    public void saveDeviceAndButtons(final Context context, DeviceCore device, List<DeviceKeyVO> buttons, int deviceIndex, final CallBack callBack) {
        SaveUserDeviceDTO saveUserDeviceDTO = device.trans2SaveUserDeviceDTO(context);
        //设置按钮
        if (buttons != null && buttons.size() > 0) {
            List<UserButtonDTO> userButtonDTOList = new ArrayList<>();
            for (DeviceKeyVO button : buttons) {
                // Each button is converted by the device itself, using the same deviceIndex for
                // every button in the list.
                UserButtonDTO userButtonDTO = ((RemoteControlCore) device).getUserButtonDTO(button, deviceIndex);
                userButtonDTOList.add(userButtonDTO);
            }
            saveUserDeviceDTO.setDevCodeKeys(userButtonDTOList);
        }
        //遥控器的MAC是带“#”号的
        if (saveUserDeviceDTO.getDeviceMac().contains("#")) {
            saveUserDeviceDTO.setDeviceMac(saveUserDeviceDTO.getDeviceMac().split("#")[0]);
        }

        RequestMessageDTO requestMessage = getRequestMessage(context,saveUserDeviceDTO);
        KAccountServiceImpl.getInstance(context).saveUserDeviceByKeys(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);

            }
        });
    }

    /**
     * 替换设备,即先删除旧的设备,然后添加新的设备
     *
     * @param context    上下文
     * @param deviceName 新设备名称
     * @param deviceType 新设备类型
     * @param device     需要配对的设备
     * @param callBack   结果回调
     */
    public void replaceDevice(final Context context, String deviceName, int deviceType, DeviceCore device, final CallBack callBack) {

        SaveUserDeviceDTO saveUserDeviceDTO = device.trans2SaveUserDeviceDTO(context);
        String oldTimestamp = LocalInfoUtil.getValueFromSP(context, "userinfo", "timestamp");
        if (!TextUtils.isEmpty(oldTimestamp)) {
            Long.parseLong(oldTimestamp);
        }

        // The caller's name replaces whatever name trans2SaveUserDeviceDTO put into the payload.
        saveUserDeviceDTO.setDeviceName(deviceName);
        if (device instanceof RemoteControlCore) {
            //删除旧的
            saveUserDeviceDTO.setRemoveDeviceMac(device.getDeviceMac() + "#" + deviceType);
        } else {
            saveUserDeviceDTO.setRemoveDeviceMac(device.getDeviceMac());
        }

        // Both local lookups use the composite id for every device kind. For example, MAC "AB12"
        // with type 7 gives "AB12#7". If no row matches, allPos or roomPos is simply left unset.
        String deviceModelId = device.getDeviceMac() + "#" + deviceType;
        ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, deviceModelId);
        if (shortcutModel != null) {
            saveUserDeviceDTO.setAllPos(shortcutModel.getOrderNo());
        }
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(context, deviceModelId);
        if (roomDeviceModel != null) {
            saveUserDeviceDTO.setRoomPos(roomDeviceModel.getDeviceOrder());
        }
        RequestMessageDTO requestMessage = getRequestMessage(context,saveUserDeviceDTO);
        KAccountServiceImpl.getInstance(context).saveUserDevice(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }


    /**
     * 保存单个的按钮
     *
     * @param context
     * @param vo           按钮实体
     * @param deviceNumber 遥控器号
     * @param callBack
     */
    public void saveButton(final Context context, DeviceCore device, DeviceKeyVO vo, int deviceNumber, final CallBack callBack) {

        // The device must implement RemoteControlCore, because the cast here builds the
        // single-button save payload from vo and deviceNumber.
        RequestMessageDTO requestMessage = getRequestMessage(context,((RemoteControlCore) device).getSaveUserButtonDTO(vo, deviceNumber));
        KAccountServiceImpl.getInstance(context).saveUserButton(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }

    /**
     * 删除单个的按钮
     *
     * @param context
     * @param vo      按钮实体
     * @param callBack
     */
    public void removeButton(final Context context, DeviceCore device, DeviceKeyVO vo, final CallBack callBack) {

        // The same cast precondition applies: the remote control builds the removal payload from
        // the key vo.
        RequestMessageDTO requestMessage = getRequestMessage(context,((RemoteControlCore) device).getRemoveUserButtonDTO(vo));
        KAccountServiceImpl.getInstance(context).removeUserButton(requestMessage, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }

    /**
     * 通用遥控器保存
     *
     * @param context
     * @param payloadSaveDeviceDTO
     * @param callBack
     */
    public void saveUniversalControl(final Context context, PayloadSaveDevice payloadSaveDeviceDTO, final CallBack callBack) {
        // Attaches the stored timestamps the same way saveDevice does, but posts to the
        // saveUniversal endpoint.
        String oldTimestamp = LocalInfoUtil.getValueFromSP(context, "userinfo", "timestamp");
        String oldrcTimestamp = LocalInfoUtil.getValueFromSP(context, "userinfo", "rc_timestamp");
        payloadSaveDeviceDTO.setTimestamp(oldTimestamp);
        payloadSaveDeviceDTO.setRemoteTimestamp(oldrcTimestamp);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadSaveDeviceDTO);
        KAccountServiceImpl.getInstance(context).saveUniversal(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        });
    }

    /**
     * 删除设备
     *
     * @param context
     * @param deviceMac
     * @param rcid
     * @param callBack
     */
    public void removeDevice(final Context context, String deviceMac, String rcid, final CallBack callBack) {
        // rcid is sent alongside the MAC in the payload; this method does not check either value.
        PayloadRemoveDevice payloadRemoveDeviceDTO = new PayloadRemoveDevice();
        payloadRemoveDeviceDTO.setDeviceMac(deviceMac);
        payloadRemoveDeviceDTO.setRcid(rcid);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadRemoveDeviceDTO);
        KAccountServiceImpl.getInstance(context).removeDevice(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }


    /**
     * 修改设备名称
     *
     * @param context
     * @param deviceMac
     * @param deviceName
     * @param callBack
     */
    public void modifyDeviceName(final Context context, String deviceMac, String deviceName, final CallBack callBack) {
        // The MAC identifies the device, and the new name is sent as-is with no local check.
        PayloadModifyDeviceName payloadModifyDeviceNameDTO = new PayloadModifyDeviceName();
        payloadModifyDeviceNameDTO.setDeviceMac(deviceMac);
        payloadModifyDeviceNameDTO.setName(deviceName);

        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadModifyDeviceNameDTO);
        KAccountServiceImpl.getInstance(context).modifyDeviceName(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }


    /**
     * 创建房间
     *
     * @param context
     * @param roomDTO
     * @param callBack
     */
    public void createRoom(final Context context, RoomDTO roomDTO, final CallBack callBack) {
        // RoomDTO is passed straight through as the payload, so it must be a PayloadDTO subtype.
        // Nothing is stored locally here.
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,roomDTO);
        KAccountServiceImpl.getInstance(context).createRoom(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }

    /**
     * 删除房间
     *
     * @param context
     * @param roomId
     * @param deviceId
     * @param callBack
     */
    public void removeRoom(final Context context, String roomId, String deviceId, final CallBack callBack) {
        // The deviceId argument is sent in the payload's devicePos field, not as a device id.
        PayloadRemoveRoom payloadRemoveRoomDTO = new PayloadRemoveRoom();
        payloadRemoveRoomDTO.setRoomId(roomId);
        payloadRemoveRoomDTO.setDevicePos(deviceId);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadRemoveRoomDTO);
        KAccountServiceImpl.getInstance(context).removeRoom(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);

            }

        });
    }

    /**
     * 保存按键
     *
     * @param context
     * @param roomDeviceId
     * @param remoteControlButtonDTOS
     * @param callBack
     */
    public void saveButtons(final Context context, int roomDeviceId, RemoteControlButtonDTO[] remoteControlButtonDTOS, final CallBack callBack) {
        // The whole button array goes in one request, keyed by the numeric room-device id.
        PayloadButtons payloadButtons = new PayloadButtons();
        payloadButtons.setRoomDeviceId(roomDeviceId);
        payloadButtons.setButtons(remoteControlButtonDTOS);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadButtons);

        KAccountServiceImpl.getInstance(context).saveRemoteControlButton(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }

    /**
     * 删除单个的
     */
    public void removeButton(Context context, String roomDeviceId, String rcid, String rcbuttonid, final CallBack callBack) {
        // Wraps a single button in a one-element array, because PayloadRemoveButton carries an
        // array. Both the failure path and handleResponse check for a null callBack, so null is
        // accepted here.
        PayloadRemoveButton payloadRemoveButton = new PayloadRemoveButton();
        ButtonRemoveDTO[] buttonRemoveDTOs = new ButtonRemoveDTO[1];
        buttonRemoveDTOs[0] = new ButtonRemoveDTO();
        buttonRemoveDTOs[0].setRcbuttonid(rcbuttonid);
        buttonRemoveDTOs[0].setRcid(rcid);
        payloadRemoveButton.setRoomDeviceId(roomDeviceId);
        payloadRemoveButton.setButtons(buttonRemoveDTOs);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadRemoveButton);
        KAccountServiceImpl.getInstance(context).removeRemoteControlButton(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }

        });
    }


    /**
     * 保存单独的房间与房间中包含所有设备
     *
     * @param context
     * @param roomId
     * @param roomName
     * @param deviceInfos
     * @param callBack
     */
    public void updateDeviceInRoom(final Context context, String roomId, String roomName, PayloadDeviceInRoom.DeviceInfo[] deviceInfos, final CallBack callBack) {
        // Null entries are dropped before sending. For example, [a, null, b] becomes a two-element
        // array [a, b]. The array itself must not be null, or the loop throws
        // NullPointerException.
        List<PayloadDeviceInRoom.DeviceInfo> tempDeviceInfoList = new ArrayList<>();
        for (PayloadDeviceInRoom.DeviceInfo deviceInfo : deviceInfos) {
            if (deviceInfo != null) {
                tempDeviceInfoList.add(deviceInfo);
            }
        }

        // A second pass copies the filtered list into an array of exactly the right size, since
        // the payload constructor takes an array.
        int size = tempDeviceInfoList.size();
        PayloadDeviceInRoom.DeviceInfo[] newDeviceInfos = new PayloadDeviceInRoom.DeviceInfo[size];

        for (int i = 0; i < size; i++) {
            newDeviceInfos[i] = tempDeviceInfoList.get(i);
        }
        PayloadDeviceInRoom.RoomInfo roomInfo = new PayloadDeviceInRoom.RoomInfo(roomId, roomName);

        PayloadDeviceInRoom payloadDeviceInRoomDTO = new PayloadDeviceInRoom(roomInfo, newDeviceInfos);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadDeviceInRoomDTO);

        KAccountServiceImpl.getInstance(context).updateDeviceInRoom(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }

    /**
     * 保存单独的房间与房间中包含所有设备
     */
    public void updateDeviceRoomOrder(final Context context, String roomId, List<DeviceShortCutVO> shortCutList, int[] emptyIndexs, final CallBack callBack) {

        // Posts to the same updateDeviceInRoom endpoint as updateDeviceInRoom above. The room name
        // comes from the local database, or "" if the room id is not stored there.
        // PayloadDeviceRoom builds the device order itself from shortCutList and emptyIndexs.
        PayloadDeviceRoom payloadDeviceRoom = new PayloadDeviceRoom();
        RoomModel roomModel = RoomDao.findRoomByRoomId(context, roomId);
        RoomNameDTO room = new RoomNameDTO();
        room.setRoomId(roomId);
        room.setRoomName(roomModel != null ? roomModel.getName() : "");
        payloadDeviceRoom.setRoom(room);
        payloadDeviceRoom.setDeviceRoomDTOFromList(context, shortCutList, roomId, emptyIndexs);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadDeviceRoom);
        KAccountServiceImpl.getInstance(context).updateDeviceInRoom(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }


    /**
     * 更新房间名字与房间ID
     *
     * @param context
     * @param rooms
     * @param callBack
     */
    public void updateRoom(final Context context, ArrayList<PayloadRoomInfo.RoomInfo> rooms, final CallBack callBack) {
        // The list is wrapped in a PayloadRoomInfo and sent in one request; no local rooms change
        // here.
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,new PayloadRoomInfo(rooms));
        KAccountServiceImpl.getInstance(context).updateRoom(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }

        });
    }

    /**
     * 迁移服务器数据
     *
     * @param context
     * @param callBack
     */
    public void transferCloudData(final Context context, final CallBack callBack) {
        // The payload is an empty PayloadTransfer, so the header's user is the only input.
        // needTransferCloudData reads the "isTransfer" flag, but nothing in this class sets it.
        PayloadTransfer payloadTransferDTO = new PayloadTransfer();
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadTransferDTO);
        KAccountServiceImpl.getInstance(context).transferDataOfLowVersion(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }

        });
    }

    /**
     * 获取记录
     *
     * @param context
     * @param dateTime
     * @param currentPage
     * @param pageSize
     * @param deviceId
     * @param callBack
     */
    public void getReportLog(final Context context, int requestType, String deviceId, String dateTime, int currentPage, int pageSize, final CallBack callBack) {
        // The device id goes in the main-device slot and the sub-device slot is null. The zone is
        // the phone's default ID, such as "Europe/Paris". The start and end times are null, so no
        // time window is sent.
        PayloadReportLog payloadReportLogDTO = new PayloadReportLog(currentPage, deviceId, null, dateTime, pageSize, TimeZone.getDefault().getID(), null, null);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadReportLogDTO);
        KAccountServiceImpl.getInstance(context).getReportLog(requestMessageDTO, requestType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }
        });
    }

    /**
     * 获取记录,按天时段
     *
     * @param context
     * @param dateTime
     * @param currentPage
     * @param pageSize
     * @param deviceId
     * @param callBack
     */
    public void getReportLogByDayTime(final Context context, int requestType, String deviceId, String dateTime, int currentPage, int pageSize, String startTime, String endTime, final CallBack callBack) {
        // Same as getReportLog, but with a start and end time and through the service overload
        // given "v3.0".
        PayloadReportLog payloadReportLogDTO = new PayloadReportLog(currentPage, deviceId, null, dateTime, pageSize, TimeZone.getDefault().getID(), startTime, endTime);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadReportLogDTO);
        KAccountServiceImpl.getInstance(context).getReportLog("v3.0", requestMessageDTO, requestType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }
        });
    }

    /**
     * 获取子设备记录
     *
     * @param context
     * @param dateTime
     * @param currentPage
     * @param pageSize
     * @param deviceId
     * @param callBack
     */
    public void getXBReportLog(final Context context, int requestType, String deviceId, String dateTime, int currentPage, int pageSize, final CallBack callBack) {
        // Differs from getReportLog only in where the id goes: the sub-device slot instead of the
        // main-device slot.
        PayloadReportLog payloadReportLogDTO = new PayloadReportLog(currentPage, null, deviceId, dateTime, pageSize, TimeZone.getDefault().getID(), null, null);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadReportLogDTO);
        KAccountServiceImpl.getInstance(context).getReportLog(requestMessageDTO, requestType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }
        });
    }



    /**
     * 获取统计记录
     *
     * @param context
     * @param type
     * @param deviceMac
     * @param dateTime
     * @param category
     * @param callBack
     */
    public void getStataLog(final Context context, int type, String deviceMac, String dateTime, String category, int requestType, final CallBack callBack) {
        // The fifth constructor argument is always null here, and the category text is passed
        // through unchanged.
        PayloadStataLog payloadStataLogDTO = new PayloadStataLog(type, deviceMac, dateTime, TimeZone.getDefault().getID(), null, category);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,payloadStataLogDTO);

        KAccountServiceImpl.getInstance(context).getStataLog(requestMessageDTO, requestType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }
        });
    }


    public void doAction(final Context context, String bindedKey, String deviceMac, String deviceName, boolean bindState, String roomId, Boolean enabled, final CallBack callBack) {
        // Every argument is packed into PayloadDoAction unchanged. enabled is a boxed Boolean and
        // may be null, unlike bindState.
        RequestMessageDTO requestMessageDTO = getRequestMessage(context,new PayloadDoAction(bindedKey, deviceMac, deviceName, bindState, roomId, enabled));

        KAccountServiceImpl.getInstance(context).doAction(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                handleResponse(context, response, callBack);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }
        });
    }

    /**
     * 解析相应，包括时间戳的设置
     *
     * @param context
     * @param response
     * @param callBack
     * @return
     */
    private ResponseContent handleResponse(Context context, Response<ResponseBody> response, CallBack callBack) {
        ResponseMessageDTO backMessage;
        try {
            backMessage = getReceiveMessage(response);
            // This is null when the response or its body is null, because getReceiveMessage then
            // skips parsing.
            if (backMessage != null) {
                String statusCode = backMessage.getStateCode();
                Log.INSTANCE.d(TAG, "Response statusCode = " + statusCode);
                if (STATUS_SUCCESS.equals(statusCode)) {
                    //content有值的情况下时间戳更新
                    ResponseContent content = backMessage.getContent();
                    Log.INSTANCE.d(TAG, "Response content = " + content);
                    // The content may be null even on success, so both timestamp reads guard for
                    // it. The callback then receives null.
                    String timestamp = content != null ? content.getTimestamp() : null;
                    // Empty or missing timestamps leave the stored value unchanged, so replies
                    // without a timestamp do not erase the last one.
                    if (!(timestamp == null || timestamp.isEmpty())) {
                        LocalInfoUtil.saveValue(context, "userinfo", "timestamp", timestamp);
                    }
                    String rcTimestamp = content != null ? content.getRemoteTimestamp() : null;

                    if (!(rcTimestamp == null || rcTimestamp.isEmpty())) {
                        LocalInfoUtil.saveValue(context, "userinfo", "rc_timestamp", rcTimestamp);
                    }

                    if (callBack != null) {
                        callBack.onBackSuccess(content);
                    }

                    return content;
                } else if (statusCode.equals(STATUS_TOKEN_VALIDATE_FAILED)) {
                    if (LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false)) {
                        EventBus.getDefault().post(new TokenExpireEvent());
                    }
                }


                // Every non-success code reaches here, the token case included, so callers always
                // get onBackFail after a failed status.
                if (callBack != null) {
                    callBack.onBackFail(statusCode);
                }
            } else {
                // A null parsed message is treated like a timeout, and the user sees the same
                // toast as for a read error.
                ToastUtils.showToast(context, context.getResources().getString(R.string.common_timeout));
                if (callBack != null) {
                    callBack.onBackFail(STATUS_UNKNOWN);
                }
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, context.getResources().getString(R.string.common_timeout));
            if (callBack != null) {
                callBack.onBackFail(STATUS_UNKNOWN);
            }
        }
        return null;
    }

    /**
     * Public so other code can build the same envelope. The header is rebuilt on each call, so a
     * change to the username or account flag shows up in the next request.
     */
    public RequestMessageDTO getRequestMessage(Context context,PayloadDTO payloadDTO) {
        RequestMessageDTO requestMessageDTO = new RequestMessageDTO();
        requestMessageDTO.setHeader(getBodyHeaderPart(context));
        requestMessageDTO.setPayload(payloadDTO);
        return requestMessageDTO;
    }

    /**
     * When the field is empty, the saved username is loaded and kept in the field, so later calls
     * skip the preference read. The account-type flag comes from DataUtil, and the vendor id comes
     * from CommonMap.
     */
    private HeaderDTO getBodyHeaderPart(Context context) {
        if (username == null || username.isEmpty()) {
            //当username为空时，获取本地保存的账号
            username = LocalInfoUtil.getValueFromSP(context, "userinfo", "username");
        }
        HeaderDTO headerDTO = new HeaderDTO();
        headerDTO.setUserName(username);
        headerDTO.setIsCommon(DataUtil.isCommonAccount(context));
        headerDTO.setVendorId(CommonMap.APP_PRODUCT_TYPE);
        headerDTO.setPlatform(PLATFORM);
        return headerDTO;
    }

    /**
     * Reads the body as one string; an OkHttp body can be consumed only once, so it is not read
     * anywhere else. A null response or body gives null, which handleResponse treats as a timeout.
     */
    private ResponseMessageDTO getReceiveMessage(Response<ResponseBody> response) throws IOException {
        ResponseMessageDTO responseMessageDTO = null;
        if (response != null && response.body() != null) {
            String jsonString = response.body().string();
            // A new Gson is built on every call, with a Date adapter that reads each date as a
            // JSON number of epoch milliseconds. For example, 0 becomes 1970-01-01T00:00:00Z. A
            // non-numeric date value throws a JSON exception here.
            GsonBuilder gsonBuilderphone = new GsonBuilder();
            // 后台传过来的是long的值，需要把long值转成date
            gsonBuilderphone.registerTypeAdapter(Date.class,
                    (JsonDeserializer<Date>) (json, typeOfT, context) ->
                            new Date(json.getAsJsonPrimitive().getAsLong()));
            Gson mGson = gsonBuilderphone.create();
            responseMessageDTO = mGson.fromJson(jsonString, ResponseMessageDTO.class);
        }
        return responseMessageDTO;
    }

    //获取所有设备接口回调
    public interface OnGetDeviceAllListener {

        void onGetNone();

        void onGetFailed();

        //所有设备
        void onGetAllDevice(DeviceInfoDTO[] devices, RoomDTO[] rooms, RemoteControlDTO[] remoteControls);
        //遥控器
        void onGetRemoteControls(RemoteControlDTO[] remoteControls);
        //快捷使用设备
        void onGetShortcutDevices(DeviceInfoDTO[] devices, RoomDTO[] rooms);
    }


    /**
     * The four tables are wiped first, so the arrays given here fully replace the local shortcut,
     * node, room-device and remote-control rows. Remote controls are saved through
     * CloudShortCutRemoteControlV2. Devices are then saved one at a time, with null devices
     * skipped.
     */
    public void saveShortcutDataToLocalDB(Context context, DeviceInfoDTO[] shortcutDevices, RemoteControlV2DTO[] shortcutRemoteControls) {
        ShortcutDao.deleteAll(context);
        DeviceNodeDao.deleteAll(context);
        RoomDeviceDao.deleteAll(context);
        RemoteControlDeviceDao.deleteAll(context);

        if (shortcutRemoteControls != null && shortcutRemoteControls.length > 0) {
            for (RemoteControlV2DTO remoteControlDTO : shortcutRemoteControls) {
                new CloudShortCutRemoteControlV2().saveRemoteControl2Local(context, remoteControlDTO.trans2RemoteControlCore());
            }
        }

        if (shortcutDevices != null && shortcutDevices.length > 0) {
            for (DeviceInfoDTO deviceInfoDTO : shortcutDevices) {
                if (deviceInfoDTO != null) {
                    // A device is saved only if its type is 100 or more, or its MAC has no "#".
                    // For example, type 5 with MAC "x#2" is skipped, while type 120 with "x#2" is
                    // saved.
                    if (deviceInfoDTO.getDevType() >= 100 || !deviceInfoDTO.getDeviceMac().contains("#")) {
                        deviceInfoDTO.save2Local(context);
                    }
                }
            }
        }
    }

    /**
     * Sends a "%"-separated request with the saved user id, encoded by EncryptUtil.minaEncode,
     * through MinaUtil. The listener builds the list from the reply and the camera list and then
     * calls onComplete. If sending throws, onComplete gets the still-empty list. A null context
     * returns without calling the callback.
     */
    public void getShareListData(final Context context, final UnallocatedDeviceCallback callBack) {
        if (context == null) {
            return;
        }
        String devices = "wan_phone%" + LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
                + "%getOppoAuthDevList%getOppoAuthDevList_req";
        final List<UnallocatedDeviceInfoBean> list = new ArrayList<>();
        MinaHandler minaHandler = new MinaHandler();
        minaHandler.setMinaListener(it -> {
            if (it != null) {
                Log.INSTANCE.d(TAG, "获取到数据: " + it.toString());
                // A usable reply has exactly four "%" parts, and only the second is read. It is a
                // "&"-separated list of entries written as id#type#value. For example,
                // "a%M1#12#v%b%c" gives one entry with id "M1", type 12 and value "v".
                String[] arr = it.toString().split("%");
                if (arr.length == 4) {
                    String[] dates = arr[1].split("&");
                    if (dates.length >= 1) {
                        // Splitting an empty second part on "&" gives one empty string, so this is
                        // how an empty device list shows up.
                        if ("".equals(dates[0])) {
                            Log.INSTANCE.d(TAG, "没有数据");
                        } else {
                            for (String data : dates) {
                                String[] d = data.split("#");
                                // Entries whose id already has a room-device row are treated as
                                // allocated and skipped.
                                RoomDeviceModel deviceModel = RoomDeviceDao.findByDeviceId(context, d[0]);
                                if (deviceModel == null) {
                                    // The second field is parsed as the type, so a non-numeric
                                    // type throws inside the listener before onComplete is
                                    // reached.
                                    UnallocatedDeviceInfoBean bean = new UnallocatedDeviceInfoBean(-1, d[0], "", d[2], Integer.parseInt(d[1]), false, false);
                                    list.add(bean);
                                }
                            }
                        }
                    }
                }
            }
            // The camera list is scanned whether or not the reply parsed. A camera is added with
            // type 500 when it is a private share, has no shortcut row, and has no room row or a
            // room row with an empty room id.
            List<CameraInfo> mCameraInfoList = CameraListManager.getInstance().getCameraList();
            for (CameraInfo info : mCameraInfoList) {
                String deviceMac = info.getSrcId();
                ShortcutModel model = ShortcutDao.getShortCutModelByDeviceId(context, deviceMac);
                if (model == null) {
                    RoomDeviceModel deviceModel = RoomDeviceDao.findByDeviceId(context, deviceMac);
                    if (info.isPrivateShare() && (deviceModel == null || "".equals(deviceModel.getRoomId()))) {
                        list.add(new UnallocatedDeviceInfoBean(-1, deviceMac, "", "", 500, false, false));
                    }
                }
            }
            // The callback runs on whichever thread MinaHandler calls its listener from.
            if (callBack != null) {
                callBack.onComplete(list);
            }
        });
        try {
            String message = "getOppoAuthDevList:"
                    + EncryptUtil.minaEncode(devices);
            MinaUtil.sendMsg(minaHandler, message);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onComplete(list);
            }
        }
    }

    //获取未分配设备列表
    public void getUnallocatedDeviceList(final Context context, final UnallocatedDeviceCallback callBack) {
        new Thread(() -> {
            List<ShortcutModel> shortcutModels = ShortcutDao.findAll(context);
            final List<UnallocatedDeviceInfoBean> list = new ArrayList<>();
            for (ShortcutModel model : shortcutModels) {
                String deviceMac = model.getDeviceMac();
                Log.INSTANCE.d(TAG, "主设备：" + model.getTitle() + " MAC：" + model.getDeviceMac() + " 是否是主设备：" + "device".equals(model.getShortcutType()));
                // Shortcuts of type "device" and "kcloseli" are main devices, keyed by their plain
                // MAC. They are listed with their stored name, password and version only if a
                // DeviceModel row exists.
                if ("device".equals(model.getShortcutType()) || "kcloseli".equals(model.getShortcutType())) {    //主设备
                    if (RoomDeviceDao.findByDeviceId(context, deviceMac) == null) {
                        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
                        if (deviceModel != null) {
                            list.add(new UnallocatedDeviceInfoBean(-1, deviceMac, deviceModel.getName(), deviceModel.getPassword(), deviceModel.getVersion(), false, false));
                        }
                    }
                } else {
                    DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, deviceMac);
                    RoomDeviceModel rdm = RoomDeviceDao.findByDeviceId(context, deviceMac);
                    // Every other shortcut type is skipped unless its MAC has both a device row
                    // and a room-device row.
                    if (deviceModel == null || rdm == null) {
                        continue;
                    }
                    if ("remoteControl".equals(model.getShortcutType())) {                   //遥控器类设备
                        RemoteControlModel remoteControlModel = RemoteControlDao.getControlById(context, model.getRelatedid());
                        if (remoteControlModel != null) {
                            // The id of a remote-control item is its MAC plus "#" plus its dname,
                            // and that composite id is what the room lookup below checks.
                            String dId = remoteControlModel.getMac() + "#" + remoteControlModel.getDname();
                            // The shortcut type is set on the in-memory model before
                            // DataUtil.getType reads it; nothing in this method saves the change.
                            model.setShortcutType("remoteControl");
                            int type = DataUtil.getType(context, deviceModel, model);
                            String name = model.getTitle();
                            if (RoomDeviceDao.findByDeviceId(context, dId) == null) {
                                list.add(new UnallocatedDeviceInfoBean(-1, dId, name, "", type, true, false));
                            }
                        }
                    } else {
                        // Any type that is not "remoteControl" is treated as a sub-device node,
                        // found by MAC and plugin MAC. Its id is the node MAC plus "#" plus the
                        // node's long address.
                        DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(context, model.getDeviceMac(), model.getPluginMac());
                        if (nodeModel == null) {
                            continue;
                        }
                        String dId = nodeModel.getMac() + "#" + nodeModel.getNodeLongAdress();
                        // Marks the model as "zigbee" so DataUtil.getType picks the sub-device
                        // type, again only in memory.
                        model.setShortcutType("zigbee");
                        int type = DataUtil.getType(context, deviceModel, model);
                        String name = model.getTitle();
                        if (RoomDeviceDao.findByDeviceId(context, dId) == null) {
                            list.add(new UnallocatedDeviceInfoBean(-1, dId, name, "", type, false, false));
                        }
                    }
                }
            }
            // This is the opposite camera filter to getShareListData. Here a camera is added only
            // when it is not a private share and has neither a camera shortcut nor a room row.
            List<CameraInfo> mCameraInfoList = CameraListManager.getInstance().getCameraList();
            for (CameraInfo info : mCameraInfoList) {
                String deviceMac = info.getSrcId();
                ShortcutModel model = ShortcutDao.getCameraShortcutByDeviceMac(context, deviceMac);
                if (model == null) {
                    RoomDeviceModel deviceModel = RoomDeviceDao.findByDeviceId(context, deviceMac);
                    if (!info.isPrivateShare() && deviceModel == null) {
                        list.add(new UnallocatedDeviceInfoBean(-1, deviceMac, "", "", 500, false, false));
                    }
                }
            }
            if (callBack != null) {
                callBack.onComplete(list);
            }
        }).start();
    }

    //删除设备授权
    public void deleteDeviceAuth(Context context, String deviceMac, int deviceType, MinaHandler minaHandler) {
        String userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        if (deviceType != 500 && deviceType != 501 && deviceType != 0) {
            String devices = "wan_phone%" + userId + "%"
                    + deviceMac + "#" + deviceType + "%deleteOppoAuthDev_req";
            try {
                String message = "deleteOppoAuthDev:"
                        + EncryptUtil.minaEncode(devices);
                MinaUtil.sendMsg(minaHandler, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the "userinfo" preferences and the database in one step; the in-memory username and
     * password are left as they are.
     */
    public void clearUserLocalData(Context context) {
        LocalInfoUtil.clearValues(context, "userinfo");
        UpdateDatabase.clearDatabase(context);
    }

    /**
     * Call this after a successful login, while this.username is non-null and userId is at least
     * as long as the vendor id string. It resets the cached user service, may shorten the stored
     * username, writes the login preferences, the local account and a UserModel row, and resets
     * homeId when the user changes.
     */
    public void saveUserData2Local(Context context, String userId, String token) {
        KUserServiceImpl.clear();
        if (userId != null) {
            String vendorId = context.getString(R.string.vendor_id);
            // Drops the vendor-id suffix from the user id. For example, userId "user7abc" with
            // vendor id "abc" gives "user7".
            String minusUsname = userId.substring(0, userId.length() - vendorId.length());
            // The check ignores case. For example, username "USER7" is found in "user7abc", so the
            // stored username becomes "user7".
            if (userId.toLowerCase().contains(this.username.toLowerCase())) {
                this.username = minusUsname;
            }
        }
        String oldUserId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
        String passwordMd5 = MD5Util.MD5(password);
        LocalInfoUtil.saveValue(context, "userinfo", "is_user_login", true);
        LocalInfoUtil.saveValue(context, "userinfo", "username", this.username);
        LocalInfoUtil.saveValue(context, "userinfo", "userpwd", passwordMd5);
        LocalInfoUtil.saveValue(context, "userinfo", "userid", userId);
        LocalInfoUtil.saveValue(context, "userinfo", "token", token);
        // homeId is reset to 0 only when the logged-in user id differs from the one saved before,
        // so the same user keeps their home.
        if (userId != null && userId.equals(oldUserId)) {
            Log.INSTANCE.d(TAG, "不需要重新设置HomeId");
        } else {
            LocalInfoUtil.saveValue(context, "userinfo", "homeId", 0);
        }
        // Resets the saved "md5" value to an empty string on every login.
        LocalInfoUtil.saveValue(context, "userinfo", "md5", "");
        try {
            LocalUtil.saveUserAccount(context, this.username, passwordMd5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserModel userModel = new UserModel();
        userModel.setMobilenum(AccountInfo.getInstance().getUsername());
        // Goes back through getInstance, which normally returns this same object, so the value
        // matches passwordMd5 above.
        userModel.setPwd(MD5Util.MD5(AccountInfo.getInstance().getPassword()));
        userModel.setUserId(userId);
        UserDao.saveUser(context, userModel);
    }

    /**
     * Looks the user up by the id in the response. A new row is created with id 1, and an existing
     * row is updated in place. A null password field stores a null pwd instead of a hash.
     */
    public void saveOrUpdateUserInfo(Context context, ResponseContent responseContent) {
        UserModel TempUserModel = UserDao.getUserByUserId(context, responseContent.getUserId());
        String passwordMd5 = this.password == null ? null : MD5Util.MD5(this.password);
        if (TempUserModel == null) {
            UserModel userModel = new UserModel();
            userModel.setBirthday(responseContent.getBirthday());
            userModel.setId(1);
            userModel.setMobilenum(this.username);
            userModel.setPwd(passwordMd5);
            userModel.setNickname(responseContent.getNickname());
            userModel.setPoints(responseContent.getPoints());
            userModel.setSex(responseContent.getSex());
            userModel.setUserId(responseContent.getUserId());
            UserDao.saveUser(context, userModel);
        } else {
            TempUserModel.setBirthday(responseContent.getBirthday());
            TempUserModel.setMobilenum(this.username);
            TempUserModel.setPwd(passwordMd5);
            TempUserModel.setNickname(responseContent.getNickname());
            TempUserModel.setPoints(responseContent.getPoints());
            TempUserModel.setSex(responseContent.getSex());
            TempUserModel.setUserId(responseContent.getUserId());
            UserDao.updateUser(context, TempUserModel);
        }
    }

    //未用到
    private void saveDeviceAndRoomInfo2LocalDB(final Context context, final DeviceInfoDTO[] allDevices, RoomDTO[] roomDTOS, RemoteControlV2DTO[] remoteControlDTOList) {

        // Locks on the shortcut list object, so other code that syncs on that same list waits
        // while rooms are rewritten. The loading flag is set to true before the room save.
        synchronized (ShortCutManager.getInstance().getShortCutList()) {
            ShortCutManager.getInstance().setLoadingData(true);
            //房间保存到本地数据库
            saveRoomData2LocalDB(context, roomDTOS);
        }
    }

    /**
     * Deletes every local room except "kk01", saves the incoming rooms, and then makes sure "kk01"
     * exists. Its name is always reset to the default string, its order to Integer.MAX_VALUE, and
     * its device count to the rows stored for it under the current homeId.
     */
    private void saveRoomData2LocalDB(Context context, RoomDTO[] roomDTOS) {

        List<RoomModel> allRoomModels = RoomDao.findAll(context);
        if (allRoomModels != null && allRoomModels.size() > 0) {
            for (RoomModel roomModel : allRoomModels) {
                // The empty branch is what keeps the "kk01" room out of the deletion.
                if (roomModel.getRoomId().equals("kk01")) {

                } else {
                    RoomDao.delete(context, roomModel);
                }
            }
        }

        if (roomDTOS != null && roomDTOS.length > 0) {
            for (RoomDTO roomDto : roomDTOS) {
                roomDto.save2Local(context);
            }
        }

        //如果kk01不存在就创建该房间
        int homeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId");

        RoomModel model = RoomDao.findRoomByRoomId(context, "kk01");
        if (model == null) {
            model = new RoomModel();
            model.setName(context.getResources().getString(R.string.room_management_room_name_default));
            model.setRoomLabelOrder(Integer.MAX_VALUE);
            model.setRoomId("kk01");
            int count = RoomDeviceDao.findAllByRoomId(context, "kk01", homeId).size();
            model.setRoomTotalDevice(count);
            RoomDao.save(context, model);
        } else {
            model.setName(context.getResources().getString(R.string.room_management_room_name_default));
            model.setRoomLabelOrder(Integer.MAX_VALUE);
            model.setRoomId("kk01");
            int count = RoomDeviceDao.findAllByRoomId(context, "kk01", homeId).size();
            model.setRoomTotalDevice(count);
            RoomDao.update(context, model);
        }
    }

    /**
     * Creates the default "kk01" room if it is missing, even though the method's result does not
     * depend on it. Returns true until the "isTransfer" preference is set to true, and true when
     * that key is missing.
     */
    public boolean needTransferCloudData(Context context) {

        RoomModel model = RoomDao.findRoomByRoomId(context, "kk01");
        if (model == null) {
            model = new RoomModel();
            model.setName(context.getResources().getString(R.string.room_management_room_name_default));
            model.setRoomLabelOrder(Integer.MAX_VALUE);
            model.setRoomId("kk01");
            RoomDao.save(context, model);
        }
        return !LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "isTransfer", false);
    }

    /**
     * Receives the unallocated devices found by getShareListData or getUnallocatedDeviceList. Both
     * may call it with an empty list.
     */
    public interface UnallocatedDeviceCallback {
        void onComplete(final List<UnallocatedDeviceInfoBean> list);
    }

    //数据请求回调
    public interface CallBack {

        void onBackSuccess(Object object);

        void onBackFail(String statusCode);

    }

    /**
     * Posts to the org.greenrobot bus, while handleResponse posts to the de.greenrobot bus, so
     * subscribers must register on the matching one. The logout message is sent without waiting
     * for a reply. Preferences and timestamps are then cleared, cached Retrofit instances dropped
     * and the main activity finished. The scene, camera and SDK teardown runs last on a background
     * thread.
     */
    public void logout(final Context context) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new PushEvent(PushEvent.PUSH_REMOVE));
        PrivaRexSDKOperation.INSTANCE.releaseAlertWindow();
        // Rewrites the phone MAC in lowercase with dashes and adds a trailing underscore. For
        // example, "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff_".
        String userMac = NetUtil.getMacAddress(context).replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
        userMac = userMac + "_";
        try {
            String message = "synchroFriends:"
                    + EncryptUtil.minaEncode(userMac);
            MinaUtil.sendMsgWithNoResponse(null, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //程序退出后，保持在设备页面
        SharedPreferencesUtil.INSTANCE.saveString(context, "module_main_navigation", "current_select_navigation", "HomeHouseFragment");
        //清空用户和注册信息数据
        LocalInfoUtil.clearValues(context, "KSmartLoginInfo");
        LocalInfoUtil.saveValue(context, "fireware_isshow_red", "fireware_isshow_red", "notShow");
        LocalInfoUtil.saveValue(context, "userinfo", "is_user_login", false);
        // Both timestamps are set to "" so the next saveDevice or saveUniversalControl sends empty
        // values until a reply stores new ones.
        LocalInfoUtil.saveValue(context, "userinfo", "timestamp", "");
        LocalInfoUtil.saveValue(context, "userinfo", "rc_timestamp", "");
        LocalInfoUtil.saveValue(context, "userinfo", "homeId", 0);
        LocalInfoUtil.clearValues(context, "scene");

        // Dropping the cached Retrofit instances makes the next request build a new client.
        WebServerManager.clearAllRetrofitInstances();
        if (MainActivity.mainActivity != null){
            MainActivity.mainActivity.finish();
        }
        // These teardown steps run after logout returns, so code that reads the scene or camera
        // lists right after logout may still see old data.
        new Thread(() -> {
            SceneManager.getInstance(context).clear();
            CameraListManager.clear();
            SDKInstance.getInstance().logout();
            KPrivarexSupport.getInstance().setIsLogin(false);
        }).start();
    }
}
