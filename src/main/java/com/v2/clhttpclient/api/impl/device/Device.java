/*
 * Declares the IDevice methods of the device API but serves them through a proxy. createRequest
 * hands Device.class to CLInvocationHandler, which builds six request objects and returns a proxy
 * that implements IDevice. Every call on that proxy goes to the handler and then to whichever
 * object exposes the same signature, so the empty bodies here do not run for proxy calls. They
 * would run only if a Device instance itself were called.
 */
package com.v2.clhttpclient.api.impl.device;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.EsdUpdateResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clhttpclient.api.protocol.device.IDevice;

import java.util.List;

import org.json.JSONObject;

public class Device extends BaseRequestWrapper implements IDevice {
    /**
     * Private, so callers get an IDevice only through createRequest.
     */
    private Device(IDns dns, BaseConfiguration conf) {
        mDns = dns; mConfig = conf;
    }

    /**
     * Returns the proxy, not a Device; setConfig called on that proxy reaches the one object
     * routed for its signature, not all of them.
     */
    public static IDevice createRequest(IDns dns, BaseConfiguration conf) {
        // Each call rebuilds every implementation; proxies made earlier keep their own routing.
        return CLInvocationHandler.createInstance(Device.class, dns, conf);
    }

    @Override public boolean setConfig(String key, String value) {
        // Sends one key to Binder, Info, Data and Option through the handler's statics and stops
        // at the first false; these are the newest objects, whichever proxy the caller holds.
        return CLInvocationHandler.setConfig(key, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null; implementations build their common parameters themselves, as Data does.
        return null;
    }

    @Override
    public boolean setDeviceParams(String key, String value) {
        // Returns false, whereas Data stores device parameters and returns true.
        return false;
    }

    /**
     * The proxy matches on the string ProxyUtils builds for each method, so these three
     * getDeviceList overloads reach separate targets only if their parameter lists give different
     * strings.
     */
    @Override
    public <T extends GetDeviceListResult> void getDeviceList(List<String> deviceIDs, List<String> fields, String sortField, List<String> tags,
                                                              CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getDeviceList(String groupID, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getDeviceList(final CLCallback<T> callback) {

    }

    /**
     * Unlike the other methods, this callback's type is fixed to CheckDeviceUpdateResult rather
     * than given by a type parameter.
     */
    @Override
    public void getDevicesUpdateInfo(List<String> deviceIDs, List<Integer> channelIDs, final CLCallback<CheckDeviceUpdateResult> callback) {

    }

    @Override
    public <T extends AddOrUpdateResult> void updateGroup(String groupID, String groupName, String deviceIDList,
                                                          CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void deleteGroup(String groupID, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGroupListResult> void getGroupList(CLCallback<T> callback) {

    }

    /**
     * Info provides this signature and posts the device id, encrypted, to the purchase server.
     */
    @Override
    public <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceID, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareId, final CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceResult> void shareDevice(String deviceID, String friendEmail, String permission, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String sharedIds, String commonEmail,
                                                                        String commonPermission, final CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void cancelDeviceShare(String shareid, String deviceID, int sharePermission, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceID, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void unregisterDevice(String deviceID, String deviceName, String agtToken, int type, int timeZone,
                                                              CLCallback<T> callback) {

    }

    /**
     * Info provides this signature; there an empty shareID or channelName, or a negative
     * channelNo, is left out of the body.
     */
    @Override
    public <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String shareID, String deviceID, String channelName, int channelNo,
                                                                        CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdUpdateResult> void updateCameraStatus(String deviceID, int timeZone, String deviceName, CLCallback<T> callback) {

    }

    /**
     * Binder provides this signature, sending the account, the product key and a content string
     * holding bundleId and timeZone.
     */
    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String account, String bundleId, String timeZone, CLCallback<T> callback) {

    }

    /**
     * Binder provides this signature; there an empty appNameShortKey is omitted.
     */
    @Override
    public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String token, String deviceId, String appNameShortKey, String username, String locale,
                                                                          CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String model, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String deviceVersion, final CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String model, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String deviceID, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String deviceID, int objectID, String port, String ip, final CLCallback<T> callback) {

    }

    /**
     * As with every method here, the body is empty; for a proxy call the handler passes these
     * thirteen arguments as an array to ProxyUtils.invoke along with the routed object.
     */
    @Override
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String model, String lockName, String serial, String mac, String userName, String
            sessionID, String lockPwd, String imei, String phone, String email, String remark, String macid, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String pwdType, String deviceID, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String pwdType, String name, String pwd, String serial, String mac, String userID, String
            phone, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdID, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String pwdID, String name, final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(String pwdType, String name, String pwd, String serial, String mac, String deviceID,
                                                               final CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String serial, String deviceName, final CLCallback<T> callback) {

    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String deviceName, final CLCallback<T> callback) {

    }

    /**
     * Data provides this signature and the next two; each request is signed and sent to the server
     * passed in.
     */
    @Override
    public <T extends CloudRequestResult> void renameImage(String fileId, String deviceId, String name, String server, final CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteImage(String fileId, String deviceId, String server, final CLCallback<T> callback) {

    }

    /**
     * In Data, email, passcode and validation are each sent only when non-empty.
     */
    @Override
    public <T extends TimelineShareFileResult> void shareFile(String email, String fileId, String passcode, String server, String validation,
                                                              CLCallback<T> callback) {

    }
}
