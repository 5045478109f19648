/*
 * Keeps one process-wide P2P logon session for the app. init stores the login parameters and
 * starts a background handler thread; create, login, retry, logout and server-address updates then
 * run as messages on that thread, in the order they were posted. create starts the native wrapper
 * with the server address taken from the parameter's server-info provider, and keeps the wrapper
 * only if startup returns 0; the other methods check or use that wrapper field. Device commands
 * build a request for the target id and run it through SendCmdMessageTask, which calls back into
 * sendMessage to deliver the JSON to the peer's full id; each command then maps the response to a
 * code or value. uninit stops the thread and the native layer and clears the singleton.
 */
package com.v2.clsdk.liboldp2p;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateRequest;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonSession implements CLCmdSession {

    private static final String TAG = "LogonSession";

    /**
     * Message codes handled by the handler built in init. MSG_LOGIN and MSG_LOGIN_RETRY share one
     * branch, and MSG_LOGOUT also removes any retry still queued.
     */
    private static final int MSG_CREATE = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_LOGOUT = 3;
    private static final int MSG_LOGIN_RETRY = 4;
    private static final int MSG_UPDATE_IP = 5;

    static {
        // The native libraries load once, in this order, when the class is first used, which is
        // before any wrapper method can be called.
        CLXSoLoader.loadLibrary("stlport_shared");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("expat");
        CLXSoLoader.loadLibrary("p2p");
        CLXSoLoader.loadLibrary("P2PWrapper");
    }

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; uninit sets
     * it back to null, so the next getInstance makes a fresh session that needs init again.
     */
    private static volatile LogonSession instance = null;

    /**
     * Both are created in init and set to null in uninit; postMsg and postMsgDelay drop messages
     * while the handler is null, so anything posted before init or after uninit is lost.
     */
    private HandlerThread logonThread = null;
    private Handler logonHandler = null;

    /**
     * Set only in create, and only when StartP2P returned 0; null means not started or already
     * stopped by uninit.
     */
    private P2PWrapper wrapper;
    /**
     * Set to true on login results 0 or -2, and back to false by logoutP2p and uninit; it is not
     * reset when create fails.
     */
    private boolean isConnected = false;
    /**
     * Start as null and 5222. getXmppIpAndPort overwrites them only when the provider supplies a
     * non-empty ip or a positive port, so earlier values stay in use otherwise.
     */
    private String logonIpAddress = null;
    private int logonPort = 5222;
    private Context context;
    private LogonParam param;
    private P2PWrapperCallback mP2PWrapperCallback;
    /**
     * Copied from LogonParam.androidSrcId in init; passed as each of the three id arguments to
     * Login, to AccessToken, and matched in isValidFullResourceId.
     */
    private String selfSrcId;

    /**
     * Registered in create and removed in uninit. It reacts only to a P2PError whose payload is
     * the Integer 1, and re-reads the server address on the handler thread.
     */
    private OnCameraMessageListener messageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraMessage(MessageType messageType, Object o, Map<String, String> map) {
            if (messageType == MessageType.P2PError) {
                try {
                    // A payload that is not an Integer, or is null, throws here; the catch below
                    // only logs it.
                    int errorType = (Integer) o;
                    if (errorType == 1) {
                        CLLog.d(TAG, "receive p2p error, start set xmppIp to p2p");
                        postMsg(MSG_UPDATE_IP);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCameraOnline(String s, String s1, Object o) {

        }

        @Override
        public void onCameraOffline(String s, String s1, Object o) {

        }
    };

    /**
     * Instances come only from getInstance, and init must run before connect, because connect
     * writes into param.
     */
    private LogonSession() {

    }

    /**
     * Runs on the handler thread for MSG_CREATE. The address is resolved first because StartP2P
     * takes it as arguments.
     */
    private void create() {
        CLMessageManager.getInstance().addMessageListener(messageListener);
        // This local shadows the field, so the field is assigned only after startup succeeds.
        P2PWrapper wrapper = P2PWrapper.getInstance(mP2PWrapperCallback);
        wrapper.SetLogMode(false, false);
        getXmppIpAndPort();
        int ret = wrapper.StartP2P(param.iniFilePath, param.certFilePath,
                param.productKey, context, 1, false,
                logonIpAddress, logonPort);
        // Product-key info is applied before ret is checked, so it is also sent to a wrapper that
        // is stopped just below.
        getPrivsInfo(wrapper);
        String strInfo;
        if (ret != 0) {
            // The field keeps its old value here. If it was null, the MSG_LOGIN queued after
            // MSG_CREATE gets -1 from loginP2p, which is in the reported list, so the failure
            // becomes a P2PLoginError instead of a retry loop.
            wrapper.StopP2P();
            strInfo = String.format("Start p2p failed, ret=[%s]", ret);
        } else {
            this.wrapper = wrapper;
            this.wrapper.HideOtherProductNode(true);

            CLLog.d(TAG, "LogOn version: " + getSDKVersion());
            strInfo = "Init P2P successfully";
        }
        CLLog.d(TAG, strInfo);
    }

    /**
     * Double-checked locking: the common path does no locking once the instance exists.
     */
    public static LogonSession getInstance() {
        if (instance == null) {
            synchronized (LogonSession.class) {
                if (instance == null) {
                    instance = new LogonSession();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing when the parameter has no server-info provider or the provider returns no privs
     * info; the boolean result is only logged.
     */
    private void getPrivsInfo(P2PWrapper wrapper) {
        LogonPrivsInfo privsInfo = null;
        if (param.iGetLogonServerInfo != null) {
            privsInfo = param.iGetLogonServerInfo.getLogonPrivsInfo();
        }
        if (privsInfo != null && wrapper != null) {
            boolean ret = wrapper.SetProductKeyInfo(privsInfo.getOemName(),
                    privsInfo.getSoftwareId(), privsInfo.isStatus(), privsInfo.getInterfaceLevel());
            CLLog.d(TAG, String.format("SetProductKeyInfo result = %s ", ret));
        }
    }

    private void getXmppIpAndPort() {
        LogonIPAndPort logonIPAndPort = null;
        if (param.iGetLogonServerInfo != null) {
            logonIPAndPort = param.iGetLogonServerInfo.getLogonServerInfo();
        }
        if (logonIPAndPort != null && !TextUtils.isEmpty(logonIPAndPort.ip)) {
            try {
                logonIpAddress = InetAddress.getByName(logonIPAndPort.ip).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                logonIpAddress = logonIPAndPort.ip;
            }
        }
        if (logonIPAndPort != null && logonIPAndPort.port > 0) {
            logonPort = logonIPAndPort.port;
        }
        CLLog.d(TAG, "Use XMPP ip :" + logonIpAddress + ", port:" + logonPort);
    }

    /**
     * Runs under the LogonSession lock that uninit also takes, so StopP2P cannot run during a
     * login. It returns -1 when no wrapper exists. Before logging in it re-reads the address and
     * pushes it to the wrapper, so a provider change between attempts takes effect. A non-empty
     * token selects token login; otherwise account login is used.
     */
    private int loginP2p() {
        if (wrapper == null) {
            CLLog.e(TAG, "wrapper is null");
            return -1;
        }
        getXmppIpAndPort();
        wrapper.SetXmppServerAddr(logonIpAddress, logonPort);
        wrapper.SetLogMode(false, false);

        int ret;
        if (!TextUtils.isEmpty(param.token)) {
            ret = loginViaToken(param.account, param.unifiedId, param.password, param.token);
        } else {
            ret = loginViaAccount(param.account, param.unifiedId, param.password, param.token);
        }
        return ret;
    }

    private int loginViaAccount(String account, String unifiedId, String password, String token) {
        int ret = -20;
        try {
            CLLog.d(TAG, String.format("login start: self=[%s], account=[%s], unified=[%s], password is empty:[%s]", 
                       selfSrcId, account, unifiedId, TextUtils.isEmpty(password)));
            // login type: 2 = unified id, 1 = e-mail, 0 = user name
            if (!TextUtils.isEmpty(unifiedId)) {
                ret = wrapper.Login(2, unifiedId, password, selfSrcId, selfSrcId, selfSrcId);
            } else {
                if (account.contains("@")) {
                    ret = wrapper.Login(1, account, password, selfSrcId, selfSrcId, selfSrcId);
                } else {
                    ret = wrapper.Login(0, account, password, selfSrcId, selfSrcId, selfSrcId);
                }
            }
            CLLog.d(TAG, "login end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "login via accout occur unexpected error");
        } finally {
            CLLog.d(TAG, "login via account end, result: " + ret);
        }
        return ret;
    }

    /**
     * Always logs in with type 2 and unifiedId, even when unifiedId is empty. The result is -20 if
     * AccessToken throws.
     */
    private int loginViaToken(String account, String unifiedId, String password, String token) {
        int ret = -20;
        try {
            CLLog.d(TAG, String.format("access token start:self=[%s], unified=[%s], token is empty:[%s]", 
                       selfSrcId, unifiedId, TextUtils.isEmpty(token)));
            ret = wrapper.AccessToken(2, unifiedId, token, selfSrcId);
            CLLog.d(TAG, "access token end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "login via token occur unexpected error");
        } finally {
            CLLog.d(TAG, "login via token end, result: " + ret);
        }
        return ret;
    }

    /**
     * Reads the field into a local once, so a concurrent uninit that nulls the field between the
     * check and the send cannot cause a NullPointerException.
     */
    private void postMsg(int message) {
        Handler logonHandler = this.logonHandler;
        if (logonHandler != null) {
            logonHandler.sendEmptyMessage(message);
        }
    }

    /**
     * Used only for login retries; it follows the same drop-when-null rule as postMsg.
     */
    private void postMsgDelay(int message, long delayTime) {
        Handler logonHandler = this.logonHandler;
        if (logonHandler != null) {
            logonHandler.sendEmptyMessageDelayed(message, delayTime);
        }
    }

    /**
     * Even with no wrapper, the refreshed address stays in the fields and is used by the next
     * create.
     */
    private void updateXmppIP() {
        getXmppIpAndPort();
        if (wrapper != null) {
            wrapper.SetXmppServerAddr(logonIpAddress, logonPort);
        }
    }

    /**
     * Same pattern as the other device commands: a CLXMsgParam parsed from the id supplies the
     * device id and channel, and the response's code is returned as is.
     */
    @Override
    public int bindGateway(String srcId, String binderId) {
        CLXMsgParam param = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.bindGateway(param.getDeviceId(), binderId, param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        return response.getResponse();
    }

    /**
     * Returns null without sending anything; the other fixed-result overrides below also return a
     * constant and send nothing.
     */
    @Override
    public IXmppResponse captureDeviceLog(String toId, int action) {
        return null;
    }

    /**
     * Requires init first, because param is written directly. CREATE is queued before LOGIN on the
     * same thread, so login always runs after create has finished.
     */
    @Override
    public void connect(String account, String password, String uid, String accessToken, String productKey) {
        param.account = account;
        param.password = password;
        param.unifiedId = uid;
        param.token = accessToken;
        param.productKey = productKey;
        if (wrapper != null) {
            wrapper.SetLogMode(false, false);
        }
        postMsg(MSG_CREATE);
        postMsg(MSG_LOGIN);
    }

    /**
     * Returns 0 when the peer's full id is unknown or no wrapper exists; a nonzero handle is what
     * destroySession, sendData and the recv methods expect.
     */
    public long createSession(String sourceId) {
        long handle = 0;
        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(sourceId);
        CLLog.d(TAG,"createSession fullPeerId: " + fullPeerId);
        if (!TextUtils.isEmpty(fullPeerId)) {
            if (wrapper != null) {
                handle = wrapper.CreateAppObjByFullId(fullPeerId, false);
            }
        }
        return handle;
    }

    /**
     * Handles of 0 or less are ignored, so passing the 0 from a failed createSession is harmless.
     */
    public void destroySession(long nativeObject) {
        if (wrapper != null && nativeObject > 0) {
            wrapper.DestroyAppObj(nativeObject);
        }
    }

    @Override
    public void disconnect() {
         // Asynchronous: isConnected only turns false once the queued logout runs.
         postMsg(MSG_LOGOUT);
    }

    @Override
    public int formatSDCard(String toId) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.formatSDCard(param.getDeviceId(), param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        return response.getResponse();
    }

    @Override
    public int gbMediaCtrl(String toId, double scale, String streamid) {
        return 0;
    }

    @Override
    public int gbPTZCtrl(String toId, int rspType, int ptzCmd, String ptzText) {
        return 0;
    }

    @Override
    public int gbSendStartPlay(String toId, String channelNo) {
        return 0;
    }

    /**
     * Returns -1 when there is no response, the code is nonzero, or no params are present. The
     * request is built from toId itself rather than from the parsed device id.
     */
    @Override
    public long get4GSIMFlowBytesCurMonth(String toId) {
        long simFlow = -1;
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.get4GFlowBytesCurMonth(toId);
        IXmppResponse response = sendCmdMessage(param, request);
        if (response != null && response.getResponse() == 0) {
            XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
            if (responseParams != null) {
                simFlow = responseParams.getValue();
            }
        }
        return simFlow;
    }

    @Override
    public long get4GSignalStrength(String toId) {
        long signalStrength = -1;
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.get4GSignalStrength(toId);
        IXmppResponse response = sendCmdMessage(param, request);
        if (response != null && response.getResponse() == 0) {
            XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
            if (responseParams != null) {
                signalStrength = responseParams.getValue();
            }
        }
        return signalStrength;
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String toId) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.getCameraWiFiList(param.getDeviceId(), param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        return GetCameraWiFiListResult.parse(response);
    }

    @Override
    public String getDeviceLiveCount(String toId) {
        return null;
    }

    /**
     * Returns the response message only when the response exists, its code differs from this
     * constant, and it is an XmppSettingsResponse; otherwise it returns null.
     */
    @Override
    public String getDoorbellPowerStatus(String toId) {
        String doorbellPowerStatus = null;
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.getDoorbellPowerStatus(param.getDeviceId(), param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);

        if (response != null && response.getResponse() != -1879048194) {
            if (response instanceof XmppSettingsResponse) {
                try {
                    doorbellPowerStatus = ((XmppSettingsResponse) response).getMessage();
                } catch (Exception e) {
                    doorbellPowerStatus = null;
                }
            }
        }
        return doorbellPowerStatus;
    }

    @Override
    public long getHandle() {
        long handle = 0;
        if (wrapper != null) {
            handle = wrapper.GetNativeP2PHandle();
        }
        return handle;
    }

    public int getP2pConnectType(String toId) {
        if (wrapper != null) {
            return wrapper.GetP2pConnectType(toId);
        } else {
            return -1;
        }
    }

    public String getP2pId() {
        if (wrapper != null) {
            return wrapper.Getp2pId();
        }
        return null;
    }

    public P2PWrapper getP2pWrapper() {
        return wrapper;
    }

    /**
     * Returns {pan, tilt} on code 0 with PTZ info present, and null otherwise.
     */
    @Override
    public int[] getPtzPosition(String toId) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.getPtzPosition(param.getDeviceId(), param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        XmppPtzResponse xmppPtzResponse;
        int [] ptzPosition = new int[2];
        if (response.getResponse() == 0) {
            xmppPtzResponse = (XmppPtzResponse) response;
            if (xmppPtzResponse != null && xmppPtzResponse.getPtzInfo() != null) {
                ptzPosition[0] = xmppPtzResponse.getPtzInfo().getPan();
                ptzPosition[1] = xmppPtzResponse.getPtzInfo().getTilt();
            } else {
                return null;
            }
        } else {
            return null;
        }
        return ptzPosition;
    }

    /**
     * The out-parameter is filled only when parsing succeeds. A non-null response returns its code
     * even when parsing failed, and a null response returns -1. For example,
     * [{"total":"1024","remain":"512"}] gives a totalsize of 1024 and a freesize of 512.
     */
    @Override
    public int getSDCardInfo(String toId, SDCardInfo.SDCardUsage SdCardInfoOut) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.getSDCardInfo();
        IXmppResponse response = sendCmdMessage(param, request);
        if (response != null) {
            if (response instanceof XmppSettingsResponse) {
                String message = ((XmppSettingsResponse) response).getMessage();
                try {
                    // Expects a JSON array whose first element holds "total" and "remain" as
                    // numbers in string form; a missing key gives an empty string and Long.valueOf
                    // throws NumberFormatException, which is caught and logged here.
                    JSONObject jsonObject = (JSONObject) new JSONArray(message).get(0);
                    SdCardInfoOut.totalsize = Long.valueOf(jsonObject.optString("total"));
                    SdCardInfoOut.freesize = Long.valueOf(jsonObject.optString("remain"));
                } catch (JSONException | NumberFormatException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
            return response.getResponse();
        }
        return -1;
    }

    @Override
    public String getSDKVersion() {
        if (wrapper != null) {
           return wrapper.GetSdkVersion();
        }
        return "";
    }

    public String getSelfSrcId() {
        return selfSrcId;
    }

    @Override
    public String getServerHost() {
        return logonIpAddress;
    }

    @Override
    public int getServerPort() {
        return logonPort;
    }

    @Override
    public String getWifiStrength(String toId) {
        return null;
    }

    /**
     * Must be called before connect. The handler is bound to the new thread's looper, so every
     * message case below runs serially off the caller's thread.
     */
    public void init(Context context, LogonParam logonParam, P2PWrapperCallback callback) {
        this.context = context;
        this.param = logonParam;
        this.selfSrcId = logonParam.androidSrcId;
        this.mP2PWrapperCallback = callback;
        logonThread = new HandlerThread("LogonSession");
        logonThread.start();
        logonHandler = new Handler(logonThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_CREATE:
                    create();
                    break;
                case MSG_UPDATE_IP:
                    updateXmppIP();
                    break;
                case MSG_LOGIN:
                case MSG_LOGIN_RETRY:
                    int ret;
                    // This lock is shared with the wrapper shutdown in uninit.
                    synchronized (LogonSession.this) {
                        ret = loginP2p();
                    }
                    // fatal login errors are reported, other failures are retried
                    switch (ret) {
                    case -20:
                    case -1:
                    case -5:
                    case -8:
                    case 61440:
                        CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.P2PLoginError, ret, null);
                        break;
                    // Results 0 and -2 both mark the session connected.
                    case 0:
                        isConnected = true;
                        break;
                    case -2:
                        isConnected = true;
                        break;
                    // Any result not listed retries after 3000 ms, and repeats until a listed
                    // result arrives or a logout removes the pending retry. For example, a result
                    // of 3 triggers another attempt three seconds later.
                    default:
                        postMsgDelay(MSG_LOGIN_RETRY, 3000);
                        break;
                    }
                    break;
                case MSG_LOGOUT:
                    // Dropping queued retries first stops a delayed retry from logging back in
                    // after this logout.
                    removeMessages(MSG_LOGIN_RETRY);
                    logoutP2p();
                    break;
                default:
                    break;
                }
            }
        };

    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    public boolean isFriendFullResouceId(String fullPeerId) {
        if (isValidFullResourceId(fullPeerId)) {
            String fullId = param.unifiedId;
            if (!TextUtils.isEmpty(fullId)) {
                fullId = fullId.replaceAll("@", "\\\\40");
                if (!fullPeerId.toLowerCase().startsWith(fullId.toLowerCase()))
                    return true;
            }
        }

        return false;
    }

    /**
     * The last 18 characters are taken as the device id. The id is valid if that part is a camera
     * source id or equals the own source id, ignoring case; ids shorter than 18 characters are
     * invalid.
     */
    public boolean isValidFullResourceId(String fullPeerId) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(fullPeerId) && fullPeerId.length() >= 18) {
            String deviceId = fullPeerId.substring(fullPeerId.length() - 18);
            if (SessionDef.isCameraSrcId(deviceId) || deviceId.equalsIgnoreCase(getSelfSrcId())) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Exceptions from Logout are only logged, and isConnected is cleared anyway. With no wrapper,
     * isConnected is left unchanged.
     */
    public void logoutP2p() {
        if (wrapper == null) {
            CLLog.d(TAG, "logout wrapper is null");
            return;
        }

        CLLog.d(TAG, "logout processing");
        try {
            wrapper.Logout(false);
        } catch (Exception e) {
            CLLog.info(TAG, e, "LogoutTask unknown error");
        }
        isConnected = false;
    }

    public String parseResourceId(String resourceId) {
        // Returns the trailing 18-character device id, or null for an id that
        // isValidFullResourceId rejects.
        if (isValidFullResourceId(resourceId)) {
            return resourceId.substring(resourceId.length() - 18);
        }

        return null;
    }

    @Override
    public void reconnect() {
        postMsg(MSG_LOGOUT);
        postMsg(MSG_LOGIN);
    }

    /**
     * Unlike most methods, these two do not check the wrapper, so they must only be called after a
     * successful create, with a handle from createSession.
     */
    public byte [] recvData(long handle, int timeout, int maxSize) {
        byte[] recData = wrapper.RecvData(handle, timeout, maxSize);
        return recData;
    }

    public boolean recvDataWithBuf(long handle, byte[] recBuf, int timeout, int maxSize) {
        return wrapper.RecvDataWithBuf(handle, recBuf, timeout, maxSize);
    }

    /**
     * The task calls back into sendMessage with the outer param, so delivery targets that param's
     * device rather than the toId the task passes to the callback.
     */
    IXmppResponse sendCmdMessage(CLXMsgParam param, IXmppRequest request) {
        SendCmdMessageTask task = new SendCmdMessageTask(param, 1,null,new SendCmdMessageTask.ISendCmdCallback() {
            @Override
            public int sendMsg(String toId, IXmppRequest request) {
          return LogonSession.this.sendMessage(param, request);
       }
       }, request);
      return task.start();
    }

    @Override
    public int sendData(byte[] buf) {
        return 0;
    }

    @Override
    public boolean sendData(long handle, byte [] data, int size, boolean isReliable) {
        // Returns false without sending when no wrapper exists.
        return wrapper != null && wrapper.SendData(handle, data, size, isReliable);
    }

    @Override
    public int sendMessage(CLXMsgParam param, IXmppRequest request) {
        return sendMessage(param, request.toJsonString());
    }

    /**
     * Returns -1 when there is no wrapper, the device id is empty, or no full peer id is known;
     * the last case returns early without logging. Every send uses a fixed 30-second timeout.
     */
    public int sendMessage(CLXMsgParam param, String message) {
        String logInfo;
        int ret  = -1;
        int timeout = 30 * 1000;
        if (wrapper == null) {
          logInfo = "Send xmpp message wrapper is null";
        } else{
            if (TextUtils.isEmpty(param.getDeviceId())) {
             logInfo = "srcId is " + param.getDeviceId();
            }else {
                String fullPeerId = CLMessageManager.getInstance().getFullPeerId(param.getDeviceId());
                boolean isOnlie = CLMessageManager.getInstance().isCameraOnline(param.getDeviceId());
                CLLog.d(TAG, String.format("Send xmpp message via Logon start: srcId=[%s], fullPeerId=[%s], isP2POnline=[%s]", param.getDeviceId(), fullPeerId, isOnlie));
                if (!TextUtils.isEmpty(fullPeerId)) {
                    ret  = wrapper.SendMessage(fullPeerId, message, timeout, true, false);
                } else {
                    return -1;
                }
                logInfo = String.format("Send xmpp message via Logon end: srcId=[%s], fullPeerId=[%s], result=[%s]", param.getDeviceId(), fullPeerId, ret);
            }
        }
        CLLog.d(TAG, logInfo);
        return ret;
    }

    /**
     * The request timeout is fixed at 30000, and the raw response is returned for the caller to
     * interpret.
     */
    @Override
    public IXmppResponse sendMessageTo(String toId, int cmd, int channel, Object value) {
        CLXMsgParam param = new CLXMsgParam(toId);
        XmppSettingsRequest request = new XmppSettingsRequest(cmd, channel, value, param.getChannelNo());
        request.setTimeout(30000);
        IXmppResponse response = sendCmdMessage(param, request);
        return response;
    }

    @Override
    public int setCameraWiFiInfo(String toId, CLXDeviceWifiInfo clxDeviceWifiInfo) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.setCameraWiFiInfo(param.getDeviceId(), clxDeviceWifiInfo, param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        return response.getResponse();
    }

    /**
     * Returns -1 unless the response has code 0 and params; the long value is narrowed to int.
     */
    @Override
    public int setDeviceAcoustoOptic(String toId, int status) {
        int resultValue = -1;
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.setDeviceAcoustoOptic(status, param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        if (response != null && response.getResponse() == 0) {
            XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
            if (responseParams != null) {
                resultValue = (int) responseParams.getValue();
            }
        }
        return resultValue;
    }

    @Override
    public int setDeviceAlarm(String toId, int type) {
        return 0;
    }

    @Override
    public void setDeviceCall(String toId, boolean isOn) {

    }

    @Override
    public int setDevicePTZAutoCruise(String toId, boolean isStart) {
        return 0;
    }

    @Override
    public int setDevicePTZAutoCruisePos(String toId, List<PtzPositionInfo> listPtzPosition) {
        return 0;
    }

    @Override
    public IXmppResponse setDeviceSelfDef(String toId, Object args) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.setDeviceSelfDef(args, param.getChannelNo());
        return sendCmdMessage(param, request);
    }

    @Override
    public int setDeviceSnapshot(String srcId, String dstFilePath, int snapWidth, int snapHeight, boolean isTake) {
        return 0;
    }

    @Override
    public void setLogLevel(int logLevel) {
        if (wrapper != null) {
            wrapper.SetLogMode(false, false);
        }
    }

    /**
     * Without a wrapper the status is only logged, not stored, so a later create does not see it.
     */
    @Override
    public void setNetworkStatus(boolean connected) {
        if (wrapper != null) {
            CLLog.i(TAG, "P2pManager setNetworkStatus: " + connected);
            wrapper.SetNetworkStatus(connected);
        } else {
            CLLog.i(TAG, "P2pManager setNetworkStatus: wrapper is null");
        }
    }

    @Override
    public int setPtzPosition(String toId, CLXPTZType angle, int PtzDo, int[] InParameter) {
        CLXMsgParam param = new CLXMsgParam(toId);
        IXmppRequest request = XmppManager.setPtzPosition(param.getDeviceId(), angle, PtzDo, InParameter, param.getChannelNo());
        IXmppResponse response = sendCmdMessage(param, request);
        return response.getResponse();
    }

    /**
     * Unlike sendMessageTo, this uses the caller's timeOut for the update request.
     */
    @Override
    public int startCameraUpdate(String toId, String remoteFilePath, int updateType, String userName, String password, int timeOut) {
        CLXMsgParam param = new CLXMsgParam(toId);
        XmppUpdateRequest xmppUpdateRequest = new XmppUpdateRequest(remoteFilePath, updateType, userName, password, param.getChannelNo());
        xmppUpdateRequest.setTimeout(timeOut);
        IXmppResponse response = sendCmdMessage(param, xmppUpdateRequest);
        return response.getResponse();
    }

    /**
     * Clears the queue and nulls the handler first, so nothing new can be posted. It then quits
     * the thread and stops the native layer under the same lock as login, so it waits for a login
     * in progress. Last, it removes the listener and clears the singleton.
     */
    @Override
    public void uninit() {
        if (logonHandler != null) {
            logonHandler.removeCallbacksAndMessages(null);
            logonHandler = null;
        }
        if (logonThread != null) {
            logonThread.quit();
            logonThread = null;
        }
        synchronized (this) {
            if (wrapper != null) {
                wrapper.StopP2P();
                wrapper = null;
            }
        }
        CLMessageManager.getInstance().removeMessageListener(messageListener);
        if (instance != null) {
            instance = null;
        }
        isConnected = false;
    }

    @Override
    public void updateRelayIPAndPort(String camera, int randomCode) {

    }

    @Override
    public int wakeupDevice(String toId, int powerValue) {
        return 0;
    }
}
