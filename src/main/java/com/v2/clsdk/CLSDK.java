/*
 * Acts as the SDK's single entry point. It loads the native libraries, builds one process-wide
 * instance, and routes calls from the app to the messaging, session, smart-link, discovery and
 * HTTP managers. Construction sets up directories, DNS, server files, flow info and the API
 * client. It then starts an asynchronous global-domain update whose result callback initializes
 * statistics and the session router and finally notifies any callback registered through
 * enableAutoDns. Two inner handlers take native TCP-buffer and websocket callbacks and dispatch
 * them by numeric code to relay, hole-punch, logging and full-relay listeners.
 */
package com.v2.clsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.onenet.fullrelayjni.Mp4MuxProxy;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;
import com.v2.clhttpclient.api.model.PostToHemuResult;
import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.api.CoreApiClient;
import com.v2.clsdk.api.model.AssignRelayIpResult;
import com.v2.clsdk.api.model.GetGlobalDomainsResult;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.dns.ServerConfigWrapper;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.elk.CLStatistic;
import com.v2.clsdk.elk.CLStatisticSender;
import com.v2.clsdk.esd.PayUrlBuilder;
import com.v2.clsdk.model.CLGPAVFluencyMessage;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.DnsDomain;
import com.v2.clsdk.model.DnsDomainInfos;
import com.v2.clsdk.model.LogonPrivInfo;
import com.v2.clsdk.model.LogonPrivInfoResult;
import com.v2.clsdk.multicast.DeviceDiscoverParams;
import com.v2.clsdk.multicast.DeviceDiscoverTask;
import com.v2.clsdk.multicast.DeviceRegisterParams;
import com.v2.clsdk.multicast.DeviceRegisterTask;
import com.v2.clsdk.multicast.MulticastConfigurator;
import com.v2.clsdk.multicast.MulticastController;
import com.v2.clsdk.p2p.P2pCallbackHandler;
import com.v2.clsdk.player.CLXPlayer;
import com.v2.clsdk.smartlink.SmartLink;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v2.proxy.SDKProtocolBase;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.WebSocketSessionParam;
import com.v3.clsdk.console.CLXSessionConsole;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.HolePunchManager;
import com.v3.clsdk.session.LogonSessionProxy;
import com.v3.clsdk.session.WebsocketSession;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.CLOnFailureCallback;
import com.v3.smartlinkopt.CLXSmartLinkOpt;

import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CLSDK extends ServerFileInstaller implements SDKProtocolBase {

    private static final String TAG = "CLSDK";

    /**
     * Volatile so the double-checked locking in init publishes a fully constructed instance to
     * other threads; uninit resets it to null so init can run again.
     */
    private static volatile CLSDK instance;

    /**
     * Static so it can be set before the instance exists; the constructor reads it, so
     * enableAutoDns has to be called before init for the callback and retry count to take effect.
     */
    private static CLXSDKInitCallback mCLXSDKInitCallback;
    /**
     * Stays null when the constructor returns early on the SN check.
     */
    private Context mContext;

    /**
     * Retry count handed to CLDNS.updateGlobalDomains; stays 3 unless enableAutoDns changes it.
     */
    private static int sRetryTimes = 3;
    /**
     * Read at call time by the IBinder adapter built in setDeviceApi, so a later setDeviceApi call
     * changes what existing adapters forward to.
     */
    private static IDevice mDevice;

    static {
        // load library for device
        CLXSoLoader.loadLibrary("mv3_platform");
        // Each name is passed to CLXSoLoader in the listed order while the class is being
        // initialized, which happens before any static method or constructor of this class runs.
        CLXSoLoader.loadLibrary("mv3_common");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("c++_shared");
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("OKHttpNative");
        CLXSoLoader.loadLibrary("p2p");
        CLXSoLoader.loadLibrary("P2PWrapper");
        CLXSoLoader.loadLibrary("tcpbuffer");
        CLXSoLoader.loadLibrary("privarexP2P");
        CLXSoLoader.loadLibrary("protobuf");
        CLXSoLoader.loadLibrary("audiobuffer");

        // load library for player
        CLXSoLoader.loadLibrary("mv3_sourceparser");
        CLXSoLoader.loadLibrary("mv3_mpplat");
        CLXSoLoader.loadLibrary("mp4mux");
        CLXSoLoader.loadLibrary("mp4muxproxy");
        CLXSoLoader.loadLibrary("mv3_playerbase");
        CLXSoLoader.loadLibrary("mv3_rtplayer");
        CLXSoLoader.loadLibrary("mv3_playerutils");

        //smartlink
        CLXSoLoader.loadLibrary("coreservice");
        CLXSoLoader.loadLibrary("slink");
        CLXSoLoader.loadLibrary("mv3_mediarecorder");

        // Devices at API level 14 or higher get the mv3_jni_4.0 variant; older ones get mv3_jni.
        if (Build.VERSION.SDK_INT >= 14) {
            CLXSoLoader.loadLibrary("mv3_jni_4.0");
        } else {
            CLXSoLoader.loadLibrary("mv3_jni");
        }
    }

    public static void enableSoLoader(boolean isCustomSoLoader) {
        CLXSoLoader.enableSoLoder(isCustomSoLoader);
    }

    /**
     * Registering a non-null callback also switches on the automatic domain update in the
     * constructor, because that flag is derived from the callback being non-null.
     */
    public static void enableAutoDns(CLXSDKInitCallback initCallback, int retryTimes) {
        mCLXSDKInitCallback = initCallback;
        sRetryTimes = retryTimes;
    }

    /**
     * Only init calls this, once per process until uninit.
     */
    private CLSDK(Context context, String productKey, String productSecret, CLDNS.ServerEnv serverEnv) {
        super(productKey, productSecret);

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Reads the SN entry from the application's manifest meta-data.
            String sn = ai.metaData.getString("SN");

            // A non-empty SN is logged and the constructor returns at once, leaving mContext unset
            // and skipping all of the setup below; a missing package is handled the same way after
            // printing the stack trace.
            if (!TextUtils.isEmpty(sn) && !sn.equalsIgnoreCase("")) {
                CLLog.e(TAG, "error: SN not match");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        mContext = context;

        CLLog.d(TAG, String.format("SDK version=[%s]", getSdkVersion()));
        CLLog.d(TAG, String.format("ALLOW_FULLRELAY=[%s]", GlobalConfig.ALLOW_FULLRELAY));

        DirectoryUtils.init(context);

        CLDNS.init(DirectoryUtils.getAppFilesDir(), serverEnv);
        // Only the two international environments, ProInt and StgInt, count as abroad; this choice
        // drives the server files, locale flag and which domain list is picked later.
        boolean isAbroad = serverEnv == CLDNS.ServerEnv.ProInt || serverEnv == CLDNS.ServerEnv.StgInt;
        // Server files are installed synchronously here, while the player and full-relay files
        // below are installed on a ThreadManager worker and may not be ready when the constructor
        // returns.
        initServerFiles(context, true, isAbroad);

        // 在线程中初始化播放器文件与全中继文件
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initPlayerFiles(context, true);
                initFullrelayFiles(context, true);
            }
        });

        LocaleUtils.setIsDomestic(!isAbroad);

        FlowUtils.init(context, "Android_SDK", LocaleUtils.getLocale(), "");
        /* init params for common api */
        CoreApiClient.getInstance().init(new BaseConfiguration.BaseConfigDataSource() {
            @Override
            public String getProductKey() {
                return CLSDK.getProductKey();
            }

            @Override
            public String getProductSecret() {
                return CLSDK.getProductSecret();
            }
        }, FlowUtils.getFlowInfo(mContext)
                , FlowUtils.mUserAgent, SessionDef.getSelfSrcId(mContext));
        // The boolean passed to the HTTP client manager is true only for the production
        // environments Pro and ProInt.
        if (serverEnv == CLDNS.ServerEnv.Pro || serverEnv == CLDNS.ServerEnv.ProInt) {
            CLHttpClientManager.init(CLDNS.getDomainList(), true);
        } else {
            CLHttpClientManager.init(CLDNS.getDomainList(), false);
        }

        // Starts the global-domain update; the first argument is true only when enableAutoDns
        // registered a callback, and sRetryTimes bounds the retries.
        CLDNS.updateGlobalDomains(mCLXSDKInitCallback != null, sRetryTimes, new CLDNS.CLDNSDataSource() {
            @Override
            public List<DnsDomain> getDnsDomains() {
                // The nonce is the MD5 of the current time in milliseconds, so each request
                // carries a different value.
                String nonce = MD5Utils.md5(String.valueOf(System.currentTimeMillis()));
                GetGlobalDomainsResult result = CoreApiClient.getInstance().getDomainApi().getGlobalDomains(nonce
                        , SessionDef.getSelfSrcId(mContext)
                        , "3.0.0.51-090643d86"
                        , new String[]{"privarex"});
                List<DnsDomain> domainList = null;
                // Any failure (null result, code other than 200, or missing data or addresses)
                // yields a null list; otherwise the abroad or China list is returned according to
                // isAbroad.
                if (null != result && result.getCode() == 200
                        && null != result.getData() && result.getData().getAddresses() != null) {
                    //根据服务器环境获取全球domain还是国内domain
                    DnsDomainInfos dnsDomainInfos = result.getData().getAddresses();
                    domainList = isAbroad ? dnsDomainInfos.getAbroad() : dnsDomainInfos.getChina();
                }
                return domainList;
            }

            @Override
            public void onResult(boolean success, List<DnsDomain> domainList) {
                // Statistics and the session router are only set up once the domain update reports
                // back, so session features cannot work before onResult runs.
                CLStatistic.init(mContext, SessionDef.getSelfSrcId(mContext), "", 0, new CLStatisticSender() {
                    @Override
                    public int sendLog(byte[] log) {
                        // Statistic logs are sent over the router's websocket session, and the
                        // send result is returned to CLStatistic unchanged.
                        int ret = CLSessionRouter.getInstance().getWebsocketSession().sendData(log);
                        CLLog.d(TAG, String.format("Fullink send log result = %s, data length = %s", ret, (log != null ? log.length : 0)));
                        return ret;
                    }
                });

                CLSessionRouter.getInstance().init(context, ServerFileInstaller.getProductKey(),
                        CLDNS.getConfigFilePath(), CLDNS.getCertFilePath(), DirectoryUtils.getAppFilesDir() + "ArcPlugin.ini",
                        CLDNS.getLookupServer(),
                        new SessionDef.IGetLogonServerInfo() {
                            @Override
                            public LogonPrivsInfo getLogonPrivsInfo() {
                                // Starts from a default LogonPrivsInfo, which is returned
                                // unchanged unless the server sends exactly two entries.
                                LogonPrivsInfo logonPrivsInfo = new LogonPrivsInfo();
                                LogonPrivInfoResult result = CoreApiClient.getInstance().getLogonApi().getLogonPrivInfo();
                                CLLog.d(TAG, String.format("getLogonPrivsInfo result:%s,%s", result, (result != null ? result.getR() : null)));
                                if (null != result && null != result.getR() && result.getR().size() == 2) {
                                    // The two entries are merged: a later non-empty OEM name,
                                    // software id or positive content level overwrites an earlier
                                    // one, and the status becomes true if either key status is
                                    // positive.
                                    for (LogonPrivInfo logonPrivInfo : result.getR()) {
                                        if (!TextUtils.isEmpty(logonPrivInfo.getOemInformation())) {
                                            logonPrivsInfo.setOemName(logonPrivInfo.getOemInformation());
                                        }
                                        if (!TextUtils.isEmpty(logonPrivInfo.getSoftwareId())) {
                                            logonPrivsInfo.setSoftwareId(logonPrivInfo.getSoftwareId());
                                        }
                                        if (logonPrivInfo.getKeyStatus() > 0) {
                                            logonPrivsInfo.setStatus(true);
                                        }
                                        if (logonPrivInfo.getContent() > 0) {
                                            logonPrivsInfo.setInterfaceLevel(logonPrivInfo.getContent());
                                        }
                                    }
                                }
                                return logonPrivsInfo;
                            }

                            @Override
                            public LogonIPAndPort getLogonServerInfo() {
                                return CoreApiClient.getInstance().getLogonApi().getLogonServerInfo(context);
                            }

                            @Override
                            public int getP2PChannel() {
                                // Always reports P2P channel 1 to the session router.
                                return 1;
                            }

                            @Override
                            public String getRelayIpPort(String deviceId, String shareId
                                    , int channelIndex, String channelName, String token) {
                                // The relay assignment is requested synchronously and its result
                                // is returned to the router serialized as JSON.
                                AssignRelayIpResult relayIpResult = CoreApiClient.getInstance().getRelayApi().assignRelayIp(token, channelName, deviceId, shareId, channelIndex, null);
                                String result = GsonUtils.toJson(relayIpResult);
                                CLLog.d(TAG, String.format("getRelayIpPort result = %s", result));
                                return result;
                            }
                        }, new P2pCallbackHandler(),
                        new WebsocketCallbackHandler(), new TcpBufferCallbackHandler());

                // The app's callback gets the success flag and domain list only after statistics
                // and the router are initialized.
                if (mCLXSDKInitCallback != null) {
                    mCLXSDKInitCallback.onResult(success, domainList);
                }
            }
        });
    }

    /**
     * Throws instead of creating lazily, so init must succeed before any instance method is
     * reached, and again after uninit.
     */
    public static CLSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized yet!!!");
        }
        return instance;
    }

    public static boolean init(Context context, String productKey, String productSecret, CLDNS.ServerEnv serverEnv) {
        // Null or empty arguments throw InvalidParameterException before any locking or
        // construction.
        if (context == null || TextUtils.isEmpty(productKey) || TextUtils.isEmpty(productSecret) || serverEnv == null) {
            throw new InvalidParameterException("Params can not be null or empty.");
        }
        if (instance == null) {
            synchronized (CLSDK.class) {
                if (instance == null) {
                    // Using the application context keeps the long-lived singleton from holding a
                    // reference to the caller's Activity.
                    instance = new CLSDK(context.getApplicationContext(), productKey, productSecret, serverEnv);
                    return true;
                }
            }
        }

        // Reached only when an instance already exists; the given keys and environment are then
        // ignored.
        CLLog.w(TAG, "Initialize failed: already initialized");
        return false;
    }

    public static void setAPIConfig(String productKey, String productSecret) {
        CoreApiClient.getInstance().setApiConfig(productKey, productSecret);
    }

    public static void setDeviceApi(IDevice device, IHemuApi hemuApi) {
        CLSDK.mDevice = device;
        // Wraps the given device API in an IBinder for smart-link; when no device API is set,
        // calls answer the callback with null instead of failing.
        CLXSmartLinkOpt.init(new IBinder() {
            @Override
            public <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String controlId, String linkerId, String name, String iccid, String gatewayId, CLCallback<T> callback) {
                if (mDevice != null) {
                    mDevice.bindWiredCameraInfo(controlId, linkerId, name, iccid, gatewayId, callback);
                } else {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            }

            @Override
            public <T extends GetCheckIdResultInfo> void getCheckId(String cameraIdentify, String gwId, String token, CLCallback<T> callback) {
                if (mDevice != null) {
                    mDevice.getCheckId(cameraIdentify, gwId, token, callback);
                } else {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            }

            @Override
            public boolean setConfig(String key, String value) {
                return false;
            }
        }, new IHemuApi() {
            @Override
            public <T extends CloudLoginResult> void andIdLogOnByHemuV1(String applyId, String imei, CLCallback<T> callback) {
                if (hemuApi != null) {
                    hemuApi.andIdLogOnByHemuV1(applyId, imei, callback);
                } else {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }
            }

            @Override
            public <T extends PostToHemuResult> void postToHemu(String gwId, String content, CLCallback<T> callback) {

            }

            @Override
            public <T extends CloudLoginResult> void andIdLogOnByHemuV2(String applyId, String imei, CLCallback<T> callback) {

            }

            @Override
            public boolean setConfig(String key, String value) {
                return false;
            }

            @Override
            public boolean setHemuApiParams(String secret, String context) {
                return false;
            }
        });
    }

    /**
     * The instance is cleared first, so getInstance throws from here on while the managers below
     * are torn down.
     */
    public static void uninit() {
        instance = null;
        CLMessageManager.getInstance().clear();
        CloudManager.getInstance().uninit();
        CLSessionRouter.getInstance().uninit();
        CLStatistic.unit();
        CLHttpClientManager.getInstance().uninit();
        ServerConfigWrapper.getInstance().uninit();
    }

    public String getP2pFullId(CameraInfo cameraInfo) {
        // The full peer id is looked up in the message manager by the camera's source id.
        return CLMessageManager.getInstance().getFullPeerId(cameraInfo.getSrcId());
    }

    public long getP2pHandle() {
        return LogonSessionProxy.getInstance().getHandle();
    }

    @Override
    public String getSDKVersion() {
        StringBuilder sb = new StringBuilder();
        String logonVer = CLSessionRouter.getInstance().getLogonSession().getSDKVersion();
        String videoPlayerVer = CLXPlayer.getVersion();
        String tcpBufferVer = TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
        String audioBufferVer = AudioBufferProxy.AM_Audio_Buffer_Get_Version();
        String muxVer = Mp4MuxProxy.AM_mp4mux_Get_Version();
        String muxProxyVer = Mp4MuxProxy.AM_mp4mux_proxy_Get_Version();
        String coreServiceVer = CoreServiceManager.getInstance().getVersion();

        sb.append("\nLogon: ").append(logonVer).append("\n");
        sb.append("VideoPlayer: ").append(videoPlayerVer).append("\n");
        sb.append("TcpBuffer: ").append(tcpBufferVer).append("\n");
        sb.append("AudioBuffer: ").append(audioBufferVer).append("\n");
        sb.append("Mp4Mux: ").append(muxVer).append("\n");
        sb.append("Mp4MuxProxy: ").append(muxProxyVer).append("\n");
        sb.append("CoreServiceSDK: ").append(coreServiceVer).append("\n");
        sb.append("AppSDK: ").append(sdkVersion).append("\n");

        return sb.toString();
    }

    @Override
    public void changeCloudToken(String token) {
        // An empty or null token is only logged; it is still stored in the account info.
        if (TextUtils.isEmpty(token))
            CLLog.d(TAG, "input token is null");

        CloudManager.getInstance().getAccountInfo().setToken(token);
    }

    @Override
    public void stopDeviceDiscovery() {
        DeviceDiscoverTask.getInstance().stop();
    }

    @Override
    public IDeviceData createDeviceData() {
        return null;
    }

    @Override
    public void logout() {
        // Sessions are disconnected before the cloud logout, and cached camera data is cleared
        // last.
        CLSessionRouter.getInstance().disconnect();
        CloudManager.getInstance().logoutCloud();

        // 清理camera缓存数据
        CLMessageManager.getInstance().clear();
    }

    @Override
    public void startSmartLink(String wifiSSID, String wifiPassword, int arEnc) {
        // Both multicast components get the Wi-Fi credentials before either is started.
        MulticastConfigurator.getInstance().setWifiInfo(wifiSSID, wifiPassword, arEnc);
        MulticastController.getInstance().setWifiInfo(wifiSSID, wifiPassword, arEnc);
        MulticastConfigurator.getInstance().start();
        MulticastController.getInstance().start();
    }

    @Override
    public void stopSmartLink() {
        // Each component is stopped only if it is still running, so calling this twice is
        // harmless.
        if (!MulticastConfigurator.getInstance().isStopped()) {
            MulticastConfigurator.getInstance().stop();
        }

        if (!MulticastController.getInstance().isStopped()) {
            MulticastController.getInstance().stop();
        }
    }

    @Override
    public void unRegisterCameraMessageListener(OnCameraMessageListener listener) {
        CLMessageManager.getInstance().removeMessageListener(listener);
    }

    @Override
    public void registerCameraMessageListener(OnCameraMessageListener listener) {
        CLMessageManager.getInstance().addMessageListener(listener);
    }

    @Override
    public void deviceRegister(final DeviceRegisterParams deviceRegisterParams
            , final DeviceRegisterTask.DeviceRegisterCallback deviceRegisterCallback) {
        // Each call creates and starts its own registration task, so concurrent registrations do
        // not share state.
        DeviceRegisterTask deviceRegisterTask = new DeviceRegisterTask(deviceRegisterParams, deviceRegisterCallback);
        deviceRegisterTask.start();
    }

    @Override
    public void setSmartLinkParam(String password, int encrypt, int broadcastMode) {
        MulticastConfigurator.getInstance().setParam(password, encrypt, broadcastMode);
    }

    @Override
    public void deviceDiscover(final DeviceDiscoverParams deviceDiscoverParams
            , final DeviceDiscoverTask.DeviceDiscoverCallback deviceDiscoverCallback) {
        // Discovery reuses one shared task, so a second call replaces the callback and parameters
        // of any discovery already set up before restarting it.
        DeviceDiscoverTask deviceDiscoverTask = DeviceDiscoverTask.getInstance();
        deviceDiscoverTask.setDeviceDiscoverCallback(deviceDiscoverCallback);
        deviceDiscoverTask.setDeviceDiscoverParams(deviceDiscoverParams);
        deviceDiscoverTask.start();
    }

    /**
     * 设置smartlink的IP地址与参数
     */
    public void setSlinkParam(byte[] ipAddr, int nInterval, int nDuration) {
        // The result of setting the address and timing is only logged, not returned.
        boolean ret = SmartLink.getInstance().setIPAddressAndParam(ipAddr, nInterval, nDuration);
        CLLog.d(TAG, "setSlinkParam ret is " + ret);
    }

    @Override
    public String getIPCInternationalPurchaseUrl(String serialNumber, String securityKey) {
        return PayUrlBuilder.buildPaypalPayUrl(serialNumber, securityKey);
    }

    @Override
    public String getIPCPurchaseUrl(String serialNumber) {
        return PayUrlBuilder.buildAppPayUrl(serialNumber);
    }

    // 重置AppId与DNS地址
    public void resetSDK(final Context context, String productKey, String productSecret, CLDNS.ServerEnv serverEnv) {
        ServerConfigWrapper.getInstance().uninit();
        CLXSessionConsole.uninit();
        setProductKey(productKey);
        setProductSecret(productSecret);
        CLDNS.init(DirectoryUtils.getAppFilesDir(), serverEnv);
        boolean isAbroad = serverEnv == CLDNS.ServerEnv.ProInt || serverEnv == CLDNS.ServerEnv.StgInt;
        initServerFiles(context, true, isAbroad);
        LocaleUtils.setIsDomestic(!isAbroad);

        FlowUtils.init(context, "Android_SDK", LocaleUtils.getLocale(), "");
        if (serverEnv == CLDNS.ServerEnv.Pro || serverEnv == CLDNS.ServerEnv.ProInt) {
            CLHttpClientManager.init(CLDNS.getDomainList(), true);
        } else {
            CLHttpClientManager.init(CLDNS.getDomainList(), false);
        }
    }

    /**
     * Only code 2 produces an event; every other code is logged and dropped.
     */
    private void uploadTcpBufferLog(int code, String data) {
        CLLog.d(TAG, String.format("uploadTcpBufferLog, type = %s, data = %s", code, data));

        String reqId = null;
        switch (code) {
            case 2: {
                // The cast requires the manager to return a CLGPAVFluencyMessage for event
                // "70004", or a ClassCastException follows.
                CLGPAVFluencyMessage message = (CLGPAVFluencyMessage) CLGPManager.getInstance().newEventMsg("70004");
                message.setType(101);
                try {
                    // The data is expected as JSON with "reqid" and "data" fields. If parsing
                    // fails, reqId stays null and the exception text becomes the message, so the
                    // event is still sent.
                    JSONObject jsonObject = new JSONObject(data);
                    reqId = jsonObject.optString("reqid");
                    message.setMsg(jsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.setMsg(e.toString());
                }
                CLGPManager.getInstance().onEvent("70004", message, reqId);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Failure callbacks are held by the HTTP client manager, so they outlive this instance.
     */
    public void addOnFailureCallback(final CLOnFailureCallback onFailureCallback) {
        CLHttpClientManager.getInstance().addOnFailureCallback(onFailureCallback);
    }

    public void removeOnFailureCallback(final CLOnFailureCallback onFailureCallback) {
        CLHttpClientManager.getInstance().removeOnFailureCallback(onFailureCallback);
    }

    // 连接信源相关的回调
    private class TcpBufferCallbackHandler implements TCPBufferCallback {

        @Override
        public void HandleTCPBufferCB(int result, String uri) {
            CLLog.d("CLTCPBufferCallback", "HandleTCPBufferCB result: " + result);
            // The result code and uri go straight to the full-relay proxy as an audio-talk status
            // change.
            FullRelayProxy.getInstance().notifyAudioTalkStatusChanged(uri, result);
        }

        @Override
        public void HandleTCPBufferCBCommon(String msg) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBCommon, data=[%s]", msg));

            // An empty message, or one the relay processor does not handle, goes to both the
            // common-message and face-register listeners; handled relay messages stop here.
            if (TextUtils.isEmpty(msg) || !MessageProcessor.handleRelayMessage(msg, "CLTCPBufferCallback")) {
                FullRelayProxy.getInstance().notifyTCPBufferCommonMsg(msg);
                FullRelayProxy.getInstance().notifyFaceRgisterMessage(msg);
            }
        }

        @Override
        public void HandleTCPBufferCBInternal(int code, String data) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBInternal, type = [%s], data = [%s]", code, data));
            switch (code) {
                // Code 1 asks the router to refresh the relay address. The channel number comes
                // from the data JSON, or stays empty if parsing fails.
                case 1:
                    String channelName = "";
                    try {
                        channelName = new JSONObject(data).optString("channelno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String finalChannelName = channelName;
                    CLSessionRouter.getInstance().startUpdateRelayIpPort(data, new CLCallback<StreamResultInfo>() {
                        @Override
                        public void onResponse(StreamResultInfo requestResult) {
                            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBInternal onResponse:%s", requestResult));
                            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBInternal iplist %s is null ",
                                    requestResult.getResult()));
                            JSONObject jsonObjectResult = new JSONObject();
                            try {
                                // The router gets the new relay list wrapped as
                                // {"sdkCode":0,"sdkData":...} together with -1, the device and
                                // share ids from the response, and the saved channel name.
                                jsonObjectResult.put("sdkCode", 0);
                                jsonObjectResult.put("sdkData", requestResult.getResult());

                                CLSessionRouter.getInstance().updateRelayIPAndPort(
                                        requestResult.getDeviceId(),
                                        requestResult.getShareId(),
                                        jsonObjectResult.toString(), -1,
                                        finalChannelName);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public void HandleTCPBufferCBType(int result, int type, String content, byte[] data) {
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBType, type=[%s],code=[%s],data=[%s]",
                    result, type, content));
            // Result 18 goes to the hole-punch channel-status handler, 19 to its RTT handler and
            // 17 to the log upload with type as its code. The message is then forwarded to the
            // full-relay proxy in every case, including these three.
            if (result == 18) {
                HolePunchManager.getInstance().handleNewP2PChannelStatusMsg(type, content);
            } else if (result == 19) {
                HolePunchManager.getInstance().handleNewP2PChannelRTTMsg(type, content);
            } else {
                switch (result) {
                    case 17:
                        uploadTcpBufferLog(type, content);
                        break;
                    default:
                        break;
                }
            }

            FullRelayProxy.getInstance().notifyTCPBufferTypeMsg(result, type, content, data);
        }

        @Override
        public void HandleTCPBufferCBUserData(int result, long param) {
            // User-data callbacks are only logged.
            CLLog.d("CLTCPBufferCallback", String.format("HandleTCPBufferCBUserData, type=[%s], code=[%s] ",
                    result, param));
        }
    }

    // websocket会话相关的回调
    public class WebsocketCallbackHandler implements TCPBufferCallback {

        @Override
        public void HandleTCPBufferCB(int result, String uri) {

        }

        @Override
        public void HandleTCPBufferCBCommon(String msg) {
            CLLog.d("CLWebsocketCallback", String.format("HandleTCPBufferCBCommon msg=[%s]", msg));

            // Empty messages are dropped. Others are tried as relay messages first, and only
            // unhandled ones are treated as connection-state updates.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (!MessageProcessor.handleRelayMessage(msg, "CLWebsocketCallback")) {
                MessageProcessor.notifyConnectionState(msg, "CLWebsocketCallback");
            }
        }

        @Override
        public void HandleTCPBufferCBInternal(int type, String dataString) {
            CLLog.d("CLWebsocketCallback", String.format("HandleTCPBufferCBInternal, type = [%s], data = [%s]", type, dataString));
            switch (type) {
                // Type 0 asks for a relay address. The "deviceid" field becomes destId,
                // "channelname" becomes srcId and "channelno" becomes channelName; an empty string
                // or unparsable JSON sends no request.
                case 0: {
                    if (TextUtils.isEmpty(dataString)) {
                        break;
                    }
                    String srcId = "";
                    String destId = "";
                    String channelName = "";
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(dataString);
                        destId = jsonObject.optString("deviceid");
                        srcId = jsonObject.optString("channelname");
                        channelName = jsonObject.optString("channelno");
                        token = jsonObject.optString("token");
                        CoreApiClient.getInstance().getRelayApi().assignRelayIpAsync(token, srcId, channelName, destId, new CLCallback<AssignRelayIpResult>() {
                            @Override
                            public void onResponse(AssignRelayIpResult requestResult) {
                                // A null response is ignored. Otherwise the relay host and port
                                // are saved in WebSocketSessionParam and also pushed to the
                                // websocket session in the same sdkCode/sdkData form, with -1,
                                // that the TCP-buffer handler uses.
                                if (null != requestResult) {
                                    WebSocketSessionParam.getInstance().setIp(requestResult.getRelayhost());
                                    WebSocketSessionParam.getInstance().setPort(requestResult.getRelayport());
                                    JSONObject jr = new JSONObject();
                                    try {
                                        jr.put("sdkCode", 0);
                                        jr.put("sdkData", GsonUtils.toJson(requestResult));
                                        WebsocketSession.getInstance().updateRelayIPAndPort(jr.toString(), -1);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        @Override
        public void HandleTCPBufferCBType(int result, int type, String content,
                                          byte[] data) {
        }

        @Override
        public void HandleTCPBufferCBUserData(int result, long param) {
        }
    }

}
