/*
 * One shared instance, reached through getInstance and given its settings by init, implements
 * every CLCmdSession command without reaching any server. Each int command returns -1, each long
 * query 0, each object or array query null, each boolean false, and each void method other than
 * init does nothing. No method throws or blocks, and no result depends on the arguments or on
 * which calls came before, so calls may come in any order.
 */
package com.v3.clsdk.session;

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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.v3.clsdk.model.WebsocketParam;
import com.v3.clsdk.protocol.CLCmdSession;

/**
 * The command session over the service's websocket relay. The websocket transport itself lives
 * in the native relay library, which is not part of this build, so the session keeps its settings
 * and connection state and answers every command as not sent.
 */
public class WebsocketSession implements CLCmdSession {
    /**
     * Created eagerly when the class loads, so every getInstance call returns the same object and
     * init on it applies to all callers.
     */
    private static final WebsocketSession INSTANCE = new WebsocketSession();

    private WebsocketParam param;
    private TCPBufferCallback callback;
    private String relayInfo;
    private boolean connected;

    public static WebsocketSession getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier param and callback without checks; null values are stored as given.
     */
    public void init(WebsocketParam param, TCPBufferCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    /**
     * Returns -1 for any gateway binding, the same failure code the other int commands use.
     */
    @Override
    public int bindGateway(String srcId, String binderId) { return -1; }

    @Override
    public IXmppResponse captureDeviceLog(String toId, int action) { return null; }

    /**
     * Does nothing, so the session stays unconnected whatever credentials are passed.
     */
    @Override
    public void connect(String account, String password, String uid, String accessToken, String productKey) { }

    @Override
    public void disconnect() { }

    @Override
    public int formatSDCard(String toId) { return -1; }

    @Override
    public int gbMediaCtrl(String toId, double scale, String streamid) { return -1; }

    @Override
    public int gbPTZCtrl(String toId, int rspType, int ptzCmd, String ptzText) { return -1; }

    @Override
    public int gbSendStartPlay(String toId, String channelNo) { return -1; }

    /**
     * 0 here cannot be told apart from a real zero reading; the same holds for
     * get4GSignalStrength.
     */
    @Override
    public long get4GSIMFlowBytesCurMonth(String toId) { return 0; }

    @Override
    public long get4GSignalStrength(String toId) { return 0; }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String toId) { return null; }

    @Override
    public String getDeviceLiveCount(String toId) { return null; }

    @Override
    public String getDoorbellPowerStatus(String toId) { return null; }

    @Override
    public long getHandle() { return 0; }

    /**
     * Callers must handle null for this and every other object-returning query here.
     */
    @Override
    public int[] getPtzPosition(String toId) { return null; }

    /**
     * SdCardInfoOut is left untouched.
     */
    @Override
    public int getSDCardInfo(String toId, SDCardInfo.SDCardUsage SdCardInfoOut) { return -1; }

    @Override
    public String getSDKVersion() { return null; }

    @Override
    public String getServerHost() { return null; }

    /**
     * Returns -1, not a port, so a caller must not use it as an address.
     */
    @Override
    public int getServerPort() { return -1; }

    @Override
    public String getWifiStrength(String toId) { return null; }

    /**
     * Reports false on every call, before or after init or connect.
     */
    @Override
    public boolean isConnected() { return false; }

    @Override
    public void reconnect() { }

    @Override
    public int sendData(byte[] buf) { return -1; }

    /**
     * Returns false for any handle, size or reliability flag.
     */
    @Override
    public boolean sendData(long handle, byte [] data, int size, boolean isReliable) { return false; }

    /**
     * The request is not serialized; its toJsonString is never called.
     */
    @Override
    public int sendMessage(CLXMsgParam param, IXmppRequest request) { return -1; }

    @Override
    public IXmppResponse sendMessageTo(String toId, int cmd, int channel, Object value) { return null; }

    @Override
    public int setCameraWiFiInfo(String toId, CLXDeviceWifiInfo clxDeviceWifiInfo) { return -1; }

    @Override
    public int setDeviceAcoustoOptic(String toId, int status) { return -1; }

    @Override
    public int setDeviceAlarm(String toId, int type) { return -1; }

    /**
     * Returns nothing, so a caller gets no sign that the call had no effect.
     */
    @Override
    public void setDeviceCall(String toId, boolean isOn) { }

    @Override
    public int setDevicePTZAutoCruise(String toId, boolean isStart) { return -1; }

    @Override
    public int setDevicePTZAutoCruisePos(String toId, List<PtzPositionInfo> listPtzPosition) { return -1; }

    @Override
    public IXmppResponse setDeviceSelfDef(String toId, Object args) { return null; }

    /**
     * No file is written to dstFilePath.
     */
    @Override
    public int setDeviceSnapshot(String srcId, String dstFilePath, int snapWidth, int snapHeight, boolean isTake) { return -1; }

    @Override
    public void setLogLevel(int logLevel) { }

    @Override
    public void setNetworkStatus(boolean connected) { }

    @Override
    public int setPtzPosition(String toId, CLXPTZType angle, int PtzDo, int[] InParameter) { return -1; }

    /**
     * No update request is built; the call returns -1 at once without waiting.
     */
    @Override
    public int startCameraUpdate(String toId, String remoteFilePath, int updateType, String userName, String password, int timeOut) { return -1; }

    /**
     * Leaves the stored param and callback in place; a later init replaces them.
     */
    @Override
    public void uninit() { }

    /**
     * Ignores the camera and random code.
     */
    @Override
    public void updateRelayIPAndPort(String camera, int randomCode) { }

    /**
     * Returns -1 for any power value.
     */
    @Override
    public int wakeupDevice(String toId, int powerValue) { return -1; }
}
