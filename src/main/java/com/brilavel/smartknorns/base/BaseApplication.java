/*
 * Sets up the app process: on start it picks server addresses, loads settings from a bundled JSON
 * asset, starts SDKs, and turns push off for a logged-out user. onCreate runs initEnv first
 * (initSeverUrl, then initBaseConfig) and then the SDK and lifecycle setup. Addresses and the
 * product type are written into static CommonMap fields that other code reads. Push registration
 * starts later, when a PushEvent of type PUSH_SET arrives over EventBus: onPushSetEvent picks a
 * Firebase token or initPush by build flavour, brand and Play services. A static activity stack
 * lets callers finish tracked screens as a group.
 */
package com.brilavel.smartknorns.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.igexin.sdk.PushManager;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.base.model.BaseConfig;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CrashHandler;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MsgParseUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.lib_yscamera.entry.YsCameraEntry;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.RegisterNotificationResponse;
import com.v2.clsdk.model.CameraInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MultiDexApplication and also installs MultiDex in attachBaseContext, so secondary dex
 * files load before onCreate.
 */
public class BaseApplication extends MultiDexApplication {


    private static final String TAG = "BaseApplication";

    /**
     * Filled in initBaseConfig from the temperature_list array resource, even when parsing the
     * JSON config fails.
     */
    public static String[] mTemperatureArray; // 温度单位数组

    /**
     * Codes 0 to 4 and 6 are defined here; no code 5 is declared.
     */
    public static final int EVN_TYPE_IXNERA_TEST = 0;//测试环境
    public static final int EVN_TYPE_IXNERA_RELEASE = 1;//正式环境
    public static final int EVN_TYPE_IXNERA_NEUTRAL = 2;
    public static final int EVN_TYPE_IXNERA_IMAGIC = 3;
    public static final int EVN_TYPE_IXNERA_CNCT = 4;//CNCT测试环境
    public static final int EVN_TYPE_IXNERA_UIOT = 6;//U-IOT环境

    /**
     * Created only by getInstance on its first call; until then addActivity and both remove
     * methods do nothing. It keeps screens in the order they were added.
     */
    private static Stack<Activity> mActivityStack;

    /**
     * Both are set only when a Firebase token is obtained: the flag goes to false and the token is
     * kept here as well as in preferences.
     */
    private boolean mIsUMengPush = false;
    private String mPushToken = "";


    /**
     * 配置文件对象 -- 保存整个生命周期
     */
    private static BaseConfig mConfig;

    /**
     * Set while the app is closing, so late replies do not open screens (false until then).
     */
    public static boolean isQuit;

    /**
     * 时区地址
     */
    private static String mServerRegion;

    /**
     * Static, so the setter's this-qualified assignment replaces the list for every instance.
     */
    private static List<CameraInfo> oldCameraList;

    /**
     * Assigned at the very start of onCreate; null before the process has created the application.
     */
    public static Context applicationContext = null;


    public List<CameraInfo> getOldCameraList() {
        return oldCameraList;
    }

    public void setOldCameraList(List<CameraInfo> camerainList) {
        this.oldCameraList = camerainList;
    }


    /**
     * Turns colons into dashes and lowercases with Locale.ENGLISH, so a device locale cannot
     * change letter case; "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
     */
    public String getPhoneMac(Context context) {
        return NetUtil.getMacAddress(context).replace(":", "-").toLowerCase(Locale.ENGLISH);
    }

    /**
     * Domestic builds always get product type "kk12"; other builds use the vendor_id string
     * resource as given.
     */
    private void setVendorId(Context context) {
        String vendorId = context.getResources().getString(R.string.vendor_id);
        if (AppUtil.isDomesticVersion(context)) {
            CommonMap.APP_PRODUCT_TYPE = "kk12";
        } else {
            CommonMap.APP_PRODUCT_TYPE = vendorId;
        }

    }


    /**
     * A vendor_id of "kk10" is returned directly. Any other value returns
     * CommonMap.APP_PRODUCT_TYPE, which is only filled once setVendorId has run during server
     * setup.
     */
    public String getVendorId(Context context) {
        String productId = context.getResources().getString(R.string.vendor_id);
        if (productId.equals("kk10")) {
            return "kk10";
        } else {
            return CommonMap.APP_PRODUCT_TYPE;
        }
    }


    /**
     * Application 单例实例
     */
    private static BaseApplication instance;

    /**
     * @return Application单例
     */
    public static synchronized BaseApplication getInstance() {
        // Synchronized, so concurrent first calls create just one stack and one instance.
        if (null == instance) {
            mActivityStack = new Stack<>();
            instance = new BaseApplication();
        }
        return instance;
    }

    /***
     * 添加activity到后台任务栈保存
     *
     * @param act activity对象
     */
    public void addActivity(Activity act) {
        // The contains check keeps an activity from being added twice; the search is linear in the
        // stack size.
        if (null != mActivityStack && !mActivityStack.contains(act)) {
            mActivityStack.add(act);
        }
    }

    /**
     * 移除后台所有任务栈中的activity
     */
    public void removeAllActivity() {
        if (null != mActivityStack && mActivityStack.size() > 0) {

            // Finishes screens oldest first; finish() does not remove them from the stack, so the
            // clear below is what empties it.
            for (Activity a : mActivityStack) {
                a.finish();
            }

            mActivityStack.clear();
        }
    }

    /**
     * 除登录页面及主页以外移除后台所有任务栈中的activity
     */
    public void removeNoLoginActivity() {
        if (null != mActivityStack && mActivityStack.size() > 0) {
            for (Activity a : mActivityStack) {
                // Login and main screens are left running but are still dropped by the clear
                // below, so a later removeAllActivity will not finish them.
                if (a instanceof LoginActivity || a instanceof MainActivity) {

                } else {
                    a.finish();
                }
            }
            mActivityStack.clear();
        }
    }

    /**
     * @return config -- 配置文件对象
     */
    public BaseConfig getConfig() {
        return mConfig;
    }

    /**
     * @param config 初始化配置文件
     */
    public void setConfig(BaseConfig config) {
        mConfig = config;
    }


    /**
     * @return String -- 时区地址
     */
    public String getTimeRegion() {
        // In test mode the stored region is ignored and an empty string is returned. Otherwise
        // this returns mServerRegion, which initSeverUrl fills at startup.
        String region = "";
        if (CommonMap.ISTEST) {
            return region;
        }
        region = mServerRegion;

        return region;
    }

    /**
     * @param region 设置时区地址
     */
    public void setTimeRegion(String region) {
        // In test mode the new region is discarded, so getTimeRegion keeps returning an empty
        // string.
        if (CommonMap.ISTEST) {
            return;
        }
        mServerRegion = region;
    }

    /**
     * 重置VM策略
     */
    private void initPhotoError() {
        // On API 18 and above this installs a VM policy built from a fresh builder with no checks
        // enabled, replacing the previous policy.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 根据时区地址设置服务器地址
     *
     * @param context
     * @param region 区域
     */
    public void setServerUrlByRegion(Context context, String region) {
        // Every address starts at its US value. "Europe" or "Atlantic" switch all of them to the
        // oversea/EU set, and "China" to the CN set. Any other region, including null, keeps US;
        // "Asia", for example, stays US. XMPP and MINA share one address for US and EU, but China
        // gives MINA its own.
        String xmppAdd = context.getResources().getString(R.string.url_sever_us);
        String minaAdd = context.getResources().getString(R.string.url_sever_us);
        String cloudCode = context.getResources().getString(R.string.url_cloud_code_sever_us);
        String sceneTask = context.getResources().getString(R.string.url_scene_sever_us);
        String kuser = context.getResources().getString(R.string.url_kuser_sever_us);
        String deviceControl = context.getString(R.string.url_device_control_sever_us);
        // Set before the branches as the US default; a matching region below overwrites it.
        CommonMap.PUSH_URL = "https://push-us.example/";
        if ("Europe".equals(region) || "Atlantic".equals(region)) {
            xmppAdd = context.getResources().getString(R.string.url_sever_oversea);
            minaAdd = context.getResources().getString(R.string.url_sever_oversea);
            cloudCode = context.getResources().getString(R.string.url_cloud_code_sever_eu);
            sceneTask = context.getResources().getString(R.string.url_scene_sever_eu);
            kuser = context.getResources().getString(R.string.url_kuser_sever_eu);
            deviceControl = context.getString(R.string.url_device_control_sever_eu);
            CommonMap.PUSH_URL = "https://push-eu.example/";
        } else if ("China".equals(region)) {
            xmppAdd = context.getResources().getString(R.string.url_sever_cn);
            minaAdd = context.getResources().getString(R.string.url_sever_cn_mina);
            cloudCode = context.getResources().getString(R.string.url_cloud_code_sever_cn);
            sceneTask = context.getResources().getString(R.string.url_scene_sever_cn);
            kuser = context.getResources().getString(R.string.url_kuser_sever_cn);
            deviceControl = context.getString(R.string.url_device_control_sever_cn);
            CommonMap.PUSH_URL = "https://push-cn.example/";
        }

        // Published only after the branch, so all six fields always come from the same region.
        CommonMap.XMPPSERVERADDRESS = xmppAdd;
        CommonMap.MINAHOST = minaAdd;
        CommonMap.URL_CLOUD_CODE = cloudCode;
        CommonMap.URL_CLOUD_SCENE = sceneTask;
        CommonMap.URL_CLOUD_KUSER = kuser;
        CommonMap.URL_DEVICE_CONTROL = deviceControl;

        // Runs last so the product type is refreshed whenever addresses change.
        setVendorId(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code called later in onCreate can already use the static context.
        applicationContext = this;

        // Registration must happen before any PushEvent is posted; onPushSetEvent misses events
        // posted earlier.
        EventBus.getDefault().register(this);

        // Must precede the SDK setup, since it fills CommonMap addresses and mConfig.
        initEnv();
        initPhotoError();
        // Failures here are printed and swallowed so the rest of startup still runs.
        try {
            KPrivarexSupport.getInstance().init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CrashHandler.getInstance().init(this);

        YsCameraEntry.INSTANCE.init(this);


        // Only resume and destroy act. Resuming the unallocated device list posts
        // SHOW_SHARE_DIALOG_FLAG with "FALSE", and destroying it posts "TRUE". The other callbacks
        // are empty.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof UnallocatedDeviceListActivity) {
                    EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.SHOW_SHARE_DIALOG_FLAG, "FALSE"));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof UnallocatedDeviceListActivity) {
                    EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.SHOW_SHARE_DIALOG_FLAG, "TRUE"));
                }
            }
        });

        // Reads the login flag, defaulting to false when it is missing. A logged-out user gets
        // push turned off through the vendor SDK for the device: HMS on Huawei, MiPush on Xiaomi,
        // the Getui PushManager otherwise.
        boolean isUserLogin = LocalInfoUtil.getBooleanValueFromSP(this, "userinfo", "is_user_login", false);
        if (!isUserLogin) {
            if (AppUtil.isHuawei()) {
                HmsMessaging.getInstance(this).turnOffPush();
            } else if (AppUtil.isXiaomi()) {
                MiPushClient.disablePush(this);
            } else {
                PushManager.getInstance().turnOffPush(this);
            }
        }
    }


    /**
     * Along with the framework call, this removes the application from EventBus, undoing the
     * registration made in onCreate.
     */
    @Override
    public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.unregisterOnProvideAssistDataListener(callback);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and acts only on PUSH_SET. Domestic builds and Huawei or Honor
     * brands go straight to initPush. Other devices try Firebase when Google Play services report
     * SUCCESS, and fall back to initPush when they do not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushSetEvent(PushEvent pushEvent) {
        String USER_ID = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        boolean isLogin = LocalInfoUtil.getBooleanValueFromSP(this, "userinfo", "is_user_login", false);
        // A second login flag from the older KSmartLoginInfo preferences also counts as logged in.
        boolean oldIsLogin = LocalInfoUtil.getBooleanValueFromSP(BaseApplication.this, "KSmartLoginInfo", "AUTO_ISCHECK", false);
        if (pushEvent.getType() == PushEvent.PUSH_SET) {
            Log.INSTANCE.e("Push", TAG, "重新注册推送服务：userId = " + USER_ID + " isLogin = " + isLogin + " oldIsLogin = " + oldIsLogin);
            // Gives up when the user id is empty or neither login flag is set. For example, a
            // stored id with is_user_login false but AUTO_ISCHECK true still goes on to register.
            if (TextUtils.isEmpty(USER_ID) || (!isLogin && !oldIsLogin)) {
                return;
            }

            if (AppUtil.isDomesticVersion(this)) {
                initPush(USER_ID);
            } else {
                // Lowercases with the default locale and matches on exact brand strings only.
                String lowerCaseBrand = Build.BRAND.toLowerCase();
                switch (lowerCaseBrand) {
                    case "huawei":
                    case "honor":
                        initPush(USER_ID);
                        break;
                    default:
                        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.this);
                        Log.INSTANCE.e("Push", TAG, "是否支持谷歌推送: " + (status == ConnectionResult.SUCCESS));
                        if (status != ConnectionResult.SUCCESS) {
                            initPush(USER_ID);
                        } else {
                            try {
                                // The listener runs asynchronously after the token task completes.
                                // getResult throws when the task failed, and the inner catch then
                                // falls back to initPush. The outer catch covers failures raised
                                // while starting the request.
                                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                                    try {
                                        if (task.getResult() == null || TextUtils.isEmpty(task.getResult().getToken())) {
                                            Log.INSTANCE.e("Push", TAG, "google push get token fail");
                                            initPush(USER_ID);
                                        } else {
                                            String pushToken = task.getResult().getToken();
                                            // Recorded only on success, so a failed Firebase
                                            // attempt leaves the earlier push state untouched.
                                            mIsUMengPush = false;
                                            mPushToken = pushToken;
                                            Log.INSTANCE.e("Push", TAG, "pushType = google");
                                            // Stores the token and marks push_type "google" before
                                            // registering with the server.
                                            SharedPreferenceUtil.INSTANCE.saveString(this, "push_info", "push_token_google", pushToken);
                                            SharedPreferenceUtil.INSTANCE.saveString(this, "push_info", "push_type", "google");
                                            // Registers with push type code 9; the callback
                                            // ignores the response, so a failed server call is not
                                            // retried here.
                                            UserOperation.INSTANCE.registerNotification(getApplicationContext(), 9, pushToken, USER_ID, Locale.getDefault().getLanguage(), new NetworkCallback<RegisterNotificationResponse>() {
                                                @Override
                                                public void onFinish(@Nullable RegisterNotificationResponse response, boolean status, @Nullable Throwable throwable) {

                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        initPush(USER_ID);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                initPush(USER_ID);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Picks a vendor SDK by brand and registers any token already stored for it. Xiaomi gets
     * MiPush with type 11, Huawei or Honor gets HMS with type 10, and anything else gets Getui
     * with type 8. Only Huawei or Honor also fetch a fresh token here, on a background thread that
     * registers it once received. So a device with a stored HMS token may register twice, once
     * with the stored token and once with the fresh one.
     */
    private void initPush(String userId) {
        int pushType;
        String pushToken;
        Log.INSTANCE.d(TAG, Build.BRAND + "");
        String brand = Build.BRAND.toLowerCase();
        if ("xiaomi".equalsIgnoreCase(brand)) {
            //小米
            MiPushClient.registerPush(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            pushType = 11;
            pushToken = SharedPreferenceUtil.INSTANCE.getString(this, "push_info", "push_token_xiaomi");
        } else if ("huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand)) {
            //华为
            //子线程中请求token
            new Thread() {
                @Override
                public void run() {
                    try {
                        // read from agconnect-services.json
                        String appId = AGConnectServicesConfig.fromContext(BaseApplication.this).getString("client/app_id");
                        // getToken blocks until HMS replies, hence the worker thread. Only
                        // ApiException is caught, and an empty token is neither saved nor
                        // registered.
                        String token = HmsInstanceId.getInstance(BaseApplication.this).getToken(appId, "HCM");
                        Log.INSTANCE.e("Push", TAG, "get token, empty = " + TextUtils.isEmpty(token));
                        if (!TextUtils.isEmpty(token)) {
                            SharedPreferenceUtil.INSTANCE.saveString(BaseApplication.this, "push_info", "push_token_hms", token);
                            SharedPreferenceUtil.INSTANCE.saveString(BaseApplication.this, "push_info", "push_type", "hms");
                            UserOperation.INSTANCE.registerNotification(BaseApplication.this, 10, token, userId, java.util.Locale.getDefault().getLanguage(), new NetworkCallback<RegisterNotificationResponse>() {
                                @Override
                                public void onFinish(@Nullable RegisterNotificationResponse response, boolean status, @Nullable Throwable throwable) {

                                }
                            });
                        }
                    } catch (ApiException e) {
                        Log.INSTANCE.e("Push", TAG, "get token failed, " + e);
                    }
                }
            }.start();

            pushType = 10;
            // Read immediately after the thread starts, so this is usually the token from an
            // earlier run, or empty on a first run.
            pushToken = SharedPreferenceUtil.INSTANCE.getString(BaseApplication.this, "push_info", "push_token_hms");
        } else {
            PushManager.getInstance().initialize(this);
            pushType = 8;
            pushToken = SharedPreferenceUtil.INSTANCE.getString(this, "push_info", "push_token_getui");
        }
        Log.INSTANCE.e("Push", TAG, "pushType = " + pushType + " hasToken = " + !TextUtils.isEmpty(pushToken));
        // An empty stored token skips registration. On Xiaomi or Getui devices nothing registers
        // until a token has been stored.
        if (!TextUtils.isEmpty(pushToken)) {
            UserOperation.INSTANCE.registerNotification(this, pushType, pushToken, userId, Locale.getDefault().getLanguage(), new NetworkCallback<RegisterNotificationResponse>() {
                @Override
                public void onFinish(@Nullable RegisterNotificationResponse response, boolean status, @Nullable Throwable throwable) {

                }
            });
        }
    }

    /**
     * 初始化环境
     */
    private void initEnv() {
        // Order matters: server addresses are set before the config and temperature list are
        // loaded.
        initSeverUrl();
        initBaseConfig();
    }

    /**
     * 初始化基本配置文件
     */
    private void initBaseConfig() {
        try {
            // Parses the nested "config" object from the asset. On an IO or JSON error the trace
            // is printed, mConfig keeps its previous value (null on first start) and the log line
            // is skipped.
            mConfig = MsgParseUtil.parseConfigInstance(this.getConfigJSONStr().trim());
            LogUtil.logMsg(this, mConfig.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTemperatureArray = getTemperatureFromArrays();
    }

    /**
     * 通过区域配置服务器地址
     */
    private void initSeverUrl() {
        // Forced off at startup, so the time-region getter and setter work normally unless
        // something turns the flag on again.
        CommonMap.ISTEST = false;
        String host = LocalInfoUtil.getValueFromSP(this, "config", "server_url");
        String minaHost = getResources().getString(R.string.url_sever_us);
        String cloudCode = getResources().getString(R.string.url_cloud_code_sever_us);
        String sceneTask = getResources().getString(R.string.url_scene_sever_us);
        String kuser = getResources().getString(R.string.url_kuser_sever_us);
        String deviceControl = getString(R.string.url_device_control_sever_us);
        CommonMap.PUSH_URL = "https://push-us.example/";

        // A saved region takes priority; otherwise the region is derived by TimerUtil.
        String region = LocalInfoUtil.getValueFromSP(this, "config", "region");
        if (region != null && !region.isEmpty()) {
            mServerRegion = region;
        } else {
            mServerRegion = TimerUtil.getTimeRegion(this);
        }

        // With a saved host, that host becomes the XMPP address as is. Its companion addresses are
        // chosen by comparing it with the oversea and CN resources: a host equal to url_sever_cn
        // gets url_sever_cn_mina for MINA. A host matching neither keeps the US companions.
        if (host != null && !host.isEmpty()) {
            if (host.equals(getResources().getString(R.string.url_sever_oversea))) {
                minaHost = getResources().getString(R.string.url_sever_oversea);
                cloudCode = getResources().getString(R.string.url_cloud_code_sever_eu);
                sceneTask = getResources().getString(R.string.url_scene_sever_eu);
                kuser = getResources().getString(R.string.url_kuser_sever_eu);
                deviceControl = getString(R.string.url_device_control_sever_eu);
                CommonMap.PUSH_URL = "https://push-eu.example/";
            } else if (host.equals(getResources().getString(R.string.url_sever_cn))) {
                minaHost = getResources().getString(R.string.url_sever_cn_mina);
                cloudCode = getResources().getString(R.string.url_cloud_code_sever_cn);
                sceneTask = getResources().getString(R.string.url_scene_sever_cn);
                kuser = getResources().getString(R.string.url_kuser_sever_cn);
                deviceControl = getString(R.string.url_device_control_sever_cn);
                CommonMap.PUSH_URL = "https://push-cn.example/";
            }

            CommonMap.XMPPSERVERADDRESS = host;
            CommonMap.MINAHOST = minaHost;
            CommonMap.URL_CLOUD_CODE = cloudCode;
            CommonMap.URL_CLOUD_SCENE = sceneTask;
            CommonMap.URL_CLOUD_KUSER = kuser;
            CommonMap.URL_DEVICE_CONTROL = deviceControl;

            setVendorId(getApplicationContext());

        } else {
            // No saved host, so addresses come from the region assigned above.
            setServerUrlByRegion(this, mServerRegion);
        }
    }

    /**
     * 获取配置文件字符串
     *
     * @return
     * @throws IOException
     * @throws JSONException
     */
    private String getConfigJSONStr() throws IOException, JSONException {
        InputStream is = getAssets().open("config.json");
        String json;
        try {
            // Sizes the buffer from available() and fills it with one read, then decodes the bytes
            // as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "utf8");
        } finally {
            // Closing in finally releases the asset even when reading fails.
            is.close();
        }
        JSONObject jo = new JSONObject(json);
        // Throws JSONException when the top-level "config" key is missing; otherwise returns that
        // object serialised back to a string.
        return jo.getJSONObject("config").toString();

    }

    /**
     * 获取温度单位
     */
    private String[] getTemperatureFromArrays() {
        // Resource order is kept as is; callers index into mTemperatureArray by position.
        String[] thermometer = getResources().getStringArray(R.array.temperature_list);
        return thermometer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before any class from a secondary dex is
        // needed.
        MultiDex.install(this);
    }
}
