/*
 * Builds request bodies for the IoT door-lock and gateway cloud endpoints and sends each one
 * asynchronously, passing the caller's callback through for the response. Each method reads the
 * product key from the shared configuration, and most also read the session token. It then adds
 * its own fields, appends a signature computed over the serialized body, and posts the string to a
 * host returned by the DNS helper. The configuration and DNS helper are set once in the
 * constructor and shared by all requests, so both must be non-null before any request method runs.
 * Twelve requests use org.json and the IoT domain, while the bell wake-up call uses Gson, a
 * different host and an MD5-based signature.
 */
package com.v2.clhttpclient.api.impl.device;

import com.google.gson.JsonObject;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.protocol.device.IIot;
import com.v2.clsdk.common.utils.ClSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the inherited DNS and configuration fields. Every call builds a
 * fresh JSON object, so requests do not share body data.
 */
public class Iot extends BaseRequestWrapper implements IIot {
    private static final String TAG = "Iot";
    /**
     * Relative paths appended to the host from mDns. All of them go to the IoT domain except
     * URL_BELL_WAKE_UP, which is sent to the purchase server.
     */
    private static final String URL_SERVER_INFO = "/iot/v2/server/info.json";
    private static final String URL_DEVIDE_UPDATE = "/iot/v1/device/update.json";
    private static final String URL_ADD_LOCK_URL = "/iot/v2/sd/add.json";
    private static final String URL_DELETE_DOORLOCK = "/iot/v2/sd/delete.json";
    private static final String URL_GET_DETAIL = "/iot/v1/sd/ext/detail.json";
    private static final String URL_PASSWORD_LIST = "/iot/v1/sd/pwd/list.json";
    private static final String URL_DELETE_PASSWORD = "/iot/v1/sd/pwd/delete.json";
    private static final String URL_ADD_PWD = "/iot/v1/sd/pwd/add.json";
    private static final String URL_ADD_PASSWORD_TEMP = "/iot/v1/sd/pwd/temp/add.json";
    private static final String URL_RENAME_PASSWORD = "/iot/v1/sd/pwd/rename.json";
    private static final String URL_WIRED_BIND = "/iot/v1/gw/wired/bind.json";
    private static final String URL_FIRMWARE_DETAIL = "/iot/v1/sd/firmware/detail.json";
    private static final String URL_BELL_WAKE_UP = "/lookup/sigV2/bellWakeUp";

    /**
     * Stores the DNS helper and configuration in fields inherited from BaseRequestWrapper. Every
     * request method dereferences both, so a null here makes later calls throw
     * NullPointerException.
     */
    public Iot(IDns mDns, BaseConfiguration mConfig) {
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * Returns null whatever configuration is given. The request methods here build their own
     * parameters instead.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        return null;
    }

    /**
     * Delegates to the inherited setConfigParams and returns its result unchanged.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    /**
     * Asks for a gateway's server info without a session token. Only the product key, time,
     * gateway MAC and a fixed protoType of "2" are signed and sent.
     */
    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String gwMac, CLCallback<T> callBack) {
        JSONObject data = new JSONObject();
        try {
            // putOpt skips a null value, so a missing product_key or a null gwMac leaves that key
            // out of the body rather than sending JSON null.
            data.putOpt("accessKey", mConfig.getValue("product_key"));
            data.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            data.putOpt("gwMac", gwMac);
            data.putOpt("protoType", "2");
            // The signature is computed over the body as serialized at this point, so sig itself
            // is not included and any field added after this line would go unsigned. Each method
            // keeps sig as its last put.
            data.putOpt("sig", signature(data.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_SERVER_INFO, data.toString(), callBack);
    }


    /**
     * Updates a gateway-attached device. name and status are optional and left out of the body
     * when null, while type is always sent as a JSON number, not a string.
     */
    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String mac, int type, String name, String status, CLCallback<T> callBack) {
        JSONObject data = new JSONObject();
        try {
            data.putOpt("accessKey", mConfig.getValue("product_key"));
            data.putOpt("token", mConfig.getValue("token"));
            data.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            data.putOpt("mac", mac);
            data.putOpt("type", type);
            if (null != name)
                data.putOpt("name", name);
            if (null != status)
                data.putOpt("status", status);
            data.putOpt("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_DEVIDE_UPDATE, data.toString(), callBack);
    }

    /**
     * Registers a door lock against the current cloud account. Besides key and token, it sends the
     * CloudManager account as userMail and its short token as password, plus a fixed
     * deviceTypeCode "12" and a fixed remark. imei and name are forwarded as given, and any null
     * argument drops its key.
     */
    @Override
    /**
     * @param appShortPk 用户应用名称(用户身份唯一标识)
     * @param mac 设备mac地址(不以“:”隔开)
     * @param modelId 设备硬件型号
     * @param deviceUnitType 设备硬件单元
     * @param deviceSerial 设备硬件序列号
     * @param deviceVersion 设备硬件版本号
     * @param deviceFirmwareVersion 设备硬件固件版本号
     * @param nbIotVersion NB-IOT 模块版本
     * @param bluetoothVersion 蓝牙模块版本
     * @param fingerprintVersion 指纹模块版本
     */
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String appShortPk,
                                                                String mac,
                                                                String imei,
                                                                String modelId,
                                                                String name,
                                                                String deviceUnitType,
                                                                String deviceSerial,
                                                                String deviceVersion,
                                                                String deviceFirmwareVersion,
                                                                String nbIotVersion,
                                                                String bluetoothVersion,
                                                                String fingerprintVersion, CLCallback<T> callBack) {
        JSONObject data = new JSONObject();
        try {
            data.putOpt("accessKey", mConfig.getValue("product_key"));
            data.putOpt("token", mConfig.getValue("token"));
            data.putOpt("userMail", CloudManager.getInstance().getAccount());
            data.putOpt("password", CloudManager.getInstance().getShortToken());
            data.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            data.putOpt("deviceTypeCode", "12");
            data.putOpt("appShortPk",appShortPk);
            data.putOpt("mac",mac);
            data.putOpt("imei",imei);
            data.putOpt("modelId",modelId);
            data.putOpt("name", name);
            data.putOpt("remark","XXX");
            data.putOpt("deviceUnitType",deviceUnitType);
            data.putOpt("deviceSerial",deviceSerial);
            data.putOpt("deviceVersion",deviceVersion);
            data.putOpt("deviceFirmwareVersion", deviceFirmwareVersion);
            data.putOpt("nbIotVersion",nbIotVersion);
            data.putOpt("bluetoothVersion",bluetoothVersion);
            data.putOpt("fingerprintVersion",fingerprintVersion);
            data.putOpt("sig", signature(data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_ADD_LOCK_URL, data.toString(), callBack);
    }

    /**
     * Removes the lock identified by its MAC. deviceTypeCode is the same fixed "12" used by the
     * other lock calls except addDoorLockTempPwd.
     */
    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String deviceMac, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("mac", deviceMac);
            jo.putOpt("deviceTypeCode", "12");
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_DELETE_DOORLOCK,
                jo.toString(), callback);
    }

    /**
     * Fetches extended lock detail. The body has exactly the shape of deleteIOTDoorLock, so only
     * the path decides which action the server takes.
     */
    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String deviceMac, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("mac", deviceMac);
            jo.putOpt("deviceTypeCode", "12");
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_GET_DETAIL,
                jo.toString(), callback);

    }

    /**
     * Lists the lock's passwords filtered by pwdType, which is passed through as a string. A null
     * pwdType omits the key from the body.
     */
    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String deviceMac, String pwdType, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("mac", deviceMac);
            jo.putOpt("deviceTypeCode", "12");
            jo.putOpt("pwdType", pwdType);
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_PASSWORD_LIST, jo.toString(), callback);

    }

    /**
     * Deletes one password by pwdKey alone. No MAC or type code is sent, so the key must identify
     * the password on its own.
     */
    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdKey, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("pwdKey", pwdKey);
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_DELETE_PASSWORD, jo.toString(), callback);
    }

    /**
     * Adds a password to a lock. All values are forwarded as strings without validation, so
     * expireType, startTime and expireTime reach the server in whatever format the caller
     * supplies.
     */
    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String deviceMac,
                                                           String pwdType,
                                                           String pwdUid,
                                                           String pwd,
                                                           String expireType,
                                                           String startTime,
                                                           String expireTime, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("mac", deviceMac);
            jo.putOpt("deviceTypeCode", "12");
            jo.putOpt("pwdType", pwdType);
            jo.putOpt("pwdUid", pwdUid);
            jo.putOpt("name", pwd);
            jo.putOpt("expireType", expireType);
            jo.putOpt("startTime", startTime);
            jo.putOpt("expireTime", expireTime);
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_ADD_PWD, jo.toString(), callback);
    }

    /**
     * Renames a password identified by pwdKey. Like deleteDoorLockPwd, it sends no MAC or type
     * code.
     */
    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String name, String pwdKey, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("name", name);
            jo.putOpt("pwdKey", pwdKey);
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_RENAME_PASSWORD, jo.toString(), callback);
    }

    /**
     * Unlike the other lock calls, deviceTypeCode here comes from the productKey argument rather
     * than the fixed "12". The password value goes under "pwd", and endTime is sent as expireTime.
     * The final modifiers do not change the request.
     */
    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(final String deviceMac, final String pwdUid, final String productKey, final String pwd, final String startTime, final String endTime, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("pwdUid", pwdUid);
            jo.putOpt("mac",deviceMac);
            jo.putOpt("deviceTypeCode", productKey);
            jo.putOpt("pwd", pwd);
            jo.putOpt("startTime", startTime);
            jo.putOpt("expireTime", endTime);
            jo.putOpt("sig", signature(jo.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_ADD_PASSWORD_TEMP, jo.toString(), callback);
    }

    /**
     * Binds a wired gateway to the signed-in user. The account goes out as userName, the
     * CloudManager token as appToken, gwPwd under the appShortPk key, and type is fixed at "1".
     */
    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String gwMac, String gwPwd, CLCallback<T> callBack) {
        JSONObject jb = new JSONObject();
        try {
            jb.putOpt("accessKey", mConfig.getValue("product_key"));
            jb.putOpt("token", mConfig.getValue("token"));
            jb.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jb.putOpt("userName", CloudManager.getInstance().getAccount());
            jb.putOpt("gwMac", gwMac);
            jb.putOpt("appShortPk", gwPwd);
            jb.putOpt("appToken", CloudManager.getInstance().getToken());
            jb.putOpt("type", "1");
            jb.putOpt("sig", signature(jb.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_WIRED_BIND, jb.toString(), callBack);

    }

    /**
     * Requests firmware detail with the same body as getDoorLockDetail, differing only in path and
     * result type.
     */
    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String deviceMac, CLCallback<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("accessKey", mConfig.getValue("product_key"));
            jo.putOpt("token", mConfig.getValue("token"));
            jo.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jo.putOpt("mac", deviceMac);
            jo.putOpt("deviceTypeCode", "12");
            jo.putOpt("sig", signature(jo.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getIotDomain(), URL_FIRMWARE_DETAIL,
                jo.toString(), callback);
    }

    /**
     * Builds the body with Gson instead of org.json. The inner object with deviceid, productkey
     * and wakeup "1" is serialized to text and stored as the jsonObject value, so the server
     * receives it as an escaped string, not a nested object.
     */
    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String mac, CLCallback<T> callBack) {
        JsonObject jb = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("deviceid",mac);
        // String.valueOf turns a missing product_key into the text "null", so, unlike putOpt, the
        // key is still sent.
        data.addProperty("productkey",String.valueOf(mConfig.getValue("product_key")));
        data.addProperty("wakeup","1");
        jb.addProperty("accessKey", String.valueOf(mConfig.getValue("product_key")));
        jb.addProperty("jsonObject", data.toString());
        // The MD5 signature covers accessKey and jsonObject as serialized before signature is
        // added. There is no time or token field here, unlike in the IoT requests.
        jb.addProperty("signature", signatureWithMD5(jb.toString()));
        // Goes to the purchase server host rather than the IoT domain, so a change to getIotDomain
        // does not affect this call.
        requestAsync(mDns.getPurchaseServer(), URL_BELL_WAKE_UP, jb.toString(), callBack);
    }
}
