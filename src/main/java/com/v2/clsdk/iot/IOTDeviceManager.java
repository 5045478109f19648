/*
 * Wraps the cloud IoT endpoints for gateways, smart devices, device types and events in blocking
 * calls that each return a result object. Each request method reads the product key from CLSDK
 * and, except the device-type list, a token from CloudManager, and returns code "-1" with no
 * network call when either is empty. Otherwise it fills a JSONObject with the access key, token,
 * timestamp and call fields, signs it through IOTHttpUtils.signRequest, adds "sig" and sends it to
 * CLDNS.getIotDomain() plus an endpoint path. Read calls parse the reply data only on code "0";
 * write calls return the raw IOTHttpResponse.
 */
package com.v2.clsdk.iot;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ClSDKUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.iot.model.IOTDeviceDatailInfo;
import com.v2.clsdk.iot.model.IOTDeviceInfo;
import com.v2.clsdk.iot.model.IOTDeviceType;
import com.v2.clsdk.iot.model.IOTGateWayInfo;
import com.v2.clsdk.iot.model.IOTGetEventListInfo;
import com.v2.clsdk.iot.model.IOTHttpResponse;
import com.v2.clsdk.iot.result.IOTDeviceDatailResult;
import com.v2.clsdk.iot.result.IOTDeviceTypeListResult;
import com.v2.clsdk.iot.result.IOTGateWayListResult;
import com.v2.clsdk.iot.result.IOTGetDeviceListResult;
import com.v2.clsdk.iot.result.IOTGetEventListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class IOTDeviceManager {
    /**
     * Server code meaning success; only when the reply carries it is the data parsed into a typed
     * list or model.
     */
    private final static String RESPONSE_OK = "0";
    /**
     * Values sent as the "type" field of update requests: updateGatewayName passes TYPE_GATEWAY
     * and updateSmartDeviceInfo passes TYPE_SMART_DEVICE.
     */
    public static int TYPE_SMART_DEVICE = 0;
    public static int TYPE_GATEWAY = 1;
    public static int STATUS_CLOSE = 0;
    public static int STATUS_OPEN = 1;
    private final static String TAG = "IOTDeviceManager";
    /**
     * Endpoint paths, each appended to CLDNS.getIotDomain() by IOTHttpUtils.sendIotRequest;
     * URL_BIND_MAC is shared by bindGateway and addDoorLock.
     */
    private final static String URL_GATEWAY_LIST = "/iot/v1/gw/list.json";
    private final static String URL_GET_IOT_DEVICE_LIST = "/iot/v1/sd/list.json";
    private final static String URL_ADD_IOT_DEVICE = "/iot/v1/sd/add.json";
    private final static String URL_DEVICE_TYPES = "/iot/v1/device/types.json";
    private final static String URL_DELETE_URL = "/iot/v1/device/delete.json";
    private final static String URL_UPDATE_DEVICE = "/iot/v1/device/update.json";
    private final static String URL_UPDATE_DEVICE_DEFENSE =
            "/iot/v1/device/defense.json";
    private final static String URL_GET_DEVICE_DETAIL = "/iot/v1/sd/detail.json";
    private final static String URL_GET_ALL_DEVICE_LIST =
            "/iot/v1/device/list.json";
    private final static String URL_GET_EVENT_LIST = "/iot/v1/sd/event/list.json";
    private final static String URL_EVENT_LIST = "/iot/v1/gw/event/list.json";
    private final static String URL_BIND_MAC = "/iot/v1/gw/wired/bind.json";

    /**
     * Created lazily in getInstance; the class keeps no other state, so every request reads the
     * key and token afresh.
     */
    private static IOTDeviceManager mDeviceManager;

    private IOTDeviceManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static IOTDeviceManager getInstance() {
        if (mDeviceManager == null) {
            mDeviceManager = new IOTDeviceManager();
        }
        return mDeviceManager;
    }

    /**
     * Fetches the gateways of the signed-in account; unlike most other read calls it also sets a
     * message on early return, and it sends the account as "userMail".
     */
    public IOTGateWayListResult getGateWayList() {
        IOTGateWayListResult acResult = new IOTGateWayListResult();
        // Preset failure code, which is what the caller receives when the method returns before
        // sending anything.
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            acResult.setMessage("productKey is null");
            return acResult;
        }

        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "cloud token is null");
            acResult.setMessage("token is null");
            return acResult;
        }
        String account = CloudManager.getInstance().getAccount();
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a null account leaves "userMail" out of both the
            // signature input and the request.
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("userMail", account);
            // The signature covers only the fields put so far, which is why "sig" is added last; a
            // field added after signing would be sent but not signed.
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_GATEWAY_LIST, object);
        acResult.setCode(httpResponse.getCode());
        // Only code "0" parses the data as an IOTGateWayInfo array; on any other code the list is
        // left unset while code and message still reach the caller.
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            acResult.setGateWayList(GsonUtils.gsonToList(httpResponse.getData(),
                    IOTGateWayInfo[].class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Lists the smart devices under the gateway gwMac; an early return carries code "-1" but no
     * message.
     */
    public IOTGetDeviceListResult getDeviceList(String gwMac) {
        IOTGetDeviceListResult acResult = new IOTGetDeviceListResult();
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            return acResult;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "token is null");
            return acResult;
        }
        String account = CloudManager.getInstance().getAccount();
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("userMail", account);
            // A null gwMac is dropped by putOpt, so the request then goes out without a "gwMac"
            // field.
            object.putOpt("gwMac", gwMac);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_GET_IOT_DEVICE_LIST, object);
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            acResult.setDeviceInfoList(GsonUtils.gsonToList(httpResponse.getData(),
                    IOTDeviceInfo[].class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Lists all devices of the account from a separate endpoint; unlike getDeviceList it sends no
     * account and no gateway MAC, only key, token and time.
     */
    public IOTGetDeviceListResult getAllDeviceList() {
        IOTGetDeviceListResult acResult = new IOTGetDeviceListResult();
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.i(TAG, "productKey is null");
            return acResult;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.i(TAG, "token is null");
            return acResult;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", token);
            object.putOpt("time", timeStamp);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_GET_ALL_DEVICE_LIST, object);
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            acResult.setDeviceInfoList(GsonUtils.gsonToList(httpResponse.getData(),
                    IOTDeviceInfo[].class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Deletes a gateway or smart device; type is sent unchecked, matching the TYPE_ constants.
     * Returns the server response directly, or a local one with code "-1" and a message when key
     * or token is missing.
     */
    public IOTHttpResponse deleteDevice(int type, String mac) {
        IOTHttpResponse httpResponse = new IOTHttpResponse();
        httpResponse.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            httpResponse.setMsg("productKey is null");
            return httpResponse;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "cloud token is null");
            httpResponse.setMsg("token is null");
            return httpResponse;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            // An int is never null, so "type" is always part of the signed body, for example 1
            // when TYPE_GATEWAY is passed.
            object.putOpt("type", type);
            object.putOpt("mac", mac);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_DELETE_URL, object);
    }

    /**
     * Registers a smart device of the given type code under gateway gwMac and returns the raw
     * response, or code "-1" with a message when key or token is empty.
     */
    public IOTHttpResponse addIOTDevice(String deviceTypeCode, String gwMac) {
        IOTHttpResponse httpResponse = new IOTHttpResponse();
        httpResponse.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            httpResponse.setMsg("productKey is null");
            return httpResponse;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "token is null");
            httpResponse.setMsg("token is null");
            return httpResponse;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("deviceTypeCode", deviceTypeCode);
            object.putOpt("gwMac", gwMac);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_ADD_IOT_DEVICE, object);
    }

    // 获取设备类型
    public IOTDeviceTypeListResult getDeviceTypeList() {
        // Needs only the product key: no token is read, and the request carries just accessKey,
        // time and sig.
        IOTDeviceTypeListResult acResult = new IOTDeviceTypeListResult();
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            acResult.setMessage("productKey is null");
            return acResult;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("time", timeStamp);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_DEVICE_TYPES, object);
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            // On success the data is parsed as an IOTDeviceType array.
            acResult.setDeviceTypeList(GsonUtils.gsonToList(httpResponse.getData(),
                    IOTDeviceType[].class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Renames a gateway; the null status keeps "status" out of the request.
     */
    public IOTHttpResponse updateGatewayName(String gwMac, String name) {
        return updateDeviceStatus(gwMac, TYPE_GATEWAY, name, null);
    }

    /**
     * Either name or status may be null to leave that field out, for example (mac, null, s) sends
     * key, token, time, type, mac and status but no name.
     */
    public IOTHttpResponse updateSmartDeviceInfo(String sdMac, String name, String status) {
        return updateDeviceStatus(sdMac, TYPE_SMART_DEVICE, name, status);
    }

    /**
     * Shared body of both update methods; optional fields are left out before signing, so the
     * signature covers exactly the fields sent.
     */
    private IOTHttpResponse updateDeviceStatus(String mac, int type, String name,
                                              String status) {
        IOTHttpResponse httpResponse = new IOTHttpResponse();
        httpResponse.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            httpResponse.setMsg("productKey is null");
            return httpResponse;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "cloud token is null");
            httpResponse.setMsg("token is null");
            return httpResponse;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("type", type);
            object.putOpt("mac", mac);
            if (name != null) {
                object.putOpt("name", name);
            }
            if (status != null) {
                object.putOpt("status", status);
            }
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_UPDATE_DEVICE, object);
    }

    /**
     * Sets the defense state of a device; status is sent as an int under the key "defense", and
     * type takes the same TYPE_ values as deleteDevice.
     */
    public IOTHttpResponse updateDeviceDefenseStatus(int type, String mac, int status) {
        IOTHttpResponse httpResponse = new IOTHttpResponse();
        httpResponse.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            httpResponse.setMsg("productKey is null");
            return httpResponse;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "token is null");
            httpResponse.setMsg("token is null");
            return httpResponse;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("type", type);
            object.putOpt("mac", mac);
            object.putOpt("defense", status);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_UPDATE_DEVICE_DEFENSE,
                object);
    }

    // 获取设备详情
    public IOTDeviceDatailResult getDeviceDetail(String gwMac, String sdMac) {
        // Fetches one smart device addressed by both gateway and device MAC; on code "0" the data
        // is parsed as a single IOTDeviceDatailInfo object rather than a list.
        IOTDeviceDatailResult acResult = new IOTDeviceDatailResult();
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            return acResult;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "token is null");
            return acResult;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("gwMac", gwMac);
            object.putOpt("sdMac", sdMac);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_GET_DEVICE_DETAIL, object);
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            acResult.setDeviceDatailInfo(GsonUtils.gsonToModel(httpResponse.getData(),
                    IOTDeviceDatailInfo.class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Pages the events of one smart device between startTime and endTime; both bounds are sent as
     * strings, so 1000 becomes "1000", while pageSize stays a number.
     */
    public IOTGetEventListResult getEventList(String sdMac, long startTime, long endTime,
                                             int pageSize) {
        IOTGetEventListResult acResult = new IOTGetEventListResult();
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            return acResult;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "token is null");
            return acResult;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("sdMac", sdMac);
            object.putOpt("startTime", String.valueOf(startTime));
            object.putOpt("endTime", String.valueOf(endTime));
            object.putOpt("pageSize", pageSize);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_GET_EVENT_LIST, object);
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            acResult.setEventListInfo(GsonUtils.gsonToModel(httpResponse.getData(),
                    IOTGetEventListInfo.class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Same paging request as getEventList, but keyed by gwMac and sent to the gateway event
     * endpoint; the reply is parsed into the same IOTGetEventListInfo model.
     */
    public IOTGetEventListResult getEventListByGwMac(String gwMac, long startTime,
                                                    long endTime, int pageSize) {
        IOTGetEventListResult acResult = new IOTGetEventListResult();
        acResult.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            return acResult;
        }
        String cloudToken = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "token is null");
            return acResult;
        }
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("gwMac", gwMac);
            object.putOpt("startTime", String.valueOf(startTime));
            object.putOpt("endTime", String.valueOf(endTime));
            object.putOpt("pageSize", pageSize);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse httpResponse =
                IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_EVENT_LIST, object);
        if (RESPONSE_OK.equals(httpResponse.getCode())) {
            acResult.setEventListInfo(GsonUtils.gsonToModel(httpResponse.getData(),
                    IOTGetEventListInfo.class));
        }
        acResult.setMessage(httpResponse.getMsg());
        acResult.setCode(httpResponse.getCode());
        return acResult;
    }

    /**
     * Binds a wired gateway to the account using CloudManager's short token instead of the regular
     * one, fails with "short token is null" when it is empty, and sends the account as "userName".
     */
    public IOTHttpResponse bindGateway(String gwMac, String appShortPk) {
        IOTHttpResponse httpResponse = new IOTHttpResponse();
        httpResponse.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            httpResponse.setMsg("productKey is null");
            return httpResponse;
        }
        String cloudToken = CloudManager.getInstance().getShortToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "short token is null");
            httpResponse.setMsg("short token is null");
            return httpResponse;
        }
        String account = CloudManager.getInstance().getAccount();
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("userName", account);
            object.putOpt("gwMac", gwMac);
            object.putOpt("appShortPk", appShortPk);
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_BIND_MAC, object);
    }

    /**
     * Posts to the same bind endpoint as bindGateway with the same fields plus the regular token
     * as "appToken" and a fixed "type"; that regular token is not checked, and putOpt drops it
     * when null.
     */
    public IOTHttpResponse addDoorLock(String gwMac, String appShortPk) {
        IOTHttpResponse httpResponse = new IOTHttpResponse();
        httpResponse.setCode("-1");
        String key = CLSDK.getProductKey();
        if (TextUtils.isEmpty(key)) {
            CLLog.d(TAG, "productKey is null");
            httpResponse.setMsg("productKey is null");
            return httpResponse;
        }
        String cloudToken = CloudManager.getInstance().getShortToken();
        if (TextUtils.isEmpty(cloudToken)) {
            CLLog.d(TAG, "short token is null");
            httpResponse.setMsg("short token is null");
            return httpResponse;
        }
        String account = CloudManager.getInstance().getAccount();
        String timeStamp = ClSDKUtils.getCurrentTimeStamp();
        JSONObject object = new JSONObject();
        try {
            object.putOpt("accessKey", key);
            object.putOpt("token", cloudToken);
            object.putOpt("time", timeStamp);
            object.putOpt("userName", account);
            object.putOpt("gwMac", gwMac);
            object.putOpt("appShortPk", appShortPk);
            object.putOpt("appToken", CloudManager.getInstance().getToken());
            // Here "type" is the string "1", not an int as in the other requests, so it enters the
            // signed JSON as a quoted string.
            object.putOpt("type", "1");
            String signKey = IOTHttpUtils.signRequest(object);
            object.putOpt("sig", signKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTHttpUtils.sendIotRequest(CLDNS.getIotDomain(), URL_BIND_MAC, object);
    }

}
