/*
 * Provides the no-op LogonSession that LogonSessionProxy caches when reflective loading of the
 * real implementation fails, so callers still receive a non-null object. It is a lazily built
 * singleton. Callers get failure values instead of exceptions: HolePunchManager, for example,
 * receives handle 0 from createSession and skips sending.
 */
package com.v3.clsdk.session;

import android.content.Context;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;

/**
 * Fallback used when the real implementation cannot be loaded. Every method does nothing: ints and
 * longs return -1 (createSession returns 0), objects return null, and booleans return false.
 */
public class LogonSessionHolder implements LogonSession {
    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile LogonSession instance = null;
    private static String TAG = "LogonSessionHolder";

    /**
     * Private, so the single instance can only come from getInstance.
     */
    private LogonSessionHolder(){
        CLLog.d(TAG, "construct init<>");
    }

    public static LogonSession getInstance() {
        if (instance == null) {
            // Locks on the interface's Class object, not on this class, so it shares that lock
            // with any other code that synchronizes on LogonSession.class.
            synchronized (LogonSession.class) {
                if (instance == null) {
                    instance = new LogonSessionHolder();
                }
            }
        }
        return instance;
    }


    @Override
    public int bindGateway(String deviceId, String token) {
        return -1;
    }

    @Override
    public IXmppResponse captureDeviceLog(String deviceId, int timeDuration) {
        return null;
    }

    @Override
    public void connect(String address, String accountId, String resource, String tUsername, String tPassword) {

    }
    @Override
    public void init(Context context, LogonParam logonParam, P2PWrapperCallback p2PWrapperCallback) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public boolean isFriendFullResouceId(String fullId) {
        return false;
    }

    @Override
    public boolean isValidFullResourceId(String fullId) {
        return false;
    }

    @Override
    public long createSession(String resourceId) {
        // 0 is the handle value that callers check for a session that was not created.
        return 0;
    }

    @Override
    public void destroySession(long handle) {

    }

    @Override
    public void setLogLevel(int level) {

    }

    @Override
    public int wakeupDevice(String deviceId, int channelNo) {
        return -1;
    }

    @Override
    public int setDevicePTZAutoCruise(String deviceId, boolean bEnable) {
        return -1;
    }

    @Override
    public int setDevicePTZAutoCruisePos(String deviceId, List<PtzPositionInfo> postList) {
        return -1;
    }

    @Override
    public IXmppResponse setDeviceSelfDef(String deviceId, Object object) {
        return null;
    }
    @Override
    public int getSDCardInfo(String deviceId, SDCardInfo.SDCardUsage sdCardUsage) {
        return -1;
    }

    @Override
    public String getDeviceLiveCount(String deviceId) {
        return null;
    }

    @Override
    public int setDeviceSnapshot(String deviceId, String deviceSid, int channel, int period, boolean bEnable) {
        return -1;
    }

    @Override
    public int setDeviceAcoustoOptic(String deviceId, int type) {
        return -1;
    }

    @Override
    public String getWifiStrength(String deviceId) {
        return null;
    }

    @Override
    public int[] getPtzPosition(String deviceId) {
        return new int[1];
    }

    @Override
    public String getServerHost() {
        return null;
    }

    @Override
    public int getServerPort() {
        return -1;
    }


    @Override
    public int formatSDCard(String deviceId) {
        return -1;
    }

    @Override
    public P2PWrapper getP2pWrapper() {
        return null;
    }

    @Override
    public int setDeviceAlarm(String deviceId, int bEnable) {
        return -1;
    }

    @Override
    public int setPtzPosition(String deviceId, CLXPTZType clxptzType, int step, int[] param) {
        return -1;
    }

    @Override
    public long get4GSignalStrength(String deviceId) {
        return -1;
    }

    @Override
    public long get4GSIMFlowBytesCurMonth(String deviceId) {
        return -1;
    }

    @Override
    public int startCameraUpdate(String deviceId, String downLoadUrl, int iUpgradeControl, String md5, String fileName, int length) {
        return -1;
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String deviceId) {
        return null;
    }

    @Override
    public String parseResourceId(String fullId) {
        return null;
    }

    @Override
    public int getP2pConnectType(String deviceId) {
        return -1;
    }

    @Override
    public int setCameraWiFiInfo(String deviceId, CLXDeviceWifiInfo clxDeviceWifiInfo) {
        return -1;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getDoorbellPowerStatus(String deviceId) {
        return null;
    }

    @Override
    public void setDeviceCall(String deviceId, boolean bEnable) {

    }

    @Override
    public void setNetworkStatus(boolean bActive) {

    }

    @Override
    public void updateRelayIPAndPort(String ip, int port) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void reconnect() {

    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public long getHandle() {
        return -1;
    }

    @Override
    public int sendData(byte[] data) {
        return -1;
    }

    @Override
    public boolean sendData(long session, byte[] data, int type, boolean reliable) {
        return false;
    }

    @Override
    public IXmppResponse sendMessageTo(String deviceId, int serviceType, int messageType, Object data) {
        return null;
    }

    @Override
    public int sendMessage(CLXMsgParam msg,IXmppRequest request) {
        return -1;
    }

    @Override
    public int gbPTZCtrl(String deviceid,int iCmdId, int iSpeed, String channelId){
        return -1;
    }

    @Override
    public int gbMediaCtrl(String deviceid,double dScale,String channelId){
        return -1;
    }
    @Override
    public int gbSendStartPlay(String deviceid,String channelId){
        return -1;
    }
}
