/*
 * Runs one P2P logon session per process: it loads the native libraries, starts a P2PWrapper with
 * the configured product key and XMPP server address, logs in by account or token, and sends JSON
 * command messages to cameras through that wrapper. Lifecycle work (create, login, retry, logout
 * and server-address refresh) is queued as messages on a HandlerThread that init builds, so init
 * must run before connect, reconnect or disconnect do anything. The wrapper field is set only
 * after StartP2P returns 0, and many methods check it, returning -1, 0, an empty string or false
 * while it is null. Device commands pass through sendCmdMessage, which wraps a request in a
 * SendCmdMessageTask whose callback sends the JSON to the peer's full id from CLMessageManager.
 * uninit drops queued work, stops the thread and the wrapper, and clears the singleton.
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
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSession;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonSessionImpl implements LogonSession {

    private static String TAG = "LogonSessionImpl";

    /**
     * The looper in init handles these message codes. MSG_LOGIN_RETRY shares the login branch but
     * has its own code, so MSG_LOGOUT can remove pending retries without touching a plain
     * MSG_LOGIN queued after it.
     */
    private static final int MSG_CREATE = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_LOGOUT = 3;
    private static final int MSG_LOGIN_RETRY = 4;
    private static final int MSG_UPDATE_IP = 5;

    /**
     * volatile so the double-checked read in getInstance sees a fully built object written by
     * another thread.
     */
    private static volatile LogonSession instance;
    /**
     * Set by init and then written to by connect, so credentials stored here are what every later
     * login, including retries, reads.
     */
    private LogonParam param;
    private Context context;

    /**
     * Built in init and nulled in uninit; while null, postMsg and postMsgDelay drop the message
     * without any error.
     */
    private Handler logonHandler = null;
    private HandlerThread logonThread = null;

    /**
     * Copied from param.androidSrcId in init; it is passed to both login calls and is one of the
     * two ids that isValidFullResourceId accepts.
     */
    private String selfSrcId;
    private P2PWrapperCallback mP2PWrapperCallback;
    /**
     * Set true only when the login result is 0 or -2, and set false by logoutP2p and uninit.
     */
    private boolean isConnected = false; //p2p是否是在线状态
    /**
     * Stays null until a StartP2P call returns 0; a failed later create leaves the previous value
     * in place.
     */
    private P2PWrapper wrapper;

    static {
        CLXSoLoader.loadLibrary("stlport_shared");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("expat");
        CLXSoLoader.loadLibrary("p2p");
        CLXSoLoader.loadLibrary("P2PWrapper");
    }

    /**
     * Default port, replaced only when the server info reports a positive port; once replaced, the
     * last good value is kept.
     */
    private int logonPort = 5222;

    /**
     * Null until a server IP is resolved; if a later lookup yields no IP, the previous address
     * stays in use.
     */
    private String logonIpAddress = null;

    private LogonSessionImpl() {
        CLLog.d(TAG, "construct init<>");
    }

    /**
     * Registered with CLMessageManager in create. Only a P2PError with code 1 has an effect: it
     * queues MSG_UPDATE_IP so the server address is read again on the logon thread.
     */
    private OnCameraMessageListener messageListener = new OnCameraMessageListener() {

        @Override
        public void onCameraOnline(String deviceId, String srcId, Object privsInfo) {

        }

        @Override
        public void onCameraOffline(String deviceId, String srcId, Object reason) {

        }

        @Override
        public void onCameraMessage(OnCameraMessageListener.MessageType type, Object msg, Map<String, String> msgExtras) {

            if (type == OnCameraMessageListener.MessageType.P2PError) {
                try {
                    // The cast unboxes an Integer; a null or non-Integer payload throws, and the
                    // catch below absorbs it.
                    int errcode = (int) msg;
                    if (errcode == 1) { // error code 1: set the xmpp ip to p2p again
                        CLLog.d(TAG, "receive p2p error, start set xmppIp to p2p");
                        postMsg(MSG_UPDATE_IP);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Runs on the logon thread for MSG_CREATE. The server address is resolved first so StartP2P
     * receives it, and product-key info is applied to the started instance whatever its result.
     * Only a 0 result stores the instance in wrapper; any other result stops it, and later calls
     * that need wrapper keep failing until another create succeeds.
     */
    private void create() {
        CLMessageManager.getInstance().addMessageListener(messageListener);

        P2PWrapper temp = P2PWrapper.getInstance(mP2PWrapperCallback);
        temp.SetLogMode(false, false);
        getXmppIpAndPort();
        int errCode = temp.StartP2P(param.iniFilePath, param.certFilePath, param.productKey, context, 1, false,
                logonIpAddress, logonPort);

        getPrivsInfo(temp);
        if (errCode == 0) {
            wrapper = temp;
            wrapper.HideOtherProductNode(true);
            CLLog.d(TAG, "LogOn version: " + getSDKVersion());
            CLLog.d(TAG, "Init P2P successfully");
        } else {
            temp.StopP2P();
            CLLog.d(TAG, String.format("Start p2p failed, ret=[%s]", errCode));
        }
    }

    /**
     * Double-checked locking on the interface class; the unsynchronized first check skips the lock
     * once an instance exists.
     */
    public static LogonSession getInstance() {
        if (instance == null) {
            synchronized (LogonSession.class) {
                if (instance == null) {
                    instance = new LogonSessionImpl();
                }
            }
        }
        return instance;
    }

    /**
     * SetProductKeyInfo is called only when the param supplies a server-info source that returns
     * privilege info; otherwise nothing is set, and the boolean result is only logged.
     */
    private void getPrivsInfo(P2PWrapper temp) {
        LogonPrivsInfo logonPrivsInfo = null;
        if (param.iGetLogonServerInfo != null){
            logonPrivsInfo = param.iGetLogonServerInfo.getLogonPrivsInfo();
        }
        if (logonPrivsInfo != null && temp != null) {
            boolean ret = temp.SetProductKeyInfo(logonPrivsInfo.getOemName(),
                    logonPrivsInfo.getSoftwareId(),
                    logonPrivsInfo.isStatus(),
                    logonPrivsInfo.getInterfaceLevel()
            );
            CLLog.d(TAG, String.format("SetProductKeyInfo result = %s ", ret));
        }
    }

    /**
     * getByName may do a blocking DNS lookup; create, loginP2p and updateXmppIP call this on the
     * logon thread. A host name becomes its numeric address text, an IP literal comes back
     * unchanged, and on UnknownHostException the raw string is used as given.
     */
    private void getXmppIpAndPort() {
        LogonIPAndPort logonServerInfo = null;
        if (param.iGetLogonServerInfo != null) {
            logonServerInfo = param.iGetLogonServerInfo.getLogonServerInfo();
        }
        if (logonServerInfo != null && !TextUtils.isEmpty(logonServerInfo.ip)) {
            try {
                logonIpAddress = InetAddress.getByName(logonServerInfo.ip).getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                logonIpAddress = logonServerInfo.ip;
            }
        }

        // A port of 0 or below is ignored, so with no usable info the port stays 5222 or the last
        // positive value.
        if (logonServerInfo != null && logonServerInfo.port > 0) {
            logonPort = logonServerInfo.port;
        }
        CLLog.d(TAG, "Use XMPP ip :" + logonIpAddress +", port:" + logonPort);
    }


    /**
     * Returns -1 with no wrapper, and the handler reports that as a login error rather than
     * retrying. The server address is read again before every attempt, so each retry picks up
     * changes from the server-info source. An empty token selects account login; any other token
     * selects token login.
     */
    private int loginP2p(){
        if(wrapper == null){
            CLLog.e(TAG, "wrapper is null");
            return -1;
        }

        getXmppIpAndPort();
        wrapper.SetXmppServerAddr(logonIpAddress, logonPort);
        wrapper.SetLogMode(false, false);
        return TextUtils.isEmpty(param.token) ?
                loginViaAccount(param.account, param.unifiedId, param.password, param.token) :
                loginViaToken(param.account, param.unifiedId, param.password, param.token);
    }

    /**
     * The Login type is chosen by the inputs: a non-empty unified id gives type 2 with that id;
     * otherwise an account containing "@" gives type 1, and any other account gives type 0.
     * Example: uuid empty and acct "a@b" gives Login(1, "a@b", ...).
     */
    private int loginViaAccount(String acct, String uuid, String password, String token) {
        String log = String.format("login start: self=[%s], account=[%s], unified=[%s], password is empty:[%s]",
                selfSrcId, acct, uuid, TextUtils.isEmpty(password));
        CLLog.d(TAG, log);

        // Stays -20 if Login throws (a null acct reaching contains does this), and the handler
        // reports -20 as a login error without retrying.
        int result = -20;
        try {

            if (!TextUtils.isEmpty(uuid)) {
                result = wrapper.Login(2, uuid, password, selfSrcId, selfSrcId, selfSrcId);
            } else{
                if (acct.contains("@")) {
                    result = wrapper.Login(1, acct, password, selfSrcId, selfSrcId, selfSrcId);
                } else {
                    result = wrapper.Login(0, acct, password, selfSrcId, selfSrcId, selfSrcId);
                }
            }

            CLLog.d(TAG, "login end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "login via accout occur unexpected error");
        } finally {
            CLLog.d(TAG, "login via account end, result: "+ result);
        }

        return result;
    }

    /**
     * Uses type 2 with the unified id and token only; acct and password are not used on this path.
     */
    private int loginViaToken(String acct, String uuid, String password, String token) {

        String logTemp = String.format("access token start:self=[%s], unified=[%s], token is empty:[%s]",
                selfSrcId, uuid, TextUtils.isEmpty(token));
        CLLog.d(TAG, logTemp);

        int result = -20;
        try {

            result = wrapper.AccessToken(2, uuid, token, selfSrcId);
            CLLog.d(TAG, "access token end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "login via token occur unexpected error");
        } finally {
            CLLog.d(TAG, "login via token end, result: "+ result);
        }
        return result;
    }

    /**
     * The message is handled on the logon thread in posting order, after any message already
     * queued there.
     */
    private void postMsg(int msgWhat) {
        if (logonHandler != null) {
            logonHandler.sendEmptyMessage(msgWhat);
        }
    }

    private void postMsgDelay(int msgWhat, long delayMillis) {
        if (logonHandler != null) {
            logonHandler.sendEmptyMessageDelayed(msgWhat, delayMillis);
        }
    }


    @Override
    public int bindGateway(String deviceId, String gatewayId) {
        CLXMsgParam msgParam = new CLXMsgParam(deviceId);
        return sendCmdMessage(
                msgParam, XmppManager.bindGateway(msgParam.getDeviceId(), gatewayId, msgParam.getChannelNo())).getResponse();
    }

    @Override
    public IXmppResponse captureDeviceLog(String srcId, int pkgs) {
        return null;
    }

    /**
     * param must already exist, so init must have run. The credentials are written into the shared
     * param object and read later by loginP2p. MSG_CREATE is queued before MSG_LOGIN on the same
     * looper, so login runs only after create has finished.
     */
    @Override
    public void connect(String acct, String password, String uuid, String token, String appKey) {
        param.account = acct;
        param.password = password;
        param.unifiedId = uuid;
        param.token = token;
        param.productKey = appKey;

        if (wrapper != null) {
            wrapper.SetLogMode(false, false);
        }
        postMsg(MSG_CREATE);
        postMsg(MSG_LOGIN);
    }

    /**
     * Returns 0 when the peer has no known full id or the wrapper is not running; otherwise it
     * returns the handle from the wrapper.
     */
    @Override
    public long createSession(String srcId) {
        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
        CLLog.d(TAG, "createSession fullPeerId: " + fullPeerId);
        if (!TextUtils.isEmpty(fullPeerId) && wrapper != null) {
            long appSession = wrapper.CreateAppObjByFullId(fullPeerId, false);
            return  appSession;
        }
        else {
            return  0;
        }
    }

    @Override
    public void destroySession(long appSession) {
        // Only positive handles reach the wrapper, so the 0 returned by createSession on failure
        // is ignored here.
        if (wrapper != null && appSession > 0) {
            wrapper.DestroyAppObj(appSession);
        }
    }

    @Override
    public void disconnect() {
        postMsg(MSG_LOGOUT);
    }

    @Override
    public int formatSDCard(String deviceId) {
        CLXMsgParam msgParam = new CLXMsgParam(deviceId);
        return sendCmdMessage(
                msgParam, XmppManager.formatSDCard(msgParam.getDeviceId(), msgParam.getChannelNo())).getResponse();
    }

    @Override
    public int gbMediaCtrl(String params, double speed, String json) {
        return 0;
    }

    @Override
    public int gbPTZCtrl(String options, int type, int command, String json) {
        return 0;
    }

    @Override
    public int gbSendStartPlay(String params, String json) {
        return 0;
    }

    /**
     * Returns -1 unless a response arrives with code 0 and carries response params, in which case
     * their value is returned.
     */
    @Override
    public long get4GSIMFlowBytesCurMonth(String json) {
        IXmppResponse response = sendCmdMessage(new CLXMsgParam(json), XmppManager
                .get4GFlowBytesCurMonth(json));
        long result = -1L;
        if (response != null && response.getResponse() == 0) {
            XmppResponse xmppResponse = (XmppResponse) response;
            XmppResponse.MessageContent.ResponseParams responseParams = xmppResponse
                    .getResponseParams();
            if (responseParams != null) {
                result = responseParams.getValue();
            }
        }
        return result;
    }

    /**
     * Same -1 rule as get4GSIMFlowBytesCurMonth, applied to the signal-strength request.
     */
    @Override
    public long get4GSignalStrength(String json) {
        IXmppResponse response = sendCmdMessage(new CLXMsgParam(json), XmppManager
                .get4GSignalStrength(json));
        long result = -1L;
        if (response != null && response.getResponse() == 0) {
            XmppResponse xmppResponse = (XmppResponse) response;
            XmppResponse.MessageContent.ResponseParams responseParams = xmppResponse
                    .getResponseParams();
            if (responseParams != null) {
                result = responseParams.getValue();
            }
        }
        return result;
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String deviceId) {
        CLXMsgParam msgParam = new CLXMsgParam(deviceId);
        IXmppResponse response = sendCmdMessage(
                msgParam, XmppManager.getCameraWiFiList(msgParam.getDeviceId(), msgParam.getChannelNo()));
        return GetCameraWiFiListResult.parse(response);
    }


    @Override
    public String getDeviceLiveCount(String srcId) {
        return null;
    }

    /**
     * Returns null when there is no response, when the code equals the one value excluded below,
     * when the response is not an XmppSettingsResponse, or when reading its message throws;
     * otherwise it returns the raw message.
     */
    @Override
    public String getDoorbellPowerStatus(String json) {
        String result = null;
        CLXMsgParam msgParam = new CLXMsgParam(json);
        IXmppResponse response = sendCmdMessage(msgParam, XmppManager
                .getDoorbellPowerStatus(msgParam.getDeviceId(), msgParam.getChannelNo()));
        if (response != null) {
            if(response.getResponse() != -1879048194) {
                if (response instanceof XmppSettingsResponse) {
                    try {
                        result = ((XmppSettingsResponse) response).getMessage();
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public long getHandle() {
        return wrapper != null ? wrapper.GetNativeP2PHandle() : 0;
    }

    @Override
    public int getP2pConnectType(String srcId) {
        return wrapper != null ? wrapper.GetP2pConnectType(srcId) : -1;
    }

    @Override
    public P2PWrapper getP2pWrapper() {
        return wrapper;
    }

    /**
     * Result is [pan, tilt] when the response code is 0 and PTZ info is present; any other outcome
     * returns null.
     */
    @Override
    public int[] getPtzPosition(String srcId) {
        CLXMsgParam msgParam = new CLXMsgParam(srcId);
        int[] ptzPos = new int[2];
        IXmppResponse response = sendCmdMessage(msgParam, XmppManager
                .getPtzPosition(msgParam.getDeviceId(), msgParam.getChannelNo()));
        if(response.getResponse() == 0){
            XmppPtzResponse xmppPtzResponse = (XmppPtzResponse) response;
            if (xmppPtzResponse != null && xmppPtzResponse.getPtzInfo() != null) {
                ptzPos[0] = xmppPtzResponse.getPtzInfo().getPan();
                ptzPos[1] = xmppPtzResponse.getPtzInfo().getTilt();
                return ptzPos;
            }
        }
        return null;
    }

    /**
     * The return value is the response code even when parsing fails, and -1 only when there is no
     * response. usage is filled from the first element of a JSON array. Example: message
     * [{"total":"1024","remain":"512"}] sets totalsize 1024 and freesize 512.
     */
    @Override
    public int getSDCardInfo(String deviceId, SDCardInfo.SDCardUsage usage) {

        IXmppResponse response = sendCmdMessage(new CLXMsgParam(deviceId), XmppManager.getSDCardInfo());
        int result = -1;
        if (response != null) {
            result = response.getResponse();
            try {
                if (response instanceof XmppSettingsResponse) {
                    String message = ((XmppSettingsResponse) response).getMessage();
                    JSONArray jsonArray = new JSONArray(message);
                    JSONObject json = (JSONObject) jsonArray.get(0);

                    // Long.valueOf throws NumberFormatException on a missing or non-numeric field,
                    // which is caught below along with JSONException.
                    usage.totalsize = Long.valueOf(json.optString("total"));
                    usage.freesize  = Long.valueOf(json.optString("remain"));
                }
            } catch (JSONException | NumberFormatException | ClassCastException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    @Override
    public String getSDKVersion() {
        return wrapper != null ? wrapper.GetSdkVersion() : "";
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
    public String getWifiStrength(String json) {
        return null;
    }

    /**
     * All lifecycle messages run on the single looper of the new thread, so create, login, logout
     * and address updates never overlap one another.
     */
    @Override
    public void init(Context context, LogonParam param, P2PWrapperCallback callback) {
        this.context = context;
        this.param = param;
        selfSrcId  = param.androidSrcId;
        mP2PWrapperCallback = callback;

        logonThread = new HandlerThread("LogonSession");
        logonThread.start();
        logonHandler = new Handler(logonThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_CREATE:
                        create();
                        break;
                    case MSG_LOGIN_RETRY:
                    case MSG_LOGIN:
                        int nErrCode;
                        // Holding the instance lock keeps uninit from stopping and clearing
                        // wrapper while Login is in progress.
                        synchronized (LogonSessionImpl.this) {
                            nErrCode = loginP2p();
                        }
                        // Listed codes are passed to listeners as P2PLoginError; 0 and -2 mark the
                        // session connected; any other code schedules MSG_LOGIN_RETRY in 3000 ms.
                        // This repeats until a result outside the default branch arrives, or a
                        // logout removes the pending retry. Example: a result of -3 logs in again
                        // three seconds later.
                        switch(nErrCode) {

                            // these results are reported to listeners instead of retried
                            case -20:
                            case -1:
                            case -5:
                            case -8:
                            case 61440:
                            {
                                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.P2PLoginError, nErrCode, null);
                                break;
                            }

                            case 0:
                            case -2:
                            {
                                isConnected = true;
                                break;
                            }

                            default:
                            {
                                postMsgDelay(MSG_LOGIN_RETRY, 3000);
                                break;
                            }
                        }
                        break;
                    // Pending retries are removed first, so a delayed retry cannot log back in
                    // after this logout.
                    case MSG_LOGOUT:
                        removeMessages(MSG_LOGIN_RETRY);
                        logoutP2p();
                        break;
                    case MSG_UPDATE_IP:
                        updateXmppIP();
                        break;
                }
            }
        };

    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public boolean isFriendFullResouceId(String src) {
        if (isValidFullResourceId(src)) {
            String ournacc = param.unifiedId;
            if (!TextUtils.isEmpty(ournacc)) {
                ournacc = ournacc.replaceAll("@", "\\\\40");
                if (src.toLowerCase().startsWith(ournacc.toLowerCase())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the last 18 characters are checked. They must be a camera src id or equal selfSrcId,
     * ignoring case; null, empty or shorter input gives false.
     */
    @Override
    public boolean isValidFullResourceId(String src) {
        if (TextUtils.isEmpty(src) || src.length() < 18) {
            return false;
        }
        String srcId = src.substring(src.length() - 18);
        if (SessionDef.isCameraSrcId(srcId)
                || srcId.equalsIgnoreCase(getSelfSrcId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * isConnected is cleared even if Logout throws, but left unchanged when there is no wrapper.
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
            CLLog.info(TAG, e, "LogoutTask" + " unknown error");
        }
        isConnected = false;
    }

    /**
     * Returns the trailing 18-character id under the same rules as isValidFullResourceId, or null
     * when those rules reject src.
     */
    @Override
    public String parseResourceId(String src) {
        String temp = null;
        if (isValidFullResourceId(src)) {
            temp = src.substring(src.length() - 18);
        }
        return temp;
    }

    /**
     * Both messages go to the same looper in this order, so logout, which clears queued retries,
     * finishes before the new login starts.
     */
    @Override
    public void reconnect() {
        postMsg(MSG_LOGOUT);
        postMsg(MSG_LOGIN);
    }


    /**
     * The callback ignores the string it receives and sends the outer CLXMsgParam with the request
     * through sendMessage; the returned response comes from the task's start call.
     */
    IXmppResponse sendCmdMessage(CLXMsgParam param, IXmppRequest request) {
        return new SendCmdMessageTask(param, 1,null, new SendCmdMessageTask.ISendCmdCallback() {
            @Override
            public int sendMsg(String msgParam, IXmppRequest request) {
                return LogonSessionImpl.this.sendMessage(param, request);
            }
        }, request).start();
    }

    @Override
    public int sendData(byte[] bytes) {
        return 0;
    }

    @Override
    public boolean sendData(long appSession, byte[] byteData, int len,
                            boolean isReliable) {
        // False is returned when the wrapper is not running, like the other wrapper calls here.
        return wrapper != null && wrapper.SendData(appSession, byteData, len, isReliable);
    }


    @Override
    public int sendMessage(CLXMsgParam param, IXmppRequest request) {
        String msg = request.toJsonString();
        return sendMessage(param, msg);
    }

    /**
     * Returns -1 with no wrapper, an empty device id, or no known full peer id; otherwise it
     * returns the wrapper's result for a send with a 30000 ms timeout. isP2POnline only appears in
     * the log.
     */
    public int sendMessage(CLXMsgParam param, String msg) {

        if (wrapper == null) {
            CLLog.d(TAG, "Send xmpp message wrapper is null");
            return -1;
        }
        if(TextUtils.isEmpty(param.getDeviceId())){
            CLLog.d(TAG, "srcId is " + param.getDeviceId());
            return -1;
        }

        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(param.getDeviceId());
        boolean isP2POnline = CLMessageManager.getInstance().isCameraOnline(param.getDeviceId());
        String logTemp = String.format("Send xmpp message via Logon start: " +
                        "srcId=[%s], fullPeerId=[%s], isP2POnline=[%s]",
                param.getDeviceId(), fullPeerId, isP2POnline);
        CLLog.d(TAG, logTemp);

        if (TextUtils.isEmpty(fullPeerId)) {
            return -1;
        }
        int result = wrapper.SendMessage(fullPeerId, msg, 30 * 1000,true,false);

        logTemp = String.format("Send xmpp message via Logon end: " +
                "srcId=[%s], fullPeerId=[%s], result=[%s]",
                param.getDeviceId(), fullPeerId, result);
        CLLog.d(TAG, logTemp);
        return result;
    }


    /**
     * The settings request gets a 30000 ms timeout before being sent through the task.
     */
    @Override
    public IXmppResponse sendMessageTo(String srcId, int cmd, int type, Object data) {
        CLXMsgParam msgParam = new CLXMsgParam(srcId);
        XmppSettingsRequest xmppReq = new XmppSettingsRequest(
                cmd, type, data, msgParam.getChannelNo());
        xmppReq.setTimeout(30 * 1000);
        return sendCmdMessage(msgParam, xmppReq);

    }

    @Override
    public int setCameraWiFiInfo(String deviceId, CLXDeviceWifiInfo info) {
        CLXMsgParam msgParam = new CLXMsgParam(deviceId);
        return sendCmdMessage(msgParam, XmppManager
                .setCameraWiFiInfo(msgParam.getDeviceId(), info, msgParam.getChannelNo())).getResponse();
    }

    /**
     * -1 unless the response code is 0 and params are present; the long value is narrowed to int.
     */
    @Override
    public int setDeviceAcoustoOptic(String deviceId, int type) {
        CLXMsgParam msgParam = new CLXMsgParam(deviceId);
        IXmppResponse response = sendCmdMessage(msgParam, XmppManager
                .setDeviceAcoustoOptic(type, msgParam.getChannelNo()));
        XmppResponse xmppResponse = null;
        int result = -1;
        if (response != null && response.getResponse() == 0) {
            xmppResponse = (XmppResponse) response;
            XmppResponse.MessageContent.ResponseParams responseParams = xmppResponse.getResponseParams();
            if (responseParams != null) {
                result = (int) responseParams.getValue();
            }
        }
        return result;
    }

    @Override
    public int setDeviceAlarm(String srcId, int type) {
        return 0;
    }

    @Override
    public void setDeviceCall(String srcId, boolean isCall){

    }

    @Override
    public int setDevicePTZAutoCruise(String srcId, boolean enable) {
        return 0;
    }

    @Override
    public int setDevicePTZAutoCruisePos(String srcId, List<PtzPositionInfo> posList) {
        return 0;
    }

    @Override
    public IXmppResponse setDeviceSelfDef(String srcId,Object param) {
        CLXMsgParam msgParam = new CLXMsgParam(srcId);
        return sendCmdMessage(msgParam, XmppManager
                .setDeviceSelfDef(param, msgParam.getChannelNo()));
    }

    @Override
    public int setDeviceSnapshot(String srcId,String srcfile,int width,int height,boolean run) {
        return 0;
    }

    /**
     * level is not read; the wrapper gets the same two false flags used everywhere else in this
     * class.
     */
    @Override
    public void setLogLevel(int level) {
        if (wrapper != null) {
            wrapper.SetLogMode(false, false);
        }
    }

    @Override
    public void setNetworkStatus(boolean hasNetwork) {
        if (wrapper != null) {
            CLLog.i(TAG, "P2pManager setNetworkStatus: " + hasNetwork);
            wrapper.SetNetworkStatus(hasNetwork);
        } else {
            CLLog.i(TAG, "P2pManager setNetworkStatus: " + "wrapper is null");
        }
    }

    @Override
    public int setPtzPosition(String srcId, CLXPTZType type, int speed, int[] param) {
        CLXMsgParam msgParam = new CLXMsgParam(srcId);
        return sendCmdMessage(msgParam, XmppManager
                .setPtzPosition(msgParam.getDeviceId(), type, speed, param, msgParam.getChannelNo())).getResponse();
    }

    /**
     * The caller's timeout goes on the request, unlike sendMessageTo, which always uses 30000 ms.
     */
    @Override
    public int startCameraUpdate(String srcId, String upgURL, int fileSize,
                                 String version, String md5, int timeout) {
        CLXMsgParam msgParam = new CLXMsgParam(srcId);
        XmppUpdateRequest xmppReq = new XmppUpdateRequest(
                upgURL, fileSize, version, md5, msgParam.getChannelNo());
        xmppReq.setTimeout(timeout);
        return sendCmdMessage(msgParam, xmppReq).getResponse();
    }

    @Override
    public void updateRelayIPAndPort(String host, int port) {

    }

    @Override
    public int wakeupDevice(String srcId, int type) {
        return 0;
    }

    /**
     * Queued by the P2PError listener; reads the server address again and gives it to the running
     * wrapper without a new login.
     */
    private void updateXmppIP() {

        getXmppIpAndPort();
        if (wrapper != null) {
            wrapper.SetXmppServerAddr(logonIpAddress, logonPort);
        }
    }

    /**
     * Queued messages, including delayed login retries, are removed before the looper quits, and
     * nulling logonHandler makes postMsg drop anything posted afterwards. isConnected is cleared
     * last, whatever state the session was in.
     */
    @Override
    public  void  uninit() {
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
                // The wrapper is stopped after the looper stops and after a login in progress,
                // and the singleton is cleared so getInstance builds a new object.
                wrapper.StopP2P();
                wrapper = null;
            }
        }

        if (instance != null) {
            instance = null;
        }

        isConnected = false;
    }
}
