/*
 * Declares the client's IoT requests: gateway server info and updates, binding a wired gateway,
 * adding, deleting and reading door locks, managing their passwords, reading firmware details and
 * waking a doorbell. Each request method returns nothing and delivers its outcome to a CLCallback
 * whose type parameter is bounded by a result model, so a caller may receive a subclass of, say,
 * IotCommonResult or GetDoorLockDetailResult. Settings go through the key/value setConfig, next to
 * whatever IBaseConfig declares. Most door-lock calls are keyed by the device MAC, while deleting
 * or renaming a password is keyed by a pwdKey instead.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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
import com.v2.clsdk.common.utils.ClSDKUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending IBaseConfig means an implementation must also provide that interface's configuration
 * members.
 */
public interface IIot extends IBaseConfig {
    /**
     * Takes one setting as a key/value pair. No key names are fixed here, and the meaning of the
     * boolean result is left to the implementing class.
     */
    boolean setConfig(String key, String value);
    <T extends GetGatewayServerInfo> void getGatewayServerInfo(String gwMac, CLCallback<T> callBack);
    <T extends IotCommonResult> void updateGatewayDevice(String mac, int type, String name, String status, CLCallback<T> callBack);
    /** * @param appShortPk 用户应用名称(用户身份唯一标识) * @param mac 设备mac地址(不以“:”隔开) * @param modelId 设备硬件型号 * @param deviceUnitType 设备硬件单元 * @param deviceSerial 设备硬件序列号 * @param deviceVersion 设备硬件版本号 * @param deviceFirmwareVersion 设备硬件固件版本号 * @param nbIotVersion NB-IOT 模块版本 * @param bluetoothVersion 蓝牙模块版本 * @param fingerprintVersion 指纹模块版本 */ public <T extends AddIotDoorLockResult> void addIOTDoorLock(String appShortPk, String mac, String imei, String modelId, String name, String deviceUnitType, String deviceSerial, String deviceVersion, String deviceFirmwareVersion, String nbIotVersion, String bluetoothVersion, String fingerprintVersion, CLCallback<T> callBack);
    <T extends IotCommonResult> void deleteIOTDoorLock(String deviceMac, CLCallback<T> callback);
    <T extends GetDoorLockDetailResult> void getDoorLockDetail(String deviceMac, CLCallback<T> callback);
    <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String deviceMac, String pwdType, CLCallback<T> callback);
    <T extends IotCommonResult> void deleteDoorLockPwd(String pwdKey, CLCallback<T> callback);
    <T extends IotCommonResult> void addDoorLockPwd(String deviceMac, String pwdType, String pwdUid, String pwd, String expireType, String startTime, String expireTime, CLCallback<T> callback);
    <T extends IotCommonResult> void renameDoorLockPwd(String name, String pwdKey, CLCallback<T> callback);
    <T extends IotCommonResult> void addDoorLockTempPwd(final String deviceMac, final String pwdUid, final String productKey, final String pwd, final String startTime, final String endTime, CLCallback<T> callback);
    <T extends IotCommonResult> void bindWiredGateway(String gwMac, String gwPwd, CLCallback<T> callBack);
    <T extends GetFirmWareDetailResult> void getFirmwareDetail(String deviceMac, CLCallback<T> callback);
    <T extends BellWakeUpResult> void bellWakeUp(String mac, CLCallback<T> callBack);
}
