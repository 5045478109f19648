/*
 * Exposes cloud operations through one process-wide instance obtained from getInstance: login,
 * registration, captcha requests, password reset, storage queries and timeline deletion. Loading
 * the class first loads the native libraries, and init then configures the CoreCloudAPI singleton
 * from ServerConfig and the calling device. Each operation builds a dedicated task object and
 * returns what that task's execute method returns. Account state lives in one AccountInfo field,
 * which the getters read and logoutCloud replaces.
 */
package com.v2.clsdk.cloud;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.ServerConfig;
import com.v2.clsdk.model.AccountInfo;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.CloudStorageInfo;
import com.v2.clsdk.p2p.P2pManager;
import com.v2.clsdk.utils.FlowInfoProvider;

/**
 * 云服务管理类，负责云登录、账号创建等与云相关的业务。
 *
 */
public final class CloudManager {

    /**
     * Read by every account getter and by isLoggedIn. logoutCloud swaps in a new object, so a
     * reference obtained earlier from getAccountInfo keeps the old values.
     */
    private AccountInfo accountInfo = new AccountInfo();

    private static CloudManager instance;

    static {
        // Runs once, when the class is first initialized, and loads the four native libraries in
        // the order listed before any method of this class can run.
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("crypto.so");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("ssl.so");

        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("corecloudsdk");
        com.v2.clsdk.common.utils.CLXSoLoader.loadLibrary("corecloudsdkwrapper");
    }

    public static String getCloudServer() {
        return ServerConfig.getCloudServer();
    }

    /**
     * Creates the instance lazily on the first call. After uninit, the next call builds a new
     * instance whose AccountInfo starts fresh.
     */
    public static CloudManager getInstance() {
        if (instance == null) {
            instance = new CloudManager();
        }

        return instance;
    }

    /**
     * 在不再使用 CloudManager 时，调用此方法。
     */
    public static void uninit() {
        // Clears only the static reference, so callers still holding the old instance can keep
        // using it.
        instance = null;
    }

    /**
     * 删除对应录像片段
     *
     * @param cameraInfo 目标设备
     * @param llStartTime 删除录像的开始时间
     * @param llEndTime 删除录像的结束时间
     */
    public int deleteTimelineSection(final CameraInfo cameraInfo, final long llStartTime,
                              final long llEndTime) {
        // Like the other operations here, builds a new task for each call and hands back the
        // task's execute result unchanged.
        final DeleteTimelineSectionTask task = new DeleteTimelineSectionTask(
                cameraInfo, llStartTime, llEndTime);
        return task.execute();
    }

    /**
     * @return 帐号
     */
    public String getAccount() {
        return accountInfo.getAccount();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * 根据手机号获取验证码
     *
     * @param szAccount 手机号码
     * @param eType 请求的验证码类型
     */
    public int getCaptcha(final String szAccount, final int eType) {
        final GetCaptchaTask task = new GetCaptchaTask(szAccount, eType);
        return task.execute();
    }

    /**
     * 获取云空间信息
     *
     * @param cameraInfo 目标设备
     */
    public CloudStorageInfo getCloudStorageInfo(final CameraInfo cameraInfo) {

        final GetCloudStorageInfoTask task = new GetCloudStorageInfoTask(cameraInfo);
        return task.execute();

    }

    /**
     * @return 邮箱帐号
     */
    public String getEmail() {
        return accountInfo.getEmail();
    }

    /**
     * @return 密码
     */
    public String getPassword() {
        return accountInfo.getPassword();
    }

    /**
     * @return 电话号码
     */
    public String getPhoneNumber() {
        return accountInfo.getPhoneNumber();
    }

    /**
     * @return 短token
     */
    public String getShortToken() {
        return accountInfo.getShortToken();
    }

    /**
     * @return token
     */
    public String getToken() {
        return accountInfo.getToken();
    }

    /**
     * @return 用户 ID
     */
    public String getUnifiedId() {
        return accountInfo.getUnifiedId();
    }

    /**
     * 初始化云模块。
     *
     * @param context 应用上下文
     * @param szAppKey 云端提供的 szAppKey
     * @param szAppSecret 云端提供的 szAppSecret
     */
    public void init(final Context context, final String szAppKey, final String szAppSecret) {

        // Server addresses, channel and timeout are copied from ServerConfig at this moment. Later
        // changes made there are not passed to CoreCloudAPI unless init runs again.
        final CoreCloudDef.CoreCloudParam param = new CoreCloudDef.CoreCloudParam();
        param.szAppKey = szAppKey;
        param.szAppSecret = szAppSecret;
        param.szAuthServer = ServerConfig.getCloudServer();
        param.eChannelId = ServerConfig.getCloudChannel();
        // The device id sent to the cloud is this phone's P2P source id, and the device name is
        // the handset model.
        param.szDeviceID = P2pManager.getSelfSrcId(context);
        param.szDeviceName = Build.MODEL;
        CoreCloudAPI.getInstance().init(param, false);
        CoreCloudAPI.getInstance().setFlowInfo(FlowInfoProvider.flowInfo);
        CoreCloudAPI.getInstance().setOauthServer(ServerConfig.getCasServer(), false);
        CoreCloudAPI.getInstance().setTimeout(ServerConfig.getCloudTimeout());

        // Native debug mode is switched on only when SDK logging is enabled. Otherwise no debug
        // mode call is made.
        if (CLLog.isSDKLogEnabled()) {
            CoreCloudAPI.getInstance().setDebugMode(1);
        }
        CLLog.d("CLOUDMANAGER", "Cloud version: " + CoreCloudAPI.getInstance().getVersion());
    }

    /**
     * @return 是否已登录云服务
     */
    public boolean isLoggedIn() {
        // Logged in means a non-empty account plus either a non-empty password or a non-empty
        // token, and TextUtils.isEmpty counts null as empty. For example, account "a" with an
        // empty password and token "t" gives true. An empty account gives false whatever else is
        // set.
        return !TextUtils.isEmpty(accountInfo.getAccount())
                && (!TextUtils.isEmpty(accountInfo.getPassword()) || !TextUtils.isEmpty(accountInfo
                .getToken()));
    }

    /**
     * 登录云服务
     *
     * @param account 账号
     * @param szMd5Pwd md5加密后的密码
     * @param szAccessToken AccessToken
     *
     * @return 一个 {@link LoginResult} 对象
     */
    public LoginResult loginCloud(final String account, final String szMd5Pwd,
                                  final String szAccessToken) {
        // Delegates with testServerIdx -1, the value used when the caller gives no test server
        // index.
        return loginCloud(account, szMd5Pwd, szAccessToken, -1);
    }

    public LoginResult loginCloud(final String account, final String szMd5Pwd,
            final String szAccessToken, final int testServerIdx) {

        final LoginCloudTask task = new LoginCloudTask(account, szMd5Pwd, szAccessToken,
                testServerIdx);
        return task.execute();
    }

    /**
     * 退出云服务，清除帐号信息。
     */
    public void logoutCloud() {

        // Only local state changes here; no cloud call is made.
        accountInfo = new AccountInfo();
    }


    /**
     * 注册账号
     *
     * @param account 注册账号
     * @param md5Pwd md5加密后的密码
     * @param code 验证码
     * @param eRegisterType 注册类型
     *
     * @return 一个 {@link RegisterResult} 对象，返回注册结果
     */
    public RegisterResult registerAccount(final String account, final String md5Pwd, final String code, final int eRegisterType) {

        // The register type is converted to its decimal string before it reaches the task.
        final RegisterAccountTask task = new RegisterAccountTask(account, md5Pwd, code, String.valueOf(eRegisterType));
        return task.execute();
    }

    /**
     * 重置帐号密码。
     *
     * @param account 帐号。
     * @param md5Pwd pwd MD5加密后的密码。
     * @param code 验证码。
     */
    public int resetPassword(final String account, final String md5Pwd, final String code) {

        final ResetPasswordTask task = new ResetPasswordTask(account, md5Pwd, code);
        return task.execute();
    }

    /**
     * 订阅/取消订阅云平台邮件
     *
     * @param subscribe 是否订阅
     *
     * @return 一个 {@link SubscribeNewsletterResult} 对象
     */
    public SubscribeNewsletterResult subscribeNewsletter(final boolean subscribe) {
        final SubscribeNewsletterTask task = new SubscribeNewsletterTask(subscribe);
        return task.execute();
    }
}
