/*
 * Logs the user into the Privarex SDK and caches camera, SD card and time zone data in one shared
 * instance. doLoginNew reuses a per-user token from shared preferences if it is under 7 days old,
 * or else calls getAccessTokenFromSever to fetch and store one. Both paths end in
 * doLoginWithToken. On success it sets mIsLogin, reloads the camera list in the background and
 * then reports the user's own cameras with the cloud token over MinaSSLUtil. On failure it fetches
 * a new token and tries again, at most six times. init must run first, because the report uses the
 * context it stores.
 */
package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.PrivarexServiceImpl;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartknorns.database.dao.UserDao;
import com.brilavel.smartknorns.database.model.UserModel;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.model.DeviceUpdateInfo;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.settings.bean.Profile;
import com.v3.clsdk.model.CLXDeviceWifiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPrivarexSupport
{
    private final static String TAG = "KPrivarexSupport";
    /**
     * Set only by init and passed to MinaSSLUtil in doReportToken, so init has to run before any
     * login succeeds.
     */
    private Context mContext = null;
    private boolean sdCardIsExist = false;
    /**
     * Set to true only by the success callback in doLoginWithToken, which returns early while it
     * is true. setIsLogin is the only way to clear it so that a later login can run.
     */
    private boolean mIsLogin = false;

    public boolean ismIsLogin() {
        return mIsLogin;
    }

    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    private static KPrivarexSupport mInstance;


    /**
     * Counts failed logins in a row. It goes back to 0 on success, or when the sixth retry has
     * also failed.
     */
    private int loginCount = 0;

    private List<TimelineEventInfo> mCloudEventList;

    private Profile mCameraSettingParams;

    private List<DeviceUpdateInfo> cameraUpdateInfos;

    private List<CLXDeviceWifiInfo> wifiAccountInfos;
    private SDCardInfo.SDCardUsage mSdCardInfo;


    private KPrivarexSupport() {}

    public void setSdCardIsExsit(boolean isExsit)
    {
        this.sdCardIsExist = isExsit;
    }

    public boolean isSdCardIsExist()
    {
        return this.sdCardIsExist;
    }

    public List<DeviceUpdateInfo> getCameraUpdateInfos()
    {
        return cameraUpdateInfos;
    }


    public void setCameraUpdateInfos(List<DeviceUpdateInfo> cameraUpdateInfos)
    {
        this.cameraUpdateInfos = cameraUpdateInfos;
    }

    public List<CLXDeviceWifiInfo> getWifiAccountInfos()
    {
        return wifiAccountInfos;
    }

    public void setWifiAccountInfos(List<CLXDeviceWifiInfo> wifiAccountInfos)
    {
        this.wifiAccountInfos = wifiAccountInfos;
    }

    public Profile getCameraSettingParams()
    {
        return mCameraSettingParams;
    }

    public void setCameraSettingParams(Profile cameraSettingParams)
    {
        this.mCameraSettingParams = cameraSettingParams;
    }

    /**
     * Creates the instance on first call. The method is synchronized so that two threads calling
     * it for the first time get the same object.
     */
    public static synchronized KPrivarexSupport getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new KPrivarexSupport();
        }
        return mInstance;
    }

    /**
     * SDKInstance picks its region settings from the stored login state, so call this after that
     * state has been saved.
     */
    public void init(Context context)
    {
        mContext = context;
        SDKInstance.init(context);
    }

    public void doLoginNew(final Context context, final String userName) {
        // A null or empty user name does nothing: no login and no token request.
        if (userName!= null && !StringUtils.isEmpty(userName)) {
            // Both keys end with the user name, so each account keeps its own token and save time.
            String accessToken = LocalInfoUtil.getValueFromSP(context, "userinfo", "accessTokenPrivarex" + userName);
            long saveTime = LocalInfoUtil.getLongValueFromSP(context, "userinfo", "accessTokenPrivarexSaveTime" + userName);
            Log.INSTANCE.d(TAG, "doLoginNew - hasOldToken = " + !TextUtils.isEmpty(accessToken));
            // 本地token不为空且没有过期(默认7天)时直接登录，否则去后台取
            if (!TextUtils.isEmpty(accessToken) && !TimerUtil.isTokenExpire(saveTime, 7)) {
                String email = userName;
                // Domestic builds log in with the stored user's mobile number, and fall back to
                // the user name when no user record is found.
                if (AppUtil.isDomesticVersion(context)) {
                    UserModel userModel = UserDao.getUserByUserId(context, userName);
                    if (userModel != null) {
                        email = userModel.getMobilenum();
                    }
                    doLoginWithToken(context, accessToken, email);
                } else {
                    Log.INSTANCE.d(TAG, "doLoginNew - getAccessTokenFromLocal");
                    doLoginWithToken(context, accessToken, userName);
                }
            } else {
                getAccessTokenFromSever(context, userName);
            }
        }
    }

    public List<TimelineEventInfo> getCloutEventList()
    {
        return mCloudEventList;
    }

    public void setCloudEventList(List<TimelineEventInfo> mCloudEventList)
    {
        this.mCloudEventList = mCloudEventList;
    }

    /**
     * Works out the login id the same way doLoginNew does, then asks for a token asynchronously.
     * The token is stored under keys built from userName, but the login uses the id that was
     * worked out.
     */
    private void getAccessTokenFromSever(final Context context, final String userName)
    {
        String email = userName;
        if (AppUtil.isDomesticVersion(context)) {
            UserModel userModel = UserDao.getUserByUserId(context, userName);
            if (userModel != null) {
                email = userModel.getMobilenum();
            }
        }
        final String userId = email;

        // true is passed to PrivarexServiceImpl.getInstance when the id has no '@', for example a
        // mobile number, and false for an id that has one.
        boolean e = !userId.contains("@");
        Log.INSTANCE.d(TAG, "getAccessTokenFromSever - userId : " + userId);
        PrivarexServiceImpl.getInstance(e).getAccessTokenByUserId(context, userId, false, new retrofit2.Callback<ResponseBody>()
        {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response)
            {
                if (call != null && response != null) {
                    Log.INSTANCE.d(TAG, "getAccessTokenFromSever - call = " + call.toString() + " response = " + response.toString());
                }
                // If there is no response or no body, nothing more happens: no login and no retry.
                if (response != null && response.body() != null)
                {

                    Log.INSTANCE.d(TAG, "getAccessTokenByUserId ---->");
                    try
                    {
                        // The body can be read only once. Read and parse errors are only printed,
                        // and no login is tried.
                        String strResponse = response.body().string();
                        Log.INSTANCE.d(TAG, "getAccessTokenFromSever - jsonStr length : " + strResponse.length());
                        JSONObject json = new JSONObject(strResponse);
                        // 老接口获取方式
                        if (!json.isNull("accessToken"))
                        {
                            String accessToken = json.getString("accessToken");
                            Log.INSTANCE.d(TAG, "getAccessTokenFromSever: accessToken received");
                            LocalInfoUtil.saveValue(context, "userinfo", "accessTokenPrivarex" + userName, accessToken);
                            // Storing the current time here restarts the 7-day window that
                            // doLoginNew checks.
                            LocalInfoUtil.saveValue(context, "userinfo", "accessTokenPrivarexSaveTime" + userName, System.currentTimeMillis());
                            doLoginWithToken(context, accessToken, userId);
                        }
                        // 新接口获取方式
                        else if (!json.isNull("content")) {
                            String accessToken = json.getJSONObject("content").getString("privaRexAccessToken");
                            Log.INSTANCE.d(TAG, "新接口获取登虹token, isEmpty = " + TextUtils.isEmpty(accessToken));
                            // With the new response format an empty token is neither stored nor
                            // used, so the login stops here.
                            if (!TextUtils.isEmpty(accessToken)) {
                                LocalInfoUtil.saveValue(context, "userinfo", "accessTokenPrivarex" + userName, accessToken);
                                LocalInfoUtil.saveValue(context, "userinfo", "accessTokenPrivarexSaveTime" + userName, System.currentTimeMillis());
                                doLoginWithToken(context, accessToken, userId);
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t)
            {
                // A failed request is only logged; this callback does not retry.
                Log.INSTANCE.d(TAG, "getAccessTokenFromSever - onFailure" + t.toString());
            }
        });
    }

    /**
     * Does nothing once a login has succeeded, so later calls and retries that arrive after a
     * success do not log in again.
     */
    private void doLoginWithToken(final Context context, final String accessToken, final String userId) {
        if (mIsLogin) {
            return;
        }

        Log.INSTANCE.d(TAG, "doLoginWithToken start = " + loginCount);
        PrivaRexSDKOperation.INSTANCE.loginWithToken(userId, accessToken, new PrivaRexResult() {
            @Override
            public void onLoginResult(boolean isSuccess) {
                super.onLoginResult(isSuccess);
                if (isSuccess) {
                    loginCount = 0;
                    mIsLogin = true;
                    Log.INSTANCE.d(TAG, "doLoginWithToken success");
                    onUpdateCameraList();
                } else {
                    // 最多重试6次后放弃
                    if (loginCount == 6) {
                        loginCount = 0;
                    } else {
                        ++loginCount;
                        Log.INSTANCE.d(TAG, "doLoginWithToken fail = " + loginCount);
                        // The retry takes the account from the "userid" preference, not from the
                        // userId argument, then resolves the id again inside
                        // getAccessTokenFromSever.
                        String email = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
                        getAccessTokenFromSever(context, email);
                    }
                }
            }
        });
    }



    /**
     * A card counts as present only if usage info has been set and its total size is not 0. The
     * sdCardIsExist flag is not checked here.
     */
    public boolean hasSdCard() {
        if(mSdCardInfo == null){
            return false;
        }
        return (mSdCardInfo.totalsize != 0);
    }

    /**
     * Loads the camera list on a background thread. The token report runs in the completion
     * callback whether or not the load worked.
     */
    public void onUpdateCameraList() {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return CameraListManager.getInstance().getCameraListFromServer(null);

            }

            @Override
            protected void onPostExecute(Integer result) {
                // getCameraListFromServer returns 0 on success. Any other value, or none when it
                // failed with an error, is logged as a failure.
                if (result != null && result.intValue() == 0) {
                    //success
                    Log.INSTANCE.d(TAG, "getCameraListFromServer:" + result);
                } else {
                    //failed
                    Log.INSTANCE.d(TAG, "getCameraListFromServer fail:" + result);

                }

                // Runs after a failed load as well, so the report uses whatever list
                // CameraListManager holds at that point.
                doReportToken();
            }

        }.execute();
    }

    /**
     * 将自有(非分享)摄像头的mac和当前token上报给服务器
     */
    private void doReportToken() {
        try {
            // {"method":"updateToken","data":"{\"devicelist\":[{\"mac\":\"00:00:00:00:00:00\",\"token\":\"<token>\"}]}"}
            JSONObject mainObject = new JSONObject();
            JSONArray devicelistArr=new JSONArray();
            for (CameraInfo cameraInfo : CameraListManager.getInstance().getCameraList()) {
                // Cameras with a share id are skipped, so only the user's own cameras are
                // reported.
                if(!TextUtils.isEmpty(cameraInfo.getShareId())) {
                }else{
                    JSONObject devicelistObj=new JSONObject();
                    devicelistObj.put("mac", SystemUtils.formatCameraSrcId(cameraInfo.getSrcId()));
                    // Each entry carries the same current cloud token. With no own cameras, an
                    // empty devicelist is still sent.
                    devicelistObj.put("token", CloudManager.getInstance().getToken());
                    devicelistArr.put(devicelistObj);
                }
            }
            JSONObject dataObject = new JSONObject();
            dataObject.put("devicelist", devicelistArr);
            mainObject.put("method", "updateToken");
            mainObject.put("data",dataObject.toString());
            Log.INSTANCE.d(TAG, "doReportToken - deviceCount = " + devicelistArr.length());
            MinaSSLUtil minaSSLUtil = new MinaSSLUtil(mContext);
            minaSSLUtil.sendSSLMsg(mainObject.toString(), new MinaSSLReceiveListener() {
                @Override
                public void doReceive(String strContent) {
                    Log.INSTANCE.d(TAG, "doReportToken - doReceive: " + strContent);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
            Log.INSTANCE.d(TAG,"出现异常："+e.toString());

        }
    }

    /**
     * Walks the timezone XML resource. For each timezone element it maps attribute 1 to attribute
     * 0, and adds attribute 0 to the list in document order. A repeated attribute 1 overwrites the
     * earlier entry in the map, but the list keeps both. On error it returns null and leaves both
     * caches as they were.
     */
    public HashMap<String,String> getdata(Context context) {
        try {
            ArrayList<String> arr = new ArrayList<String>();
            HashMap<String, String> map = new HashMap<String, String>();
            XmlResourceParser xrp =  context.getResources().getXml(R.xml.timezone);
            try {
            while(xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if(xrp.getEventType() == XmlResourceParser.START_TAG){
                    if(xrp.getName().equals("timezone")) {
                        map.put(xrp.getAttributeValue(1),xrp.getAttributeValue(0));
                        arr.add(xrp.getAttributeValue(0));
                    }
                }
                xrp.next();
            }
            } finally {
                // Closing in finally frees the parser even if a read throws partway through.
                xrp.close();
            }
            setTimeZoneHashMap(map);
            setTimeZoneName(arr);
            return map;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private HashMap<String,String> map;
    private ArrayList<String> list;



    public  void  setTimeZoneHashMap(HashMap<String,String> map){
        this.map = map;
    }

    /**
     * Loads on first use, or again if the map is empty. If that load fails, the current value is
     * returned, which may be null.
     */
    public HashMap<String,String>  getTimeZoneNameHashMap(Context context){
        if(map == null || map.size() <= 0){
            getdata(context);
        }
        return map;
    }
    public void setTimeZoneName(ArrayList<String> list){
        this.list = list;
    }

    /**
     * Loads the same way as getTimeZoneNameHashMap, from the same parse that fills the map.
     */
    public ArrayList<String> getTimeZoneName(Context context){
        if(list == null || list.size() <= 0){
            getdata(context);
        }
        return list;
    }


    /**
     * Reverse lookup over every entry; returns null when no value matches. When several keys share
     * the value, the last one in HashMap iteration order wins, and that order is not fixed.
     */
    public static String getKey(HashMap<String,String> map,String value){
        String  key=null;
        for (String keyStr : map.keySet()) {
            if(map.get(keyStr).equals(value))
                key = keyStr;
        }
        return key;
    }

    /**
     * true only for 1 and 2; every other value, including 0, gives false.
     */
    public static boolean isCameraHaveService(final int canUseService) {
        return (canUseService == 1 || canUseService == 2);
    }


    public SDCardInfo.SDCardUsage getSdCardInfo()
    {
        return mSdCardInfo ;
    }

    public void setSdCardInfo(SDCardInfo.SDCardUsage sdCardInfo)
    {
         this.mSdCardInfo = sdCardInfo;
    }


}
