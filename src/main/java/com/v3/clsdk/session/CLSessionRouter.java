/*
 * Keeps one shared router that stores login and server settings, starts the logon and websocket
 * command sessions, and hands out cached stream sessions: a P2P session keyed by the peer's full
 * id, or a TCP buffer session keyed by a string built from source id, stream channel, slot and
 * format. init must run first because it creates routerParam, streamBuffer and channelSession, and
 * posts a message to a private handler thread. That thread resolves the STUN and TURN host names
 * and then runs initTcpBuffer, which connect also calls; a volatile flag checked under the class
 * lock makes only the first caller do the work. uninit tears everything down in order and clears
 * the instance, so the next getInstance builds a new router with a new handler thread.
 */
package com.v3.clsdk.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.GetRelayIpPortManager;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.console.CLXSessionConsoleDataSource;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.RouterParam;
import com.v3.clsdk.model.SessionParam;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.WebsocketParam;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话路由
 * <p>
 * config sdk client and manage sessions. create right session for stream.
 * <p>
 * 创建并管理客户端和服务器之间的会话，为数据流传输创建正确的会话channel
 */
public class CLSessionRouter {
    private static final String TAG = "CLSessionRouter";
    public static final int CHANNEL_RELAY = 0;
    public static final int CHANNEL_P2P = 1;
    /**
     * Stored by setP2PChannel and returned by getP2PChannel; nothing else in this class reads it.
     */
    public int p2pChannel;
    private static final int MSG_PARSE_SERVER_IP = 1;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built router.
     */
    private static volatile CLSessionRouter instance;
    /**
     * A single background thread, so the DNS lookup in updateServerIps, which can block for up to
     * 5 seconds, runs off the caller's thread and runs one request at a time.
     */
    private HandlerThread handlerThread = null;
    /**
     * Read once without the lock and again under the CLSessionRouter.class lock in initTcpBuffer;
     * uninit resets it under the same lock.
     */
    private volatile boolean tcpBufferInitialized = false;
    private Context context;
    private Handler handler = null;
    private RouterParam routerParam;
    /**
     * This and tcpBufferCallback are stored by init before the parse message is posted, because
     * initTcpBuffer on the handler thread passes them on and needs them already set.
     */
    private TCPBufferCallback websocketCallback;
    private TCPBufferCallback tcpBufferCallback;
    /**
     * Created as a ConcurrentHashMap in init and cleared in uninit; this class only exposes it
     * through getChannelSession.
     */
    private Map<String, int[]> channelSession;
    /**
     * Caches stream sessions by key; it stays null until init, and every lookup-then-insert
     * happens while holding its monitor.
     */
    private StreamSessionBuffer<CLStreamSession> streamBuffer;
    private GetRelayIpPortManager relayIpPortManager;

    /**
     * Given by init and passed on to LogonParam and GetRelayIpPortManager.
     */
    SessionDef.IGetLogonServerInfo logonServerInfo;

    /**
     * Private so that getInstance is the only way to build the router. The handler thread starts
     * at once, and its Handler acts only on MSG_PARSE_SERVER_IP.
     */
    private CLSessionRouter() {
        handlerThread = new HandlerThread("CLSessionRouterThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == MSG_PARSE_SERVER_IP) {
                    updateServerIps();
                }
            }
        };
    }

    private void updateServerIps() {
        String stunServer = CLDNS.getNewStunServer();
        String reTurnServer = CLDNS.getNewReTurnServer();
        Callable<String[]> call = new Callable<String[]>() {
            public String[] resolveAddresses() {
                // Slot 0 holds the STUN address and slot 1 the TURN address. A name that fails to
                // resolve leaves its slot null, and TextUtils.isEmpty rejects null below.
                String[] ipAddresses = new String[2];
                try {
                    ipAddresses[0] = InetAddress.getByName(stunServer).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                try {
                    ipAddresses[1] = InetAddress.getByName(reTurnServer).getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                return ipAddresses; // 返回数组
            }

            @Override
            public String[] call() throws Exception {
                return resolveAddresses();
            }
        };
        Future<String[]> future = ThreadManager.getInstance().execute(call);
        boolean needUpdate = false;
        String newStunIP = "";
        String newReTurnIP = "";
        try {
            // On a timeout or any other failure both addresses stay "", so SessionParam keeps its
            // earlier servers.
            String[] result = future.get(5, TimeUnit.SECONDS);
            newStunIP = result[0];
            newReTurnIP = result[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(newStunIP) && !"0.0.0.0".equals(newStunIP) && !SessionParam.stunServer.equals(newStunIP)) {
            SessionParam.stunServer = newStunIP;
            needUpdate = true;
        }
        if (!TextUtils.isEmpty(newReTurnIP) && !"0.0.0.0".equals(newReTurnIP) && !SessionParam.turnServer.equals(newReTurnIP)) {
            SessionParam.turnServer = newReTurnIP;
            needUpdate = true;
        }
        CLLog.d(TAG, String.format("parse Stun:%s:%s, ReTurn:%s:%s, needUpdate:%s",
                stunServer, newStunIP, reTurnServer, newReTurnIP, needUpdate));
        // Runs even when resolution failed, so the TCP buffer then starts with the SessionParam
        // servers it already had.
        initTcpBuffer("parseServerIP");
    }

    /**
     * Sets up the TCP buffer layer and then the websocket layer once per init/uninit cycle, using
     * double-checked locking on the class lock that uninit also takes. from is used only in log
     * lines. The flag is set only after both calls return, so if either throws, a later call tries
     * again. routerParam must already exist.
     */
    private void initTcpBuffer(String from) {
        if (!tcpBufferInitialized) {
            synchronized (CLSessionRouter.class) {
                String log;
                if (!tcpBufferInitialized) {
                    CLLog.d(TAG, String.format("initTcpBuffer start from %s", from));
                    // Uses whatever SessionParam holds at this moment. If connect gets here before
                    // the background lookup finishes, the servers used are the ones from before
                    // resolution.
                    TcpBufferSession.initTcpbuffer(SessionParam.stunServer, SessionParam.stunServerPort,
                            SessionParam.turnServer, SessionParam.turnServerPort, tcpBufferCallback);
                    // set websocket side server params, use the Lookup server
                    WebsocketParam websocketParam = new WebsocketParam(routerParam, routerParam.lookupServer, routerParam.lookupServerPort);
                    // 初始化websocket部分
                    WebsocketSession.getInstance().init(websocketParam, websocketCallback);

                    tcpBufferInitialized = true;
                    log = String.format("initTcpBuffer end from %s", from);
                } else {
                    log = String.format("skip initTcpBuffer 2 from %s", from);
                }
                CLLog.d(TAG, log);
            }
        } else {
            CLLog.d(TAG, String.format("skip initTcpBuffer 1 from %s", from));
        }
    }

    /**
     * CLSessionRouter 单例方法
     */
    public static CLSessionRouter getInstance() {
        // Locks on the same class monitor that initTcpBuffer and uninit use.
        if (instance == null) {
            synchronized (CLSessionRouter.class) {
                if (instance == null) {
                    instance = new CLSessionRouter();
                }
            }
        }
        return instance;
    }

    /**
     * connect以及初始化p2p以及打洞部分，携带用户用来登录连接的用户id，用户密码以及token
     *
     * @param account    用户id
     * @param password   用户密码
     * @param unifieldId 全局id
     * @param token      使用token登录
     */
    public void connect(String account, String password, String unifieldId, String token,
                        String productKey) {
        // routerParam is created in init, so connect must come after init. These fields are also
        // the default credentials for stream sessions built later without a data source.
        routerParam.account = account;
        routerParam.password = password;
        routerParam.unifiedId = unifieldId;
        routerParam.token = token;
        // An empty productKey keeps the value set in init.
        if (!TextUtils.isEmpty(productKey)) {
            routerParam.productKey = productKey;
        }
        // Called here as well as from the handler thread, so the TCP buffer is ready whichever
        // path arrives first; the other path only logs a skip.
        initTcpBuffer("connect");
        // 初始化打洞参数
        HolePunchManager.getInstance().init();
        // The logon proxy and the websocket session get the same credentials and product key.
        LogonSessionProxy.getInstance().connect(routerParam.account, routerParam.password,
                routerParam.unifiedId, routerParam.token, routerParam.productKey);
        WebsocketSession.getInstance().connect(routerParam.account, routerParam.password,
                routerParam.unifiedId, routerParam.token, routerParam.productKey);
    }

    /**
     * 断开客户端与服务器的连接
     */
    public void disconnect() {
        // Unlike uninit, this keeps the handler thread, routerParam and the TCP buffer layer, so
        // connect can be called again. Clearing streamBuffer makes the next getter build new
        // sessions.
        HolePunchManager.getInstance().uninit();
        LogonSessionProxy.getInstance().disconnect();
        WebsocketSession.getInstance().disconnect();
        if (streamBuffer != null) {
            streamBuffer.clear();
        }

    }

    public Map<String, int[]> getChannelSession() {
        return channelSession;
    }

    /**
     * true picks the websocket singleton; false picks the logon proxy.
     */
    public CLCmdSession getCommandSession(boolean wsSession) {
        if (wsSession) {
            return getWebsocketSession();
        } else {
            return getLogonSession();
        }
    }

    /**
     * Returns a cached download session for the same stream key, or creates a TcpBufferSession in
     * download mode (second arg true). Credentials come from ds when it is given, otherwise from
     * the router's login. streamBuffer is set in init(); before that this throws, and unlike the
     * other getters there is no null check here.
     */
    public CLStreamSession getDownloadSession(Context context, String srcId, int fram, String video,
                                              String cameraID, int channel, boolean bplayback, String fmt, boolean subStream,
                                              String iv2, String aesKey2, String iv, CLXSessionConsoleDataSource ds, String relaySrcId,
                                              int downloadSlot) {
        CLLog.d(TAG, "getDownloadSession ds is null: " + (ds == null));
        TcpBufferParam params;
        if (ds != null) {
            CLLog.d(TAG, "getDownloadSession dataSource value not null , Token: ***"
                    + ", UnifiledId: " + ds.getUnifiledId() + ",Account: " + ds.getAccount() + ", Password: ***");
            params = new TcpBufferParam(routerParam, ds.getAccount(), ds.getPassword(), ds.getUnifiledId(), ds.getToken(),
                    routerParam.arcConfigFilePath, srcId, fram, video, cameraID, channel,
                    bplayback, fmt, FlowUtils.getFlowInfoDownload(context), subStream, iv2,
                    aesKey2, iv, relaySrcId, downloadSlot);
        } else {
            CLLog.d(TAG, "getDownloadSession routerParam value not null , Token: ***, UnifiledId: " + routerParam.unifiedId + ",Account: " + routerParam.account + ", Password: ***");
            params = new TcpBufferParam(routerParam, routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token,
                    routerParam.arcConfigFilePath, srcId, fram, video, cameraID, channel,
                    bplayback, fmt, FlowUtils.getFlowInfoDownload(context), subStream, iv2,
                    aesKey2, iv, relaySrcId, downloadSlot);
        }
        // Download keys never include fmt. For example, srcId cam1 with downloadSlot 2 gives
        // cam1_<channel>_2_download, and with slot -1 gives cam1_<channel>_download.
        // updateRelayIPAndPort depends on this form.
        String streamFlag;
        if (downloadSlot >= 0) {
            streamFlag = srcId + "_" + TcpBufferParam.getStreamChannel(subStream, fram) + "_" + downloadSlot + "_download";
        } else {
            streamFlag = srcId + "_" + TcpBufferParam.getStreamChannel(subStream, fram) + "_" + "download";
        }
        CLStreamSession ret;
        // Lookup and insert run under one lock, so two callers with the same key get the same
        // session. A cached session is returned as it is, even when the other arguments differ
        // from the ones it was built with.
        synchronized (streamBuffer) {
            ret = streamBuffer.getExist(streamFlag);
            if (ret != null) {
                return ret;
            }
            TcpBufferSession tcpSession = new TcpBufferSession(params, true);
            streamBuffer.addWhenNew(streamFlag, tcpSession);
            ret = tcpSession;
            return ret;
        }
    }

    public CLCmdSession getLogonSession() {
        return LogonSessionProxy.getInstance();
    }

    public int getP2PChannel() {
        return p2pChannel;
    }

    /**
     * Sessions are keyed by the full peer id from CLMessageManager, not by srcId. When no peer id
     * is known this returns null and creates nothing. A new P2PSession uses the logon session's
     * handle, so the logon proxy must already be initialized.
     */
    public CLStreamSession getP2PSession(String srcId) {
        if (streamBuffer == null) {
            return null;
        }
        synchronized (streamBuffer) {
            CLStreamSession ret = null;
            String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
            CLLog.d("CLSessionRouter", "getP2PSession fullPeerId:" + fullPeerId);
            if (!TextUtils.isEmpty(fullPeerId)) {
                ret = streamBuffer.getExist(fullPeerId);
                if (ret != null) {
                    CLLog.d(TAG, String.format("getP2PSession from streamBuffer srcId:%s, fullPeerId:%s", srcId, fullPeerId));
                    return ret;
                }
                CLLog.d(TAG, String.format("getP2PSession from new srcId:%s, fullPeerId:%s", srcId, fullPeerId));
                P2PSession session = new P2PSession(getLogonSession().getHandle(),
                        srcId, fullPeerId);
                streamBuffer.addWhenNew(fullPeerId, session);
                ret = session;
            } else {
                CLLog.d(TAG, String.format("getP2PSession srcId:%s, fullPeerId:%s", srcId, fullPeerId));
            }
            return ret;
        }
    }

    public CLStreamSession getStreamSession(boolean hd, int fram, boolean bplayback,
                                            boolean playSDCard, boolean supportNewP2P, String srcId, int channel,
                                            String video, String cameraID, int channelBitFlag, boolean mainStream, String fmt, String relaySrcId,
                                            int downloadSlot, boolean fromSDCard, String iv2, String aesKey2, String iv,
                                            CLXSessionConsoleDataSource ds) {
        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
        CLLog.e(TAG, "getStreamSession bPlayback : " + bplayback + " ,isPlaySDCard : " + playSDCard + " ,sdCardRelay : " + fromSDCard + " ,isSupportNewP2P : " + supportNewP2P + " ,fullPeerId : " + fullPeerId);
        // Playback that is not from the SD card returns null. SD-card playback uses P2P only when
        // neither fromSDCard nor supportNewP2P is set, and in every other case falls through to
        // TCP.
        if (bplayback) {
            if (!playSDCard) {
                return null;
            }
            CLLog.d(TAG, String.format("getStreamSession playSDCard, fullPeerId=[%s], supportNewP2P=[%s]", fullPeerId, supportNewP2P));
            if (!fromSDCard && !supportNewP2P) {
                if (!TextUtils.isEmpty(fullPeerId)) {
                    return getP2PSession(srcId);
                } else {
                    return null;
                }
            }
        } else {
            // For live video, fram 0 always goes to TCP. A nonzero fram goes to TCP only when
            // supportNewP2P is set. Example: live, fram 1, supportNewP2P false and a known peer id
            // gives a P2P session.
            if (fram != 0) {
                CLLog.d(TAG, String.format("getStreamSession playLive, fullPeerId=[%s], supportNewP2P=[%s]", fullPeerId, supportNewP2P));
                if (!supportNewP2P) {
                    if (!TextUtils.isEmpty(fullPeerId)) {
                        return getP2PSession(srcId);
                    } else {
                        return null;
                    }
                }
            }
        }
        // Arguments are matched by position. getTCPSession's fram parameter receives channel and
        // its channel parameter receives channelBitFlag, while this method's own fram only chooses
        // the branch above. playSDCard and fromSDCard are not passed on.
        return getTCPSession(srcId, channel, video, cameraID, channelBitFlag,
                mainStream, fmt, hd, iv2, aesKey2, iv, ds, relaySrcId, downloadSlot);
    }

    /**
     * Builds the cache key from relaySrcId when it is non-empty, otherwise from srcId, and then
     * adds the stream channel, the slot when it is 0 or more, and fmt when it is given. Example:
     * srcId abc, slot -1, fmt h264 gives abc_<channel>_h264. A cached session is reused only when
     * its encryption feature matches; otherwise it is closed and replaced.
     */
    public CLStreamSession getTCPSession(String srcId, int fram, String video, String cameraID, int channel,
                                         boolean mainStream, String fmt, boolean hd, String iv2, String aesKey2, String iv,
                                         CLXSessionConsoleDataSource ds, String relaySrcId, int downloadSlot) {
        CLLog.d(TAG, String.format("getTCPSession relaySrcId=[%s],srcId=[%s],channelNo=[%s]",
                relaySrcId, srcId, downloadSlot));
        if (streamBuffer == null) {
            return null;
        }
        synchronized (streamBuffer) {
            String streamFlagPrefix;
            if (!TextUtils.isEmpty(relaySrcId)) {
                if (downloadSlot >= 0) {
                    streamFlagPrefix = relaySrcId + "_" + TcpBufferParam.getStreamChannel(hd, fram) + "_" + downloadSlot;
                } else {
                    streamFlagPrefix = relaySrcId + "_" + TcpBufferParam.getStreamChannel(hd, fram);
                }
            } else {
                if (downloadSlot >= 0) {
                    streamFlagPrefix = srcId + "_" + TcpBufferParam.getStreamChannel(hd, fram) + "_" + downloadSlot;
                } else {
                    streamFlagPrefix = srcId + "_" + TcpBufferParam.getStreamChannel(hd, fram);
                }
            }
            String streamFlag;
            if (!TextUtils.isEmpty(fmt)) {
                streamFlag = streamFlagPrefix + "_" + fmt;
            } else {
                streamFlag = streamFlagPrefix;
            }
            CLLog.e(TAG, "getTcpSession streamFlag is " + streamFlag);
            CLStreamSession ret = streamBuffer.getExist(streamFlag);
            if (ret != null) {
                // feature bit 8 must match whether an iv2 is given
                boolean checked1 = !TextUtils.isEmpty(iv2) && (ret.getSessionFeature() & 8) == 8;
                boolean checked2 = TextUtils.isEmpty(iv2) && (ret.getSessionFeature() & 8) == 0;
                boolean checked = checked1 || checked2;
                CLLog.d(TAG, String.format("get tcpbuffer from streamBuffer=[%s],checked=[%s],feature=[%s],iv2=[%s]", streamFlag, checked, ret.getSessionFeature(), !TextUtils.isEmpty(iv2)));
                if (checked) {
                    return ret;
                } else {
                    // Example: the cached session reports feature 9 (bit 8 set) but iv2 is empty,
                    // so checked is false; the old session is closed and a new one is built under
                    // the same key.
                    boolean closeRet = streamBuffer.closeItem(streamFlag);
                    CLLog.d(TAG, String.format("closeStream tcpbuffer from streamBuffer=[%s],suc=[%s]", streamFlag, closeRet));
                }
            }
            CLLog.d(TAG, "get tcpbuffer from new " + streamFlag);
            CLLog.d(TAG, "ds is null: " + (ds == null));
            TcpBufferParam tcpBufferParams;
            // A data source supplies its own account, password, unified id and token. Otherwise
            // the router's login from connect and setToken is used.
            if (ds != null) {
                CLLog.d(TAG, "dataSource value not null , Token: ***" +
                        ", UnifiledId: " + ds.getUnifiledId() + ",Account: " + ds.getAccount() + ", Password: ***");
                tcpBufferParams = new TcpBufferParam(routerParam, ds.getAccount(), ds.getPassword(), ds.getUnifiledId(), ds.getToken(),
                        routerParam.arcConfigFilePath, srcId, fram, video, cameraID,
                        channel, mainStream, fmt, routerParam.flowInfo, hd, iv2, aesKey2, iv,
                        relaySrcId, downloadSlot);
            } else {
                CLLog.d(TAG, "routerParam value not null , Token: ***" +
                        ", UnifiledId: " + routerParam.unifiedId + ",Account: " + routerParam.account + ", Password: ***");
                tcpBufferParams = new TcpBufferParam(routerParam, routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token,
                        routerParam.arcConfigFilePath, srcId, fram, video, cameraID,
                        channel, mainStream, fmt, routerParam.flowInfo, hd, iv2, aesKey2, iv,
                        relaySrcId, downloadSlot);
            }
            // false builds a live session, in contrast to the download mode that
            // getDownloadSession requests.
            TcpBufferSession tcpSession = new TcpBufferSession(tcpBufferParams, false);
            CLLog.d(TAG, "addWhenNew streamFlag is " + streamFlag);
            streamBuffer.addWhenNew(streamFlag, tcpSession);
            ret = tcpSession;
            return ret;
        }
    }

    public CLCmdSession getWebsocketSession() {
        return WebsocketSession.getInstance();
    }

    /**
     * Must run before connect and the session getters. routerParam and the callbacks are filled
     * before the parse message is posted, because the handler thread reads them in initTcpBuffer.
     * The lookup server port is always 443.
     */
    public void init(Context context, String productKey, String iniFilePath, String certFilePath,
                     String arcConfigFilePath, String lookupServer, SessionDef.IGetLogonServerInfo logonServerInfo,
                     P2PWrapperCallback p2pWrapperCallback, TCPBufferCallback websocketCallback, TCPBufferCallback tcpBufferCallback) {
        CLLog.d(TAG, "CLSessionRouter init method enter");
        routerParam = new RouterParam();
        routerParam.androidSrcId = SessionDef.getSelfSrcId(context);
        routerParam.productKey = productKey;
        routerParam.iniFilePath = iniFilePath;
        routerParam.certFilePath = certFilePath;
        routerParam.arcConfigFilePath = arcConfigFilePath;
        //服务器地址
        routerParam.lookupServer = lookupServer;
        //服务端口
        routerParam.lookupServerPort = 443;
        routerParam.flowInfo = FlowUtils.getFlowInfo(context);
        this.context = context;
        this.logonServerInfo = logonServerInfo;
        this.websocketCallback = websocketCallback;
        this.tcpBufferCallback = tcpBufferCallback;
        // Asynchronous: init returns without waiting for DNS resolution or TCP buffer setup.
        handler.sendEmptyMessage(MSG_PARSE_SERVER_IP);
        //参数设置完毕
        LogonParam logonParam = new LogonParam(routerParam, this.logonServerInfo);
        LogonSessionProxy.getInstance().init(this.context, logonParam, p2pWrapperCallback);
        streamBuffer = new StreamSessionBuffer<>();
        channelSession = new ConcurrentHashMap<>();
        relayIpPortManager = new GetRelayIpPortManager(logonServerInfo);
        CLLog.d(TAG, "CLSessionRouter init method exit");
    }

    /**
     * Sent to both command sessions, so the logon and websocket paths see the same network state.
     */
    public void setNetworkStatus(boolean status) {
        getLogonSession().setNetworkStatus(status);
        getWebsocketSession().setNetworkStatus(status);
    }

    public void setP2PChannel(int channel) {
        p2pChannel = channel;
    }

    /**
     * Returns false before init. Only routerParam changes, so sessions that already exist keep
     * their old token; sessions and connect calls made later read the new one.
     */
    public boolean setToken(String token) {
        if (routerParam == null) {
            CLLog.e(TAG, "set token failed because it was not initialized.");
            return false;
        }
        routerParam.token = token;
        return true;
    }

    /**
     * streamName is a JSON object string. Missing fields become "" or 0 through optString and
     * optInt; for example, {"deviceid":"d1","channelno":2} gives an empty streamname and channelno
     * 2. If the manager is missing, streamName is empty or the JSON does not parse, this returns
     * without calling callback.
     */
    public void startUpdateRelayIpPort(String streamName, CLCallback<StreamResultInfo> callback) {
        if (relayIpPortManager == null || TextUtils.isEmpty(streamName)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(streamName);
            String deviceid = jsonObject.optString("deviceid");
            String streamname = jsonObject.optString("streamname");
            String channelname = jsonObject.optString("channelname");
            int channelno = jsonObject.optInt("channelno");
            String shareid = jsonObject.optString("shareid");
            String token = jsonObject.optString("token");
            CLLog.d(TAG, "deviceId : " + deviceid + ", streamname : " + streamname + " , channelname : " + channelname + " , channelno : " + channelno + " , shareid : " + shareid + " , token : ***");

            relayIpPortManager.start(deviceid, streamname, channelname, channelno,
                    shareid, token, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown order: command sessions first, then the cached streams and the channel map, then
     * pending handler messages (a parse message still queued is dropped) and the thread. Last
     * comes the TCP buffer, under the class lock so that no initTcpBuffer call can run alongside
     * it. With handler null this object cannot run init again, so callers must get a new router
     * from getInstance.
     */
    public void uninit() {
        HolePunchManager.getInstance().uninit();
        LogonSessionProxy.getInstance().uninit();
        WebsocketSession.getInstance().uninit();
        if (streamBuffer != null) {
            streamBuffer.uninit();
        }
        if (channelSession != null) {
            channelSession.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        synchronized (CLSessionRouter.class) {
            TcpBufferSession.uninitTcpbuffer();
            tcpBufferInitialized = false;
        }
        instance = null;
    }

    /**
     * Matches only the exact keys srcId_720p and srcId_qvga. Sessions stored with a slot or fmt
     * suffix are not updated. For example, srcId abc looks up abc_720p and abc_qvga. count is used
     * only to choose the log line.
     */
    public void updateApModeParam(String srcId, String ip, int port, String user, String password,
                                  String token) {
        if (streamBuffer != null) {
            synchronized (streamBuffer) {
                int count = 0;
                String streamFlag720p = srcId + "_" + "720p";
                CLStreamSession ret720p = streamBuffer.getExist(streamFlag720p);
                if (ret720p != null) {
                    CLLog.d(TAG, "updateApModeParam tcpbuffer from streamBuffer " + streamFlag720p);
                    count++;
                    ret720p.updateApModeParam(ip, port, user, password, token);
                }

                String streamFlagQVGA = srcId + "_" + "qvga";
                CLStreamSession retQVGA = streamBuffer.getExist(streamFlagQVGA);
                if (retQVGA != null) {
                    CLLog.d(TAG, "updateApModeParam tcpbuffer from streamBuffer " + streamFlagQVGA);
                    count++;
                    retQVGA.updateApModeParam(ip, port, user, password, token);
                }

                if (count == 0) {
                    CLLog.d(TAG, "updateApModeParam skips because tcpbuffer does not exist yet:" + srcId);
                }
            }
        } else {
            CLLog.d(TAG, "updateApModeParam streamBuffer is null");
        }
    }

    /**
     * Example: srcId abc, channelNo 1 and fmt h264 give abc_720p_1_h264, abc_720p_1_download and
     * abc_qvga_1_h264. These match only sessions whose channel part from
     * TcpBufferParam.getStreamChannel is literally 720p or qvga.
     */
    public void updateRelayIPAndPort(String srcId, String fmt, String ip, int port, String channelNo) {
        if (streamBuffer != null) {
            synchronized (streamBuffer) {
                int count = 0;
                String streamFlag720p = srcId + "_" + "720p";
                try {
                    // The channel suffix is added only when it parses as a number that is 0 or
                    // more; anything that does not parse is silently ignored. The qvga key below
                    // uses the same rule.
                    if (!TextUtils.isEmpty(channelNo) && Integer.valueOf(channelNo) >= 0) {
                        streamFlag720p = streamFlag720p + "_" + channelNo;
                    }
                } catch (Exception ex) {
                }
                String streamFlagDownload = streamFlag720p + "_download";
                if (!TextUtils.isEmpty(fmt)) {
                    streamFlag720p = streamFlag720p + "_" + fmt;
                }
                CLLog.d(TAG, "updateRelayIPAndPort streamFlag is " + streamFlag720p);
                CLLog.d(TAG, "updateRelayIPAndPort streamBuffer is " + streamBuffer.toString());
                CLStreamSession ret720p = streamBuffer.getExist(streamFlag720p);
                if (ret720p != null) {
                    CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer from streamBuffer " + streamFlag720p);
                    CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer ip : " + ip + " port" + port);
                    count++;
                    ret720p.updateRelayIPAndPort(ip, port);
                }
                // The download key is formed by appending "_download" to the live key before fmt
                // is added, since download sessions are stored without fmt.
                CLStreamSession retDownload = streamBuffer.getExist(streamFlagDownload);
                // A download session found here does not raise count, so the skip message below
                // can still be logged after it was updated.
                if (retDownload != null) {
                    CLLog.d(TAG, "downloadStream exist");
                    retDownload.updateRelayIPAndPort(ip, port);
                }

                String streamFlagQVGA = srcId + "_" + "qvga";
                try {
                    if (!TextUtils.isEmpty(channelNo) && Integer.valueOf(channelNo) >= 0) {
                        streamFlagQVGA = streamFlagQVGA + "_" + channelNo;
                    }
                } catch (Exception ex) {
                }
                if (!TextUtils.isEmpty(fmt)) {
                    streamFlagQVGA = streamFlagQVGA + "_" + fmt;
                }
                CLStreamSession retQVGA = streamBuffer.getExist(streamFlagQVGA);
                if (retQVGA != null) {
                    CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer from streamBuffer " + streamFlagQVGA);
                    CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer ip : " + ip + " port" + port);
                    count++;
                    retQVGA.updateRelayIPAndPort(ip, port);
                }

                if (count == 0) {
                    CLLog.d(TAG, "updateRelayIPAndPort skips because tcpbuffer does not exist yet:" + srcId);
                }
            }
        } else {
            CLLog.d(TAG, "updateRelayIPAndPort streamBuffer is null");
        }
    }
}
