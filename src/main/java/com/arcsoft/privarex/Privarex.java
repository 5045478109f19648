/*
 * Keeps one process-wide SDKProtocol object, built by CLInvocationHandler.initSDK from an Android
 * Context, a product key, a product secret and a server environment, and hands it out through
 * getInstance typed only as SDKProtocol. Static helpers pass logging, auto DNS, product key and
 * secret settings straight to CLSDK, and config pairs to CLInvocationHandler; none of them check
 * for init. The expected order is init, then getInstance for every API call, then uninit. uninit
 * calls CLSDK.uninit and clears the shared object so a later init can build a new one. The class
 * also implements SDKProtocol itself: setConfig forwards to CLInvocationHandler, and the other
 * bodies return null or false or do nothing.
 */
package com.arcsoft.privarex;

import android.content.Context;

import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.AddIotDoorLockResult;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.AttrGetResult;
import com.v2.clhttpclient.api.model.BellWakeUpResult;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.CheckDeviceUpdateResult;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CurrentServiceResult;
import com.v2.clhttpclient.api.model.DeleteFaceInfoResult;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.EsdUpdateResult;
import com.v2.clhttpclient.api.model.FaceLabelList;
import com.v2.clhttpclient.api.model.FacePicList;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.GetDeviceFaceResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDoorLockDetailResult;
import com.v2.clhttpclient.api.model.GetDoorLockPwdListResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePicResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clhttpclient.api.model.GetFirmWareDetailResult;
import com.v2.clhttpclient.api.model.GetGatewayServerInfo;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.model.GetInternationalResult;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.model.IotCommonResult;
import com.v2.clhttpclient.api.model.MakeStrangeResult;
import com.v2.clhttpclient.api.model.PersonFaceInfoResult;
import com.v2.clhttpclient.api.model.ReqBaseResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchOrganizationStoreListResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SaveFaceInfoResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.SmbAddGroupResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.model.SmbGroupListResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.model.TimelineShareFileResult;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.CLXSDKInitCallback;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v2.proxy.CLInvocationHandler;
import com.v2.proxy.SDKProtocol;
import com.v2.settings.bean.BaseProfile;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.httpclient.http.CLResponse;

import java.util.List;

import org.json.JSONObject;

/**
 * Combines a static entry point, which owns the single shared SDKProtocol object, with an
 * SDKProtocol implementation whose class object is the first argument given to
 * CLInvocationHandler.initSDK.
 */
public class Privarex implements SDKProtocol {

    /**
     * Shared object for the whole process, null before init and after uninit. It is volatile
     * because getInstance, isInited and the first check in init read it without a lock; a volatile
     * write inside the synchronized block makes the reference, and the object it points to,
     * visible to those readers on other threads.
     */
    private static volatile SDKProtocol instance;

    /**
     * Returns the object that init stored. Callers must call init first. uninit clears this field
     * but cannot reach references already handed out, so code that cached the result still holds
     * the old object.
     */
    public static SDKProtocol getInstance() {
        // Throws IllegalStateException rather than returning null, so a call made too early fails
        // at the caller and not as a later NullPointerException somewhere else.
        if (instance == null) {
            throw new IllegalStateException("Not initialized yet!!!");
        }
        return instance;
    }

    /**
     * Builds the shared object once. Returns true only on the call that stores a new object. Every
     * later call, and a thread that loses a race with another init, gets false, and initSDK is not
     * called again. For example, init(ctx, "a", ...) followed by init(ctx, "b", ...) returns true
     * and then false, and the key "b" never reaches initSDK.
     */
    public static boolean init(Context context, String productKey, String productSecret, CLDNS.ServerEnv serverEnv) {
        // First check runs without the lock, so calls after setup return false without contending
        // for the class monitor.
        if (instance == null) {
            synchronized (Privarex.class) {
                // Second check inside the lock. Two threads can both pass the outer check, but
                // only the first to enter may call initSDK; the second sees the stored object and
                // falls through to return false.
                if (instance == null) {
                    // Passes this class with the context, product key, product secret and server
                    // environment to initSDK, and whatever it returns becomes the shared object.
                    // If initSDK throws, the field stays null, the lock is released and the
                    // exception reaches the caller, so init can be tried again.
                    instance = CLInvocationHandler.initSDK(Privarex.class, context, productKey, productSecret, serverEnv);
                    // The stored value is not inspected before reporting success; should initSDK
                    // give null, init still returns true while isInited reports false and
                    // getInstance keeps throwing.
                    return true;
                }
            }
        }
        // Reached both when the outer check finds an object and when the inner check does.
        return false;
    }

    /**
     * Tears down in two steps, CLSDK first and then the shared field. It also calls CLSDK.uninit
     * when init never ran. After it returns, init can build a new object because the field is null
     * again.
     */
    public static void uninit() {
        // Runs before the field is cleared; if this call throws, the field keeps its object and
        // isInited still reports true.
        CLSDK.uninit();
        // Assigned without the lock that init uses; the volatile write makes null visible to later
        // getInstance and isInited calls on any thread.
        instance = null;
    }

    /**
     * Check that does not throw, for use before getInstance; true from a successful init until
     * uninit.
     */
    public static boolean isInited() {
        return instance != null;
    }

    /**
     * Passes the flag to CLSDK and does not read the shared object, so nothing here depends on
     * init having run.
     */
    public static void enableSoLoader(boolean enable) {
        CLSDK.enableSoLoader(enable);
    }

    /**
     * Goes straight to CLInvocationHandler without an instance, so it also works before init. The
     * instance method setConfig does the same thing.
     */
    public static void setAPIConfig(String key, String value) {
        // The boolean result of CLInvocationHandler.setConfig is dropped here; the instance method
        // setConfig returns it unchanged.
        CLInvocationHandler.setConfig(key, value);
    }

    /**
     * Same result as getProductKey. Both read CLSDK on every call and not a value that init kept
     * in this class.
     */
    public static String getPK() {
        return CLSDK.getProductKey();
    }

    public static String getProductKey() {
        return CLSDK.getProductKey();
    }

    /**
     * Writes the key to CLSDK directly. It does not go through init, so no new shared object is
     * built; init passes its own productKey argument to initSDK, not this value.
     */
    public static void setProductKey(String productKey) {
        CLSDK.setProductKey(productKey);
    }

    /**
     * Same pattern for the secret: it goes to CLSDK and is separate from the productSecret
     * argument that init passes to initSDK.
     */
    public static void setProductSecret(String productSecret) {
        CLSDK.setProductSecret(productSecret);
    }

    /**
     * Hands the callback and type to CLSDK unchanged. This class does no range check on type and
     * never invokes the callback itself.
     */
    public static void enableAutoDns(CLXSDKInitCallback cLXSDKInitCallback, int type) {
        CLSDK.enableAutoDns(cLXSDKInitCallback, type);
    }

    /**
     * Both logging switches go straight to CLSDK and touch no state in this class.
     */
    public static void enableDebugLog(boolean isDebug) {
        CLSDK.enableDebugLog(isDebug);
    }

    /**
     * The level is passed on as given; this class defines no constants or bounds for it.
     */
    public static void setDebugLogLevel(int type) {
        CLSDK.setDebugLogLevel(type);
    }

    /**
     * Returns false for every key and value, null included, and stores nothing.
     */
    @Override
    public boolean setSettingConfig(String key, String value) {
        return false;
    }

    /**
     * Forwards to the same CLInvocationHandler.setConfig that setAPIConfig uses and returns its
     * boolean, so a caller holding an instance can read the result that the static form drops.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return CLInvocationHandler.setConfig(key, value);
    }

    /**
     * Returns null, so a caller that reaches this body must check for null before using the
     * IDeviceData.
     */
    @Override
    public IDeviceData createDeviceData() {
        return null;
    }

    /**
     * This body and the set...Params bodies after it ignore both arguments and return false for
     * any input, so here a false result carries no information about the key.
     */
    @Override
    public boolean setDeviceParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setSmbParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setFrParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setCommonServiceParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setPurchaseParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setNotificationParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setAccountParams(String key, String value) {
        return false;
    }

    @Override
    public boolean setOperationParams(String key, String value) {
        return false;
    }

    /**
     * Returns null for any url, null included; no purchase address is built.
     */
    @Override
    public String getIPCPurchaseUrl(String url) {
        return null;
    }

    /**
     * Returns null whatever purchase id and token are given.
     */
    @Override
    public String getIPCInternationalPurchaseUrl(String purchaseId, String purchaseToken) {
        return null;
    }

    /**
     * Returns null instead of a version string.
     */
    @Override
    public String getSDKVersion() {
        return null;
    }

    /**
     * Returns null without using hostUrl; no CLResponse is built and no time is fetched.
     */
    @Override
    public CLResponse getUTCTimeSync(String hostUrl) {
        return null;
    }

    /**
     * Empty body: the token is neither stored nor forwarded, so nothing in this class changes.
     */
    @Override
    public void changeCloudToken(String token) {

    }

    /**
     * This login and the two below have empty bodies. The callback is not invoked, so a caller
     * that waits on it for a CloudLoginResult gets no answer when these bodies run.
     */
    @Override
    public <T extends CloudLoginResult> void login(String email, String pwd, int cacheType, int sdkTokenType, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String token, String source, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String fbToken, String refToken, CLCallback<T> callback) {

    }

    /**
     * Nothing is sent and the callback is not called. The password and user name arguments are not
     * read.
     */
    @Override
    public <T extends CloudRegisterResult> void register(String email, String pwd, String userName, int provider, int registerType, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String curPassword, String newPassword, String userName, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String curPassword, String newPassword, String countryCode, int storeNumber, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String countryCode, String phone, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String phone, String authCode, int codeType, int verifyType, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String countryCode, String phone, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void sendActivateEmail(String countryCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String oldPassword, String curPassword, String newPassword, String confirmPassword, int confirmType, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String account, String param, CLCallback<T> callback) {

    }

    /**
     * Empty. This class keeps no token or session, so there is nothing here to clear, and the
     * shared object stays set; only uninit clears it.
     */
    @Override
    public void logout() {

    }

    @Override
    public <T extends TimelineShareFileResult> void shareFile(String fileId, String deviceId, String category, String toUid, String toEmail, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteImage(String phone, String path, String saveType, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void renameImage(String phone, String fileId, String saveType, String name, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsMessageCountResult> void getMessageCount(String deviceuniqueId, CLCallback<T> callback) {

    }

    @Override
    public <T extends BellWakeUpResult> void bellWakeUp(String deviceId, CLCallback<T> callback) {

    }

    /**
     * Three overloads share this name and are chosen at compile time by argument list: no filter,
     * filters by lists and type code, or a single device id. All three bodies are empty.
     */
    @Override
    public <T extends GetDeviceListResult> void getDeviceList(CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getDeviceList(List<String> devices, List<String> deviceType, String deviceTypeCode, List<String> status, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void getDeviceList(String deviceId, CLCallback<T> callback) {

    }

    /**
     * The Context argument is not used or kept by this body, and the callback is not called.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String code, String username, String codeType, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void smbLogin(String userName, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBLoginResult> void gbLogin(String userName, String password, String timestamp, CLCallback<T> callback) {

    }

    @Override
    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String token, String storeId, String entryId, String idType, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String token, String uid, List<String> deviceIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String token, String deviceId, String uid, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void gbGetStoreList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GBAPIResult> void gbMediaControl(String deviceId, String type, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCheckIdResultInfo> void getCheckId(String account, String bundleId, String timeZone, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String storeName, CLCallback<T> callback) {

    }

    /**
     * Here T is bounded by CLResponse itself rather than by a result model. As with the others,
     * the body does nothing with the callback.
     */
    @Override
    public <T extends CLResponse> void getAds(String deviceId, String ut, CLCallback<T> callback) {

    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String deviceId, String version, CLCallback<T> callback) {

    }

    /**
     * The JSONObject argument is neither read nor changed.
     */
    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String deviceId, String date, JSONObject jsonObject, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActiveResultInfo> void getActive(String userName, String os, long timeStamp, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String storeId, List<String> storeIds, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbResetPassword(String username, String password, String verifyCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbLogout(String userName, CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void smbChangePassword(String oldPsw, String newPsw, CLCallback<T> callback) {

    }

    @Override
    public <T extends ForgetPasswordResult> void smbForgetPassword(String username, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBAddFollowResult> void smbAddFollow(String cameraId, String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBRequestResult> void smbRemoveFollow(String cameraId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetCaptchaResult> void getAuthCode(String deviceId, int optType, int provider, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String token, String uid, String storeId, String type, String storeName, String isHasVirtualUser, CLCallback<T> callback) {

    }

    @Override
    public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String deviceId, String ip, String port, String name, String gatewayId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void bindWiredGateway(String gatewayId, String deviceId, CLCallback<T> callback) {

    }

    /**
     * profile is typed Object, so any value compiles. The body ignores it along with delayTime and
     * path.
     */
    @Override
    public <T extends EsdRequestResult> void saveSettingByPath(String uid, String sessionId, int delayTime, String path, Object profile, CLCallback<T> callback) {

    }

    @Override
    public <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String storeId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPrivateShareListResult> void getPrivateShareList(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareIdToTokenResult> void getSharedCameraToken(String shareId, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsSubscriptionListResult> void getPushNoticeList(String registerID, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceResult> void shareDevice(String deviceId, String ownerDeviceId, String toUserEmail, CLCallback<T> callback) {

    }

    @Override
    public <T extends ShareDeviceByBatchResult> void shareDeviceByBatch(String ownerDeviceId, String deviceIds, String toUserEmails, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void unregisterDevice(String from, String ver, String timestamp, int osType, int dataType, CLCallback<T> callback) {

    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {

    }

    @Override
    public <T extends AttrGetResult> void getServiceAttribute(List<String> attrs, long flagSupturl, CLCallback<T> callback) {

    }

    @Override
    public <T extends CurrentServiceResult> void getCurrentDeviceService(String deviceId, int serviceType, CLCallback<T> callback) {

    }

    /**
     * T is bounded by BaseProfile, a settings bean, rather than by a request result; the empty
     * body never delivers one.
     */
    @Override
    public <T extends BaseProfile> void getCurrentSetting(String uid, String path, int callId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void cancelDeviceShare(String userName, String subUserName, int shareType, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String deviceId, String operation, CLCallback<T> callback) {

    }

    /**
     * Takes an array of device ids. Because the body is empty, a null or empty array is not
     * checked here.
     */
    @Override
    public <T extends CheckTrialAllowResult> void checkTrialAllow(String[] deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends AddOrUpdateResult> void updateGroup(String cameraId, String configSet, String projection, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void deleteGroup(String groupId, CLCallback<T> callback) {

    }

    /**
     * Register and unregister keep no listener list here. A listener passed in is not held and
     * gets no messages from this class, and the two calls need not be paired on it.
     */
    @Override
    public void registerCameraMessageListener(OnCameraMessageListener listener) {

    }

    @Override
    public void unRegisterCameraMessageListener(OnCameraMessageListener listener) {

    }

    /**
     * deviceDiscover starts no task here and stopDeviceDiscovery has nothing to stop, so calling
     * stop before or without discover has no effect on this class.
     */
    @Override
    public void deviceDiscover(DeviceDiscoverParams deviceDiscoverParams, DeviceDiscoverTask.DeviceDiscoverCallback deviceDiscoverCallback) {

    }

    @Override
    public void deviceRegister(DeviceRegisterParams deviceRegisterParams, DeviceRegisterTask.DeviceRegisterCallback deviceRegisterCallback) {

    }

    @Override
    public void stopDeviceDiscovery() {

    }

    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String consumerId, String retailerId, String[] deviceIds, boolean needLocked, String modelName, String verStr, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdUpdateResult> void updateCameraStatus(String deviceId, int status, String state, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkService(String deviceId, String serviceId, int cacheType, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void rebootDevice(String deviceId, CLCallback<T> callback) {

    }

    /**
     * Unlike its neighbours this method is not generic: the callback is fixed to
     * CheckDeviceUpdateResult. The body is still empty.
     */
    @Override
    public void getDevicesUpdateInfo(List<String> networkUpgrade, List<Integer> status, CLCallback<CheckDeviceUpdateResult> callback) {

    }

    /**
     * price is a double, and no rounding or checking happens here.
     */
    @Override
    public <T extends EsdRequestResult> void checkPrice(String countryCode, String language, double price, String modelNumber, String operation, int platform, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void checkPayment(String deviceId, String uid, String productId, String producttime, int paymentMethod, String imeiId, CLCallback<T> callback) {

    }

    /**
     * Fourteen arguments come before the callback; none of them is read by this body.
     */
    @Override
    public <T extends UpnsRegisterResult> void registerNotice(String token, int osType, String osVersion, String deviceUnique, String bundleID, boolean useBundle, String deviceName, int subscribeType, String remark, String local, String zoneID, String appVersion, String deviceModel, String other, CLCallback<T> callback) {

    }

    /**
     * The group calls from here down take a token as their first argument rather than using a
     * login held in this class; every body is empty.
     */
    @Override
    public <T extends SmbGroupListResult> void smbGetGroupList(String token, String uid, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbAddGroupResult> void smbAddGroup(String token, String uid, String groupName, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupResult> void smbDeleteGroup(String token, String groupId, String uid, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String token, String uid, String storeId, String groupId, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String parentDeviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String token, String uid, String groupId, CLCallback<T> callback) {

    }

    @Override
    public <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String token, String uid, String groupId, String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends ChangePasswordResult> void smbGbChangePassword(String token, String oldPassword, String newPassword, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetServiceInfoListResult> void getServiceInfoList(int deviceType, CLCallback<T> callback) {

    }

    /**
     * All twelve door lock fields are plain Strings, createTime and allOff included, so nothing
     * here parses or checks them.
     */
    @Override
    public <T extends AddIotDoorLockResult> void addIOTDoorLock(String deviceName, String doorLockName, String deviceId, String authcode, String allOff, String createTime, String from, String doorLockId, String macId, String uuid, String vendor, String model, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteIOTDoorLock(String doorLockId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockPwdListResult> void getDoorLockPwdList(String doorLockId, String doorLockName, CLCallback<T> callback) {

    }

    /**
     * enable arrives as a String, not a boolean; the body reads none of the arguments.
     */
    @Override
    public <T extends IotCommonResult> void addDoorLockPwd(String doorLockId, String pwd, String pwdName, String pwdType, String enable, String createTime, String from, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void deleteDoorLockPwd(String pwdId, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsRegisterResult> void addNotificationEmail(String deviceuniqueId, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsRegisterResult> void removeNotificationEmail(String deviceuniqueId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void renameDoorLockPwd(String deviceId, String deviceWasPwdName, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDoorLockDetailResult> void getDoorLockDetail(String doorLockId, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void addDoorLockTempPwd(String doorLockId, String pwd, String pwdName, String addTempPwdCallBackAddInterval, String pwdType, String from, CLCallback<T> callback) {

    }

    @Override
    public <T extends IotCommonResult> void updateGatewayDevice(String text, int type, String controlBox, String locationImage, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetDeviceFaceResult> void getDeviceFaceList(String from, String deviceId, int startNum, String page, CLCallback<T> callback) {

    }

    @Override
    public <T extends SaveFaceInfoResult> void saveFaceInfo(String gender, String picUrl, String from, String deviceId, String faceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String registerID, int switchType, int osType, CLCallback<T> callback) {

    }

    @Override
    public <T extends FaceLabelList> void getFaceLabelList(CLCallback<T> callback) {

    }

    @Override
    public <T extends DeleteFaceInfoResult> void deleteFaceInfo(List<String> faceInfoIDs, CLCallback<T> callback) {

    }

    /**
     * Smart link is three void calls with no callback: set parameters, start, stop. None keeps
     * state here, so their order has no effect on this class.
     */
    @Override
    public void setSmartLinkParam(String password, int encrypt, int broadcastMode) {

    }

    @Override
    public void startSmartLink(String ssid, String password, int arEnc) {

    }

    @Override
    public void stopSmartLink() {

    }

    @Override
    public <T extends GetFaceInfoListResult> void getFaceInfoList(String deviceUUID, String personId, CLCallback<T> callback) {

    }

    /**
     * Two overloads share this name. This one takes a long deviceId and a String startNum with a
     * FacePicList callback; the one further down takes a faceId and an int category with a
     * GetFacePicResult callback.
     */
    @Override
    public <T extends FacePicList> void getFacePicList(String from, long deviceId, String faceIds, String startNum, CLCallback<T> callback) {

    }

    @Override
    public <T extends PersonFaceInfoResult> void getPersonFaceInfo(String personId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFacePicResult> void getFacePicList(String from, String faceId, int category, CLCallback<T> callback) {

    }

    /**
     * Returns null for any arguments; no picture address is built.
     */
    @Override
    public String getFacePic(String from, String timestamp) {
        return null;
    }

    @Override
    public <T extends UpnsRequestResult> void subscribeAll(String deviceUnique, int subscribeType, String bundleId, boolean useBundle, CLCallback<T> callback) {

    }

    @Override
    public <T extends ReqBaseResult> void deleteFacePic(String itemString, String strHashCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends MakeStrangeResult> void makePersonStranger(String strKey, String optParam, CLCallback<T> callback) {

    }

    @Override
    public <T extends ReqBaseResult> void mergePersonFace(String isBading, String faceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updateFacePic(String personId, String picture, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updateFaceInfo(String deviceId, String personId, String faceName, String status, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void unregisterFaceInfo(String personId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetPurchaseInfoListResult> void getPurchaseInfoList(String deviceId, String serviceId, CLCallback<T> callback) {

    }

    /**
     * count is passed as a String rather than a number; the body reads none of the arguments.
     */
    @Override
    public <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String count, String deviceId, String productKey, int deviceType, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFirmWareDetailResult> void getFirmwareDetail(String fileBaseDir, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String fileId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) {

    }

    @Override
    public <T extends GetFacePropertyListResult> void getFacePropertyList(String personId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGatewayServerInfo> void getGatewayServerInfo(String model, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetInternationalResult> void getInternationalizationLocale(String storeId, long localeId, CLCallback<T> callback) {

    }

    /**
     * getLoginDetails and getDeviceLoginDetails share the same parameters and result type; both
     * bodies are empty.
     */
    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long currentTime, long flagSupturl, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long currentTime, long flagSupturl, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String from, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetGroupListResult> void getGroupList(CLCallback<T> callback) {

    }

    @Override
    public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> callback) {

    }

    /**
     * The four calls below reach the object built by initSDK like every other; these bodies only
     * answer when the call reaches this class itself.
     */
    @Override
    public com.v2.clsdk.esd.RemoveCameraResult removeCamera(com.v2.clsdk.model.CameraInfo cameraInfo) {
        return null;
    }

    /**
     * Synchronous, unlike the callback-based logins above; this body gives back null instead of a
     * LoginResult.
     */
    @Override
    public com.v2.clsdk.model.LoginResult loginWithToken(String account, String token) {
        return null;
    }

    /**
     * Both face registration calls leave the callback uncalled and the Context untouched.
     */
    @Override
    public void prepareRegisterFaceInfo(Context context, com.v2.clsdk.model.CameraInfo cameraInfo, com.v2.clsdk.closeliapi.esd.RegisterFaceInfoCallback callback) {
    }

    @Override
    public void stopRegisterFaceInfo(Context context, com.v2.clsdk.model.CameraInfo cameraInfo, com.v2.clsdk.closeliapi.esd.RegisterFaceInfoCallback callback) {
    }

    /**
     * Synchronous form of the callback-based getFaceInfoList above; this body returns null.
     */
    @Override
    public com.v2.clsdk.closeliapi.esd.FaceInfoListResult getFaceInfoList(String srcId, String personId) {
        return null;
    }
}
