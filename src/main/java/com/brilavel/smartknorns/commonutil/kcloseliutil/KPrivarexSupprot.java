/*
 * Manages login to the camera cloud SDK for one user and the steps that follow it, held in one
 * lazily created instance. After init stores the context, doLoginNew either reuses a locally saved
 * access token or fetches one from the server and saves it. It then logs in through the SDK on a
 * background task, and a failed login refetches the token a bounded number of times. A successful
 * login loads the camera list, and the token for the user's own cameras is then sent over an SSL
 * socket message. The class also holds camera data lists supplied by callers and a timezone table
 * parsed lazily from an XML resource.
 */
package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.PrivarexServiceImpl;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLUtil;
import com.brilavel.smartplugcronus.R;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.cloud.CloudManager;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.DeviceUpdateInfo;
import com.v2.clsdk.model.LoginResult;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.model.WifiAccountInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KPrivarexSupprot {
    /**
     * Set only by init. doLoginNew, the login retry path and doReportToken all read preferences or
     * open the socket with this context, so init must run before them.
     */
    private Context mContext = null;
    /**
     * Becomes true only after loginWithToken returns code 0, and goes back to false in doLogout.
     */
    private boolean mIsLogin = false;

    private List<TimelineEventInfo> mEventlist;

    public boolean ismIsLogin() {
        return mIsLogin;
    }

    /**
     * This field, like the event list, the Wi-Fi account list and the settings object, is only
     * stored and returned here. Nothing in this class fills them.
     */
    private List<DeviceUpdateInfo> cameraUpdateInfos;

    public List<DeviceUpdateInfo> getCameraUpdateInfos() {
        return cameraUpdateInfos;
    }

    public void setCameraUpdateInfos(List<DeviceUpdateInfo> cameraUpdateInfos) {
        this.cameraUpdateInfos = cameraUpdateInfos;
    }

    private List<WifiAccountInfo> wifiAccountInfos;

    public List<WifiAccountInfo> getWifiAccountInfos() {
        return wifiAccountInfos;
    }

    public void setWifiAccountInfos(List<WifiAccountInfo> wifiAccountInfos) {
        this.wifiAccountInfos = wifiAccountInfos;
    }

    private CameraSettingParams mCameraSettingParams;

    public CameraSettingParams getCameraSettingParams() {
        return mCameraSettingParams;
    }

    public void setCameraSettingParams(CameraSettingParams mCameraSettingParams) {
        this.mCameraSettingParams = mCameraSettingParams;
    }


    private KPrivarexSupprot() {
    }

    private static KPrivarexSupprot mInstance = null;

    /**
     * Synchronized lazy creation ensures that concurrent first calls share one instance.
     */
    public static synchronized KPrivarexSupprot getInstance() {

        if (mInstance == null) {

            mInstance = new KPrivarexSupprot();

        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        SDKInstance.init(mContext);
    }


    /**
     * Returns without doing anything when userId is null or empty. Otherwise it reads the saved
     * token and its save time from the userinfo preferences. The server path runs when no token is
     * stored or the save time has passed the limit.
     */
    public void doLoginNew(Context context,String userId){

        if (null == userId || StringUtils.isEmpty(userId))
            return;
        // Both keys end with the user id, so each user keeps a separate token and save time.
        String oldToken = (String) LocalInfoUtil.getValueFromSP(mContext, "userinfo","accessTokenPrivarex"+userId);
        long saveTime= (long) LocalInfoUtil.getLongValueFromSP(mContext,"userinfo","accessTokenPrivarexSaveTime"+userId);
        // a cached token is reused for up to 7 days
        if(oldToken==null || TimerUtil.isTokenExpire(saveTime,7)){
            getAccessTokenFromSever(context,userId);
        }else{
            LogUtil.logMsg(context,"getAccessTokenFromLocal");
            doLoginWithToken(context,oldToken);
        }
    }

    public List<TimelineEventInfo> getEventlist() {
        return mEventlist;
    }

    public void setEventlist(List<TimelineEventInfo> mEventlist) {
        this.mEventlist = mEventlist;
    }

    /**
     * Asks the server for a token for userId. The body is parsed as JSON, and the token is stored
     * and used only when it has a non-null accessToken field. An empty body, a missing field, a
     * parse error or a network failure leaves the user logged out, and nothing retries.
     */
    private void getAccessTokenFromSever(final Context context,final String userId){

        PrivarexServiceImpl.getInstance().getAccessTokenByUserId(userId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response == null || response.body() == null) return;
                try {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("accessToken")) {
                        final String accessToken = jsonObject.getString("accessToken");
                        LogUtil.logMsg(context,"getAccessTokenFromSever: accessToken received");

                        LocalInfoUtil.saveValue(context, "userinfo", "accessTokenPrivarex"+userId, accessToken);
                        // The save time in milliseconds is the value doLoginNew later checks
                        // against the expiry limit.
                        LocalInfoUtil.saveValue(context, "userinfo", "accessTokenPrivarexSaveTime"+userId, System.currentTimeMillis());
                        doLoginWithToken(context,accessToken);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Counts consecutive failed logins across calls; it is reset to 0 on success and when retries
     * run out.
     */
    private int loginCount;

    /**
     * loginWithToken is a blocking call, so it runs in doInBackground, and onPostExecute handles
     * the result on the main thread. The first argument is passed as an empty string, and only the
     * access token identifies the user.
     */
    private void doLoginWithToken(final Context context, final String accessToken){

        LogUtil.logMsg(context,"doLoginWithToken start = "+loginCount);
        new AsyncTask<Void, Void, LoginResult>(){
            @Override
            protected LoginResult doInBackground(Void... voids) {
                return SDKInstance.getInstance().loginWithToken("",accessToken);
            }

            @Override
            protected void onPostExecute(LoginResult loginResult) {
                super.onPostExecute(loginResult);
                int code = loginResult.getCode();
                if (code!=0) {
                    // retry with a fresh token, giving up after 6 attempts
                    if(loginCount==6){
                        loginCount=0;
                    }else{
                        loginCount++;
                        LogUtil.logMsg(context,"doLoginWithToken fail = "+loginCount);
                        // The retry takes the user id stored under the userinfo key userid, not
                        // the id given to doLoginNew.
                        String userid = (String) LocalInfoUtil.getValueFromSP(mContext, "userinfo","userid");
                        getAccessTokenFromSever(context,userid);
                    }

                }else{
                    loginCount=0;
                    mIsLogin = true;
                    LogUtil.logMsg(context,"doLoginWithToken success");
                    onUpdateCameraList();
                }
            }
        }.execute();
    }

    /**
     * Loads the camera list on a background thread. doReportToken runs whether the load returned 0
     * or an error code, and in either case it reports from whatever list CameraListManager then
     * holds.
     */
    public void onUpdateCameraList() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return CameraListManager.getInstance().getCameraListFromServer();
            }

            @Override
            protected void onPostExecute(Integer value) {
                if (value == 0) {
                    Log.d("========", "getCameraListFromServer:" + value);
                } else {
                    Log.d("========", "getCameraListFromServer fail:" + value);
                }

                doReportToken();
            }

        }.execute();
    }

    /**
     * Builds the message {"method":"updateToken","data":"..."}. Here data is the string form of
     * {"devicelist":[{"mac":...,"token":...}]}. Any exception, including a null camera list in the
     * loop, is printed, and the message is then not sent.
     */
    private void doReportToken() {
        try {
            JSONObject subObject = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            List<CameraInfo> cameraList = CameraListManager.getInstance().getCameraList();
            for (CameraInfo cameraInfo : cameraList) {
                // only the user's own cameras, not shared ones
                if (!TextUtils.isEmpty(cameraInfo.getShareId())) {
                    continue;
                }

                JSONObject cameraObject = new JSONObject();
                cameraObject.put("mac", SystemUtils.formatCameraSrcId(cameraInfo.getSrcId()));
                // Every entry carries the same current cloud token, so only the MAC value differs
                // between the cameras.
                cameraObject.put("token", CloudManager.getInstance().getToken());
                jsonArray.put(cameraObject);
            }

            subObject.put("devicelist",jsonArray);

            JSONObject mainObject = new JSONObject();
            mainObject.put("method", "updateToken");
            // data is stored as a JSON string, not a nested object, so the receiver must parse it
            // a second time.
            mainObject.put("data", subObject.toString());
            Log.d(KPrivarexSupprot.class.getSimpleName(), "doReportToken: devices = " + jsonArray.length());

            // A new socket helper is made for each report, and the reply is only logged.
            MinaSSLUtil minaSSLUtil = new MinaSSLUtil(mContext);
            minaSSLUtil.sendSSLMsg(mainObject.toString(), new MinaSSLReceiveListener() {
                @Override
                public void doReceive(String msg) {
                    Log.d(KPrivarexSupprot.class.getSimpleName(), "doReceive: " + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the flag before the SDK logout, so ismIsLogin reports false at once.
     */
    public void doLogout() {
        Log.d("========", "doLogout: ========");
        mIsLogin = false;
        SDKInstance.getInstance().logout();
    }

    /**
     * Returns true only for status 1 or 2; every other value, including 0, returns false.
     */
    public static boolean isCameraHaveService(int status){
        boolean bool = false;
        if (status == 1 || status == 2) {
            bool = true;
        }
        return bool;
    }

    /**
     * Timezone cache built by getdata. map is keyed by the second attribute of each timezone
     * element and holds the first as its value, and list keeps the first attributes in document
     * order.
     */
    private HashMap<String, String> map;
    private ArrayList<String> list;
    /**
     * Walks the timezone XML resource with the pull parser until END_DOCUMENT. It stores the
     * results through the setters and returns the map. On any exception it returns null, leaves
     * the cached fields unchanged and still closes the parser in the finally block.
     */
    public HashMap<String, String> getdata(Context context) {
        HashMap<String, String> hashMap = null;
        XmlResourceParser xrp = null;
        try {
            hashMap = new HashMap<>();
            ArrayList<String> list = new ArrayList<>();
            xrp = context.getResources().getXml(R.xml.timezone);
            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xrp.getName().equals("timezone")) {
                        // The attributes are read by position, not by name, so the map and the
                        // list depend on attribute order in the XML. A repeated key keeps its last
                        // value, while the list keeps every entry.
                        hashMap.put(xrp.getAttributeValue(1), xrp.getAttributeValue(0));
                        list.add(xrp.getAttributeValue(0));
                    }
                }
                xrp.next();
                eventType = xrp.getEventType();
            }
            setTimeZoneHashMap(hashMap);
            setTimeZoneName(list);
        } catch (Exception e) {
            e.printStackTrace();
            hashMap = null;
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
        return hashMap;
    }
    public void setTimeZoneHashMap(HashMap<String, String> map) {
        this.map = map;
    }
    /**
     * Parses on first use or when the cache is empty. If that parse fails, map stays as it was, so
     * this can return null.
     */
    public HashMap<String, String> getTimeZoneNameHashMap(Context context) {
        if (map == null || map.size() <= 0) {
            getdata(context);
            return map;
        } else {
            return map;
        }
    }
    public void setTimeZoneName(ArrayList<String> list) {
        this.list = list;
    }
    public ArrayList<String> getTimeZoneName(Context context) {
        if (list == null || list.size() <= 0) {
            getdata(context);
            return list;
        } else {
            return list;
        }
    }
    /**
     * Scans every entry and returns the key whose value equals value, or null if none matches.
     * When several keys share the value, the one returned depends on the HashMap iteration order,
     * because later matches overwrite earlier ones.
     */
    public static String getKey( HashMap<String, String> hashmap,String value) {
        String timeValue = null;
        for (Iterator it = hashmap.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            String key_value = hashmap.get(key);
            if (key_value.equals(value)) {
                timeValue = key;
            }
        }
        return timeValue;
    }
}
