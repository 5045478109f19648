/*
 * Fans out relay events to registered callbacks. Each notify method forwards its arguments to
 * every FullRelayProxyCallback still reachable, and face-registration messages go to the one
 * RegisterFaceInfoCallback. All callbacks are held through WeakReference, so registering does not
 * keep a listener alive. A collected listener is skipped, and its empty reference stays in the
 * list until removeFullRelayCallback prunes it. Notifications run synchronously on the caller's
 * thread.
 */
package com.v3.clsdk;

import com.v2.clsdk.common.CLLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FullRelayProxy {
    /**
     * 设置类中音视频触发回调接口
     * 
     *
     */
    public interface AudioDataCallback {

        /**
         * 音视频操作回调
         */
        void HandleAudioBufferCB(byte[] data, int type, int timeStamp, int size);
    }

    /**
     * 全中维设备的一些消息通知
     * 
     *
     */
    public interface FullRelayProxyCallback {

        /**
         * Interface fields are implicitly public static final, so these int codes are constants
         * shared by implementers and callers.
         */
        public static final int AudioTalkStatus_Connecting = 0;

        public static final int AudioTalkStatus_Idle = 1;
        public static final int AudioTalkStatus_Busy = 2;

        public static final int MessageType_DeviceMessage = 21;

        public static final int MessageType_CurrentWatcherCount = 20;

        public static final int MessageType_NewP2P_Channel_RTT = 19;
        public static final int MessageType_NewP2P_Channel_Status = 18;
        public static final int MessageType_TCPBuffer_Log_Report = 17;
        /**
         * 超过支持接收数的客户端连接
         */
        public static final int MessageType_NewP2P_ReachMaxClientConnection = 16;
        public static final int MessageType_NewP2P_StartTime = 15;
        public static final int MessageType_SDCard_Plug = 14;
        public static final int MessageType_Timeline_Starttime = 13;
        public static final int MessageType_SDCard_Playback_Busy = 12;
        public static final int MessageType_ShareCancelled = 11;
        public static final int MessageType_InvalidToken = 7;
        public static final int MessageType_LowUpstream = 3;
        public static final int MessageType_LowDownstream = 2;

        void onAudioTalkStatusChanged(String sessionId, int status);

        void onCommon(String sessionId);

        void onMessage(int msgType, int cmd, String str, byte[] content);
    }

    public interface RegisterFaceInfoCallback {
        public void onMessage(String content);
    }

    /**
     * The instance is created when getInstance first touches InstanceHolder, and class
     * initialization makes this happen once even across threads.
     */
    static class InstanceHolder {

        static FullRelayProxy instance = new FullRelayProxy();

    }

    public static FullRelayProxy getInstance() {
        return InstanceHolder.instance;
    }
    
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so notify loops and the removal loop can run
     * while the list changes, and remove inside a for-each does not throw.
     */
    private List<WeakReference<FullRelayProxyCallback>> fullRelayCallbacks = new CopyOnWriteArrayList<>();
    private WeakReference<RegisterFaceInfoCallback> faceRegisterCallback;
    

    public void addFullRelayCallback(FullRelayProxyCallback callback) {
        boolean ex = false;

        // Duplicates are found by identity on the referent, so the same object is registered once
        // even if added again.
        for (WeakReference<FullRelayProxyCallback> cb : fullRelayCallbacks) {
            if (cb.get() == callback) {
                ex = true;
                break;
            }
        }

        if (!ex) {
            fullRelayCallbacks.add(new WeakReference<>(callback));
        }

    }
    
    private static final String TAG = "FULLRELAYPROXY";
    
    public void notifyAudioTalkStatusChanged(String sessionId, int status) {
        for (WeakReference<FullRelayProxyCallback> callback : fullRelayCallbacks) {
            // get() is called once and the result kept, so the referent cannot vanish between
            // the check and the call.
            FullRelayProxyCallback cb = callback.get();
            if (cb != null) {
                cb.onAudioTalkStatusChanged(sessionId, status);
            }
        }
    }
    
    public void notifyFaceRgisterMessage(String content) {
        if (faceRegisterCallback != null) {
            RegisterFaceInfoCallback callback = faceRegisterCallback
                    .get();
            if (callback != null) {
                callback.onMessage(content);
            }

        }
    }

    public void notifyTCPBufferCommonMsg(String sessionId) {
        for (WeakReference<FullRelayProxyCallback> callback : fullRelayCallbacks) {
            FullRelayProxyCallback cb = callback.get();
            if (cb != null) {
                cb.onCommon(sessionId);
            }
        }
    }

    public void notifyTCPBufferTypeMsg(int msgType, int cmd, String str, byte[] content) {

        // Counts callbacks whose referent is still alive; the log compares that with the list
        // size, which also includes cleared references not yet pruned.
        int notNullCounter = 0;
        for (WeakReference<FullRelayProxyCallback> callback : fullRelayCallbacks) {
            FullRelayProxyCallback cb = callback.get();
            if (cb != null) {
                notNullCounter++;
                cb.onMessage(msgType, cmd, str, content);
            }
        }
        CLLog.d(TAG, String.format("not null callback count %s in total:%s:",
                notNullCounter, fullRelayCallbacks.size()));
    }
    
    /**
     * This is the only way to clear the face callback, since setFaceRegisterCallback ignores null.
     */
    public void removeFaceRegisterCallback(){
        faceRegisterCallback = null;
    }

    public void removeFullRelayCallback(FullRelayProxyCallback callback) {

        for (WeakReference<FullRelayProxyCallback> cb : fullRelayCallbacks) {
            // Besides the given callback, every entry whose referent was collected is removed too,
            // so each call also prunes the list.
            if (cb.get() == callback || cb.get() == null) {
                fullRelayCallbacks.remove(cb);
            }
        }

    }

    public void setFaceRegisterCallback(RegisterFaceInfoCallback callback) {
        if (callback != null) {
            // A non-null callback replaces any previous one; only one face callback is held at a
            // time.
            faceRegisterCallback = new WeakReference<FullRelayProxy.RegisterFaceInfoCallback>(
                    callback);
        }
    }
}
