/*
 * Wraps a P2P connection handle in a TCPBufferProxy buffer and exposes it as a CLStreamSession
 * that reports itself as old-P2P. The constructor turns the given connection handle into a buffer
 * handle and registers a camera message listener that records the camera's start time;
 * releaseBuffer undoes both. Buffer calls (audio, timeline queries, release) are synchronized on
 * the session and check that the proxy and handle are still set. Most command and streaming
 * methods return a fixed value or do nothing here.
 */
package com.v3.clsdk.session;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.model.CLXMsgParam;
import com.v2.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.Map;

public class P2PSession implements CLStreamSession {

    private static final String TAG = "P2PSession";
    private String fullPeerId;
    private String srcId;
    private long handle;
    private TCPBufferProxy bufferProxy;
    /**
     * When set, uninit hands the buffer release to this object's post instead of running it
     * directly.
     */
    private StreamSessionBuffer sessionBuffer = null ;
    /**
     * Stays -1 until the camera reports its start time, and getCameraTime returns it.
     */
    private long startTime = -1;
    /**
     * Handles only CameraMessage events whose data is a CameraMessageInfo with a source id equal
     * to this session's srcId, ignoring case. Among those, type 1819 carries the start time as its
     * value.
     */
    private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraMessage(MessageType type, Object data, Map<String, String> extraInfo) {
            if (type == MessageType.CameraMessage && CameraMessageInfo.class.isInstance(data)) {
                CameraMessageInfo messageInfo = (CameraMessageInfo) data;

                if (!getSrcId().equalsIgnoreCase(messageInfo.getSrcId())) {
                    CLLog.d(TAG, String.format("SrcId:%s, doesn't match %s)", getSrcId(), messageInfo.getSrcId()));
                    return;
                }

                if (messageInfo.getType() == 1819) {
                    try {
                        // The value is turned into text and parsed, so any value whose text is a
                        // whole number works. Text that does not parse is logged, and the previous
                        // startTime stays.
                        P2PSession.this.startTime = Long.parseLong(String.valueOf(messageInfo.getValue()));
                        CLLog.d(TAG, String.format("Receive camera p2p start time: [%s]", messageInfo.getValue()));
                    } catch (NumberFormatException e) {
                        CLLog.d(TAG, String.format("Can not parse p2p start time: msg=[%s]",
                                e.getMessage()));
                    }
                }
            }
        }

        @Override
        public void onCameraOnline(String srcId, String peerId, Object o) {

        }

        @Override
        public void onCameraOffline(String srcId, String peerId, Object o) {

        }
    };



    /**
     * channelId becomes srcId, the id that camera messages are matched against; resourceId becomes
     * the peer id passed to buffer calls. The stored handle is the one returned by the buffer
     * init, not the connection handle passed in. Native logging is switched on only when the SDK
     * log level is above 0.
     */
    public P2PSession(long handle, String channelId,String resourceId) {
        this.srcId = channelId;
        this.fullPeerId = resourceId;
        this.bufferProxy = new TCPBufferProxy();
        this.handle = bufferProxy.AM_P2P_Buffer_Init(handle, 0);
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);
        CLMessageManager.getInstance().addMessageListener(cameraMessageListener);
        CLLog.d(TAG, "add cameraMessageListener");
    }
    /**
     * Removes the listener on every call, but runs the native uninit only while isValid holds. The
     * handle is cleared first and the saved copy is passed to the native call. Returns the native
     * result, or -1 when the buffer was already released, so a second call returns -1.
     */
    private synchronized int releaseBuffer(){
        int ret = -1;
        CLMessageManager.getInstance().removeMessageListener(cameraMessageListener);
        CLLog.d(TAG, String.format("Uninit start srcId=[%s], channel=[%s], handle=[%s], session=[%s]", srcId,
                "OldP2P", this.handle, this));
        if (isValid()) {
            long old = this.handle;
            this.handle = 0L;
            ret = this.bufferProxy.AM_P2P_Buffer_Uninit(old);
            this.bufferProxy = null;
        }
        CLLog.d(TAG, String.format("Uninit end, ret=[%s], srcId=[%s], channel=[%s],  session=[%s]", ret, srcId,
                "OldP2P", this));
        return ret;
    }

    @Override
    public synchronized void addAudioBuf(long audioBuffer) {
        // After release the proxy is null, so the call is skipped.
        if (this.bufferProxy != null) {
            this.bufferProxy.AM_P2P_Buffer_Add_AudioBuffer(this.handle, audioBuffer, getFullPeerId());
        }
    }

    @Override
    public void connect(String address, String accountId, String resource, String tUsername, String tPassword) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public int formatSDCard(String deviceId) {
        return 0;
    }

    @Override
    public long getCameraTime() {
        return startTime;
    }

    @Override
    public String getDeviceLiveCount(String deviceId) {
        return null;
    }

    @Override
    public String getFullPeerId() {
        return fullPeerId;
    }

    @Override
    public long getHandle() {
        return handle;
    }

    @Override
    public int[] getPtzPosition(String deviceId) {
        return new int[0];
    }

    @Override
    public int getSDCardInfo(String deviceId , SDCardInfo.SDCardUsage usage) {
        return 0;
    }

    @Override
    public int getSDCardInfo(SDCardInfo.SDCardUsage type, String deviceId) {
        return -1;
    }

    @Override
    public synchronized int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam in , TimelineDef.OutTimeLineParam out , String deviceId) {
        CLLog.d(TAG,"getTimeLineSectionList via p2p");
        // Returns -1 once released; otherwise it returns the native result, with the full peer id
        // as the target.
        if (!isValid()) {
            return -1;
        }
        return bufferProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle, getFullPeerId(), true, in, out,deviceId);
    }

    @Override
    public synchronized int getSDCardTimelineEventList(TimelineDef.InTimeLineParam in , TimelineDef.OutTimeLineParam out , String deviceId) {
        if (!isValid()) {
            return -1;
        }
        return bufferProxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle, getFullPeerId(), true, in, out,deviceId);
    }

    @Override
    public String getSDKVersion() {
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    @Override
    public String getServerHost() {
        return null;
    }

    @Override
    public int getServerPort() {
        return 0;
    }

    @Override
    public int getSessionFeature() {
        return 2;
    }

    @Override
    public String getSrcId() {
        return srcId;
    }

    @Override
    public byte[] getThumbnail(int reqId, int type, String deviceId) {
        return new byte[0];
    }

    /**
     * releaseBuffer clears both fields, so this stays false after release.
     */
    @Override
    public boolean isValid() {
        return bufferProxy != null && handle != 0;
    }

    @Override
    public boolean isViaNewP2P() {
        return false;
    }

    @Override
    public boolean isViaOldP2P() {
        return true;
    }

    @Override
    public void preSetupP2PChannel(String reqId) {
        CLLog.i(TAG,"preSetupP2PChannel via p2pSession, it may be a mistake call");
    }

    @Override
    public void releaseThumbnail(byte[] data) {

    }

    @Override
    public synchronized void removeAudioBuf() {
        if (this.bufferProxy != null) {
            this.bufferProxy.AM_P2P_Buffer_Remove_AudioBuffer(this.handle);
        }
    }

    @Override
    public int sendMessage(CLXMsgParam msg, IXmppRequest request) {
        return 0;
    }

    public int sendMessage(String msg, String from, int startType, boolean needResponse, int xmpProtocal) {
        return -1;
    }

    @Override
    public IXmppResponse sendMessageTo(String deviceId, int serviceType, int messageType, Object data) {
        return null;
    }

    @Override
    public int setAntiflickerFrequency(String deviceId, int value) {
        return 0;
    }

    @Override
    public int setImageRotate(String deviceId, int value) {
        return 0;
    }

    /**
     * Native logging has only two levels: any level above 0 turns it on.
     */
    @Override
    public void setLogLevel(int level) {
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(level > 0 ? 1 : 0);
    }

    @Override
    public int setMotionSensitivity(String deviceId, int value) {
        return 0;
    }

    @Override
    public int setPirSensitivity(String deviceId, int value) {
        return 0;
    }

    @Override
    public int setPirStatus(String deviceId, int value) {
        return 0;
    }

    @Override
    public int setPtzPosition(String deviceId, CLXPTZType clxptzType, int step, int[] param) {
        return 0;
    }

    @Override
    public int setSDCardRecordDuration(String deviceId, int value) {
        return 0;
    }

    @Override
    public int setSDCardRecordMode(String deviceId, int value) {
        return 0;
    }

    @Override
    public void setSessionBuffer(StreamSessionBuffer buffer) {
        sessionBuffer = buffer;
    }

    @Override
    public void setStreamCallbackEnabled(boolean flag) {

    }

    @Override
    public void startFaceRegister(int step) {
        CLLog.i(TAG,String.format("start face register via p2p, step=[%s], it may be an api usage error",step));
    }

    @Override
    public void startLiveStream(int channel, long clientHandle, String channelType, String path) {

    }

    @Override
    public void startLiveStream(int channel, long clientHandle, String channelType, String path, int delayMs) {

    }

    @Override
    public void stopLiveStream() {

    }

    @Override
    public int stopSDCardSectionQuery() {
        return 0;
    }

    @Override
    public int switchLed(String deviceId, int value) {
        return 0;
    }

    /**
     * With a session buffer set, the release goes through that buffer's post, so it may run after
     * this method returns. Without one, the release runs at once on the calling thread.
     */
    @Override
    public void uninit() {
        if(sessionBuffer != null){
            sessionBuffer.post(new Runnable() {
                @Override
                public void run() {
                    releaseBuffer();
                }
            });
        } else {
            CLLog.d(TAG,"Uninit streamBuffer is null");
            releaseBuffer();
        }

    }

    @Override
    public void updateApModeParam(String deviceId, int port, String ssid, String password, String security) {
        CLLog.d(TAG,String.format("updateApModeParam of P2PSession %s, should be a mistake call",getSrcId()));
    }

    @Override
    public void updateRelayIPAndPort(String ip, int port) {
        CLLog.d(TAG,String.format("updateRelayIPAndPort of P2PSession %s, should be a mistake call",getSrcId()));
    }

}
