/*
 * Manages one camera's live stream and two-way audio over either a peer-to-peer link or a TCP
 * relay, chosen once in the constructor, and starts live preview right away. Events from the
 * native TCP buffer arrive on mTcpBufferCallback and are passed to the current
 * FullRelayProxyCallback. The latest audio-talk result is cached so that starting talk can report
 * it again. Microphone audio is captured by an AudioTalker whose buffer is attached to the stream
 * wrapper, and captured frames can also go to an AudioDataCallback. In P2P mode, camera messages
 * from P2pManager supply the camera's start-playing time. uninit must be the last call, because it
 * leaves mBufWrapper null.
 */
package com.v2.clsdk.fullrelay;

import android.content.Context;

import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.CameraMessageInfo;
import com.v2.clsdk.p2p.OnCameraMessageListener;
import com.v2.clsdk.p2p.P2pManager;
import com.v2.clsdk.utils.PathUtils;

public class FullRelayProxy {
    private static final String TAG = "FULLRELAYPROXY";

    public interface AudioDataCallback {
        void HandleAudioBufferCB(byte[] data, int startTime, int type, int result);
    }

    public interface FullRelayProxyCallback {
        int MessageType_LowDownstream = 2;
        int MessageType_LowUpstream = 3;
        int MessageType_InvalidToken = 7;
        int MessageType_ShareCancelled = 11;
        int MessageType_SDCard_Playback_Busy = 12;
        int MessageType_Timeline_Starttime = 13;
        int MessageType_SDCard_Plug = 14;

        int AudioTalkStatus_Connecting = 0;
        int AudioTalkStatus_Idle = 1;
        int AudioTalkStatus_Busy = 2;

        void onMessage(final int type, final int value);

        void onCommon(String type);

        void onAudioTalkStatusChanged(final int status);
    }

    /**
     * The format call puts 8*1000 = 8000 into samplerate, so the URL describes 8000 Hz, mono,
     * 16-bit audio.
     */
    private static final String mqttAudioUrl = String.format("mqtt://mediatype=audio&audiotype=925970785&samplerate=%s&channel=1&bitspersample=16", 8*1000);

    private TcpBufferManager.ITcpBufferWrapper mBufWrapper;
    private AudioTalker mAudioTalker;
    private FullRelayProxyCallback callback;
    private AudioDataCallback dataCallback;

    private CameraInfo mCameraInfo;
    private boolean isViaP2p;
    /**
     * Starts at 0, the value of AudioTalkStatus_Connecting, so starting talk before any
     * HandleTCPBufferCB report tells the callback it is connecting.
     */
    private int currentCallbackResult = 0;
    /**
     * Written only by P2P camera messages, so it stays 0 until one arrives.
     */
    private long p2pStartPlayingTime = 0;

    public static String getMqttAudioUrl() {
        return mqttAudioUrl;
    }

    public FullRelayProxy(Context c, CameraInfo cameraInfo, boolean useMultiChannels) {
        mCameraInfo = cameraInfo;
        // A camera that does not allow full relay goes through P2P; otherwise the multi-channel
        // flag picks between the two TCP proxies.
        isViaP2p = !cameraInfo.allowFullRelay();
        CLLog.d(TAG, String.format("Create full relay proxy, srcId=[%s], id=[%s], p2p=[%s]", mCameraInfo.getSrcId(), mCameraInfo.getDvrStatus(), isViaP2p));
        if (isViaP2p) {
            // The listener is added only in P2P mode, but uninit removes it in every mode.
            P2pManager.getInstance().addMessageListener(cameraMessageListener);
            mBufWrapper = TcpBufferManager.getP2pProxy(c, mCameraInfo);
        } else if (useMultiChannels) {
            mBufWrapper = TcpBufferManager.getTcpProxyForMultiChannels(c, mCameraInfo);
        } else {
            mBufWrapper = TcpBufferManager.getTcpProxy(c, mCameraInfo);
        }
        mBufWrapper.startLivePreview();
    }

    /**
     * Ignores other message types, other cameras and non-CameraMessageInfo data. String.valueOf
     * lets both numeric and text values parse, so a value of "1500" gives 1500L. If parsing fails,
     * the previous time is kept.
     */
    private void handleCameraMessage(OnCameraMessageListener.MessageType type, Object data) {
        if (type == OnCameraMessageListener.MessageType.CameraMessage && CameraMessageInfo.class.isInstance(data)) {
            CameraMessageInfo msg = (CameraMessageInfo)data;
            // message type 1819 carries the p2p start playing time of this camera
            if (mCameraInfo.getSrcId().equalsIgnoreCase(msg.getSrcId()) && msg.getType() == 1819) {
                try {
                    p2pStartPlayingTime = Long.parseLong(String.valueOf(msg.getValue()));
                } catch (NumberFormatException e) {
                    CLLog.d(TAG, String.format("Can not parse p2p start time: msg=[%s]", e.getMessage()));
                }
            }
        }
    }

    public String formatPlayUrl() {
        return mBufWrapper.formatPlayUrl();
    }

    public long getAudioTalkerDecibel() {
        if (mAudioTalker == null) {
            return 0;
        }
        return mAudioTalker.getDecibel();
    }

    /**
     * Returns the cached P2P start time in P2P mode, which is 0 before any message. After uninit
     * in relay mode it returns -1, and otherwise the wrapper's value.
     */
    public long getCameraRealTime() {
        if (isViaP2p) {
            return p2pStartPlayingTime;
        }
        if (mBufWrapper == null) {
            return -1;
        }
        return mBufWrapper.getCameraRealTime();
    }

    public boolean isViaP2p() {
        return isViaP2p;
    }

    public void removeCallback() {
        callback = null;
    }

    /**
     * The TCP callback is registered only when the callback instance changes, so passing the same
     * one again does nothing. removeCallback leaves that registration in place, and events are
     * then dropped by the null checks.
     */
    public void setCallback(final FullRelayProxyCallback c) {
        if (callback != c) {
            callback = c;
            mBufWrapper.SetTCPBufferCB(mTcpBufferCallback);
        }
    }

    public void startAudioTalker(final long lockPtr) {
        startAudioTalker(lockPtr, null);
    }

    /**
     * The AudioTalker is created and initialised once, then reused on each start after
     * stopAudioTalker. A null c keeps the earlier dataCallback. The cached status is reported
     * before the TCP callback is registered and the talker's buffer is attached to the stream.
     */
    public void startAudioTalker(final long lockPtr, final AudioDataCallback c) {
        CLLog.d(TAG, "startAudioTalker enter");
        if (mBufWrapper == null) {
            CLLog.d(TAG, "mTcpBufferProxy == null, please init first");
        } else {
            if (mAudioTalker == null) {
                mAudioTalker = new AudioTalker();
                mAudioTalker.init(mCameraInfo.getAudioFormat(), PathUtils.getDirectory() + "ArcPlugin.ini");
            }
            if (c != null) {
                dataCallback = c;
                mAudioTalker.setBufferCallback(audioTalkCallback);
            }
            mAudioTalker.start(lockPtr);
            CLLog.d(TAG, "add audio buffer");
            if (callback != null) {
                callback.onAudioTalkStatusChanged(currentCallbackResult);
            }
            mBufWrapper.SetTCPBufferCB(mTcpBufferCallback);
            mBufWrapper.addAudioBuf(mAudioTalker.getAudioBuffer());
        }
        CLLog.d(TAG, "startAudioTalker leave");
    }

    public void stopAudioTalker() {
        CLLog.d(TAG, "stopAudioTalker enter");
        if (mAudioTalker != null) {
            // The buffer is detached from the stream before the talker stops, and the talker is
            // kept for a later start.
            mBufWrapper.removeAudioBuf();
            mAudioTalker.stop();
            CLLog.d(TAG, "mAudioTalker stopped");
        } else {
            CLLog.d(TAG, "mAudioTalker == null");
        }
        CLLog.d(TAG, "stopAudioTalker leave");
    }

    public void uninit() {
        CLLog.d(TAG, "uninit enter");
        // Order matters: talk stops and the talker is released before preview stops and the
        // wrapper closes. Nulling the wrapper afterwards makes later calls that use it fail.
        P2pManager.getInstance().removeMessageListener(cameraMessageListener);
        stopAudioTalker();
        if (mAudioTalker != null) {
            mAudioTalker.release();
            mAudioTalker = null;
        }
        mBufWrapper.stopLivePreview();
        mBufWrapper.close(false);
        mBufWrapper = null;
        CLLog.d(TAG, "uninit leave");
    }

    private TCPBufferCallback mTcpBufferCallback = new TCPBufferCallback() {

        @Override
        public void HandleTCPBufferCBUserData(final int handle, final long lSize) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBUserData, type=[%s], code=[%s] ", handle, lSize));
        }

        @Override
        public void HandleTCPBufferCBType(final int handle, final int lPTS, final String szEventId) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBTypeUserData, type=[%s], code=[%s], srcId=[%s]", handle, lPTS, szEventId));
            // The native handle and lPTS are passed on as the message type and value.
            if (callback != null) {
                callback.onMessage(handle, lPTS);
            }
        }

        @Override
        public void HandleTCPBufferCBCommon(final String type) {
            CLLog.d(TAG, String.format("HandleTCPBufferCBCommon, type=[%s]", type));
            if (callback != null) {
                callback.onCommon(type);
            }
        }

        @Override
        public void HandleTCPBufferCB(final int result, final String url) {
            CLLog.d(TAG, "HandleTCPBufferCB result: " + result);
            // Cached so that the next startAudioTalker can report the same status.
            currentCallbackResult = result;
            if (callback != null) {
                callback.onAudioTalkStatusChanged(currentCallbackResult);
            }
        }
    };

    private AudioBufferCallback audioTalkCallback = new AudioBufferCallback() {
        @Override
        public void HandleAudioBufferCB(final byte[] buffer, final int start, final int duration, final int type) {
            // Logs only frames whose start is a multiple of 1000: 2000 is logged, 2040 is not.
            if (start % 1000 == 0) {
                CLLog.d(TAG, String.format("Rec AudioBuffer data len:%s, start:%d, duration:%d, type: %d", buffer.length, start, duration, type));
            }
            if (dataCallback != null) {
                dataCallback.HandleAudioBufferCB(buffer, start, duration, type);
            }
        }
    };

    /**
     * Online and offline events are ignored; only camera messages matter here.
     */
    private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String srcId) {

        }

        @Override
        public void onCameraOffline(String srcId) {

        }

        @Override
        public void onCameraMessage(MessageType type, Object data) {
            handleCameraMessage(type, data);
        }
    };
}
