/*
 * Decides whether a device channel can use a direct punched P2P path, and queues hole-punch work
 * on a background thread. Channel status messages add "deviceid_channelno" keys to holeSessions,
 * and RTT messages store timed samples in rttMap under the same keys. containHoleSession answers
 * true only when a key is in both and its sample is recent and fast. The two preHolePunch calls
 * post messages to a shared handler thread, which either sends a hole-punch packet over the logon
 * session or asks a stream session to pre-set up its channel. init must run before posts take
 * effect, and uninit stops the thread and drops the singleton.
 */
package com.v3.clsdk.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.p2p.MessageDef;
import com.v3.clsdk.protocol.CLStreamSession;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HolePunchManager {

    /**
     * One round-trip sample for a channel. timestamp is the local wall-clock time in milliseconds
     * when the sample was stored, and meetRTT compares it with the current time.
     */
    public class RTTInfo {
        private String deviceId;
        private String channelId;
        private int rtt;
        private long timestamp;
        private int channelNo;

        public RTTInfo(String deviceId,int channelNo,String channelId, int rtt, long timestamp) {
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.rtt = rtt;
            this.timestamp = timestamp;
            this.channelNo = channelNo;
        }

        public String getChannelId() {
            return this.channelId;
        }

        public int getChannelNo() {
            return this.channelNo;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public int getRtt() {
            return this.rtt;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setRtt(int rtt) {
            this.rtt = rtt;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "RTTInfo{deviceId='" + this.deviceId + "', channelId='" + this.channelId + "', rtt=" + this.rtt + ", timestamp=" + this.timestamp + ", channelNo=" + this.channelNo + "}";
        }
    }

    private static final String STATUS_ONLINE = "1";
    private static final String TAG = "HolePunchManager";
    /**
     * Cap on the messages one handler instance processes, counted across both message kinds
     * together. init builds a new handler and so restarts the count.
     */
    private static final int MAX_HOLE_PUNCH_COUNT = 10;
    private static final int MSG_PRE_HOLE_PUNCH = 2;
    private static final int MSG_HOLE_PUNCH = 1;
    /**
     * In meetRTT a sample counts only while it is younger than this (60 000 ms).
     */
    private static final int RTT_TIMEOUT_MS = 60000;
    /**
     * A sample must be strictly below this value to count as fast enough.
     */
    private static final int MAX_RTT_MS = 100;
    private static volatile HolePunchManager instance = null;
    /**
     * The thread and handler are static, so every manager object shares them, including a new
     * instance created after uninit.
     */
    private static HandlerThread handlerThread = null;
    private static Handler handler = null;
    /**
     * Keys of channels reported online. The copy-on-write list lets other threads read it without
     * locking.
     */
    private List<String> holeSessions;
    private Map<String, RTTInfo> rttMap;

    /**
     * Creates a logon session to the device through LogonSessionProxy, then sends one hole-punch
     * message over the router's logon session as type 1 with the reliable flag set. Returns false
     * when no session handle was produced or when building or sending the message throws, because
     * both exceptions are only printed.
     */
    private boolean sendHolePunch(String deviceId){
        boolean bSuc = false;

        CLLog.i(TAG,String.format("HolePunch start oldP2P, %s is Logon online: %s", new Object[]{deviceId, Boolean.valueOf(CLMessageManager.getInstance().isCameraOnline(deviceId))}));

        long session = LogonSessionProxy.getInstance().createSession(deviceId);
        CLLog.i(TAG,"Session = " + session);

        try {

            MessageDef.HolePunchMessage message = new MessageDef.HolePunchMessage();
            byte[] content = message.getBytes();
            // A handle of 0 means no session was created.
            if (session != 0) {
                bSuc = CLSessionRouter.getInstance().getLogonSession().sendData(session, content, 1, true);
                CLLog.i(TAG, "Send message ret: " + bSuc);
            }
        } catch (UtilException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return bSuc;

    }


    public HolePunchManager() {
        this.rttMap = new ConcurrentHashMap();
        this.holeSessions = new CopyOnWriteArrayList();
    }

    /**
     * Double-checked lazy singleton. The volatile field makes the fully built object visible to
     * threads that skip the lock.
     */
    public static HolePunchManager getInstance() {
        if (instance == null) {
            synchronized (HolePunchManager.class) {
                if (instance == null) {
                    instance = new HolePunchManager();
                }
            }
        }
        return instance;
    }

    public void clearAllHoleSession() {
        this.holeSessions.clear();
    }

    /**
     * Removes the first matching key; a key that is not present leaves the list unchanged.
     */
    public void clearHoleSession(String key) {
        if (this.holeSessions.contains(key)) {
            this.holeSessions.remove(key);
        }
    }

    /**
     * Does nothing while handler is null (before init or after uninit), so the request is dropped,
     * not queued. The request id travels in the message Bundle under "reqid", where handleMessage
     * reads it back.
     */
    private void postPreSetup(CLStreamSession clStreamSession,String reqId){
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_PRE_HOLE_PUNCH, clStreamSession);
            Bundle bundle = new Bundle();
            bundle.putString("reqid",reqId);
            message.setData(bundle);

            handler.sendMessage(message);
        }
    }

    private void postHolePunch(String deviceId){
        if (handler != null) {
            Message message = handler.obtainMessage(MSG_HOLE_PUNCH, deviceId);
            handler.sendMessage(message);
        }
    }

    /**
     * The argument must be the same composite key used when storing, for example "cam1_0" for
     * device cam1 on channel 0. Neither the list nor the map holds the bare device id when the
     * message had a channel number of 0 or more.
     */
    public boolean containHoleSession(String deviceId) {
        return this.holeSessions.contains(deviceId) && meetRTT(deviceId);
    }

    /**
     * Returns null for an empty key or when no sample has been recorded for it.
     */
    public RTTInfo getRtt(String deviceId){
        if (!TextUtils.isEmpty(deviceId) && this.rttMap != null) {
            return this.rttMap.get(deviceId);
        }

        return null;
    }

    /**
     * Handles only a zero code with non-empty JSON. A missing "channelno" reads as 0, so the key
     * gets "_0", and a negative number leaves the bare device id: deviceid "cam1" with channelno 2
     * gives "cam1_2". Each message replaces the previous sample for its key and is stamped with
     * the current time. Malformed JSON is printed and ignored.
     */
    public void handleNewP2PChannelRTTMsg(int code, String jsonStr) {
        if (code == 0 && !TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String deviceId = jsonObject.optString("deviceid");
                String channelId = jsonObject.optString("channelId");
                int channelNo = jsonObject.optInt("channelno");
                int rtt = jsonObject.optInt("rtt");
                StringBuilder keyName = new StringBuilder();
                keyName.append(deviceId);
                if (channelNo >= 0) {
                    keyName.append("_");
                    keyName.append(channelNo);
                }
                // The key is empty only when deviceid is empty and channelno is negative. Such a
                // message is not stored.
                if (!TextUtils.isEmpty(keyName.toString())) {
                    this.rttMap.put(keyName.toString(), new RTTInfo(deviceId,channelNo, channelId, rtt, System.currentTimeMillis()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The code argument is not consulted. Only status "1" adds a key, built the same way as the
     * RTT keys. Other statuses remove nothing, so a key stays until clearHoleSession or
     * clearAllHoleSession.
     */
    public void handleNewP2PChannelStatusMsg(int code, String jsonData) {
        if (jsonData == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String deviceid = jsonObject.optString("deviceid");
            String status = jsonObject.optString("status");
            int channelNo = jsonObject.optInt("channelno");

            if (STATUS_ONLINE.equals(status)) {
                StringBuilder keyName = new StringBuilder();
                keyName.append(deviceid);
                if (channelNo >= 0) {
                    keyName.append("_");
                    keyName.append(channelNo);
                }

                // Skips keys already present, so each key appears once in the list.
                if (!this.holeSessions.contains(keyName.toString())) {
                    this.holeSessions.add(keyName.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Quits any previous thread first, so calling init twice leaves one thread running. Messages
     * still queued on the old thread are discarded by quit and are not moved to the new handler.
     */
    public void init() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("HolePunch");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            // Belongs to this handler object, so it counts messages only since the last init.
            private int messageCount = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HOLE_PUNCH /*1*/:
                        // msg.obj holds the device id posted by postHolePunch. After ten handled
                        // messages, further requests are dropped without sending.
                        if (this.messageCount < MAX_HOLE_PUNCH_COUNT && msg.obj != null) {
                            sendHolePunch(String.valueOf(msg.obj));
                            this.messageCount++;
                            return;
                        }
                        return;
                    case MSG_PRE_HOLE_PUNCH /*2*/:
                        // Counts toward the same cap as hole-punch messages. A missing Bundle
                        // leaves reqId null, and null is passed on to the session as is.
                        if (this.messageCount < MAX_HOLE_PUNCH_COUNT && msg.obj != null) {
                            CLStreamSession clStreamSession = (CLStreamSession) msg.obj;
                            Bundle bundle = msg.getData();
                            String reqId = null;
                            if(bundle != null)
                                reqId = bundle.getString("reqid");
                            clStreamSession.preSetupP2PChannel(reqId);
                            this.messageCount++;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Example: rtt 80 recorded 30 000 ms ago passes. rtt 100 fails the strict comparison, and rtt
     * 80 recorded 60 000 ms ago fails the age check.
     */
    public boolean meetRTT(String deviceId){
        if(!TextUtils.isEmpty(deviceId)){
            RTTInfo rttInfo = this.rttMap.get(deviceId);
            if(rttInfo != null && rttInfo.getRtt() < MAX_RTT_MS){
                if(System.currentTimeMillis() - rttInfo.getTimestamp() < RTT_TIMEOUT_MS){
                    return true;
                }
            }
        }
        return false;
    }

    public void preHolePunch(CLStreamSession clStreamSession,String reqId) {
        postPreSetup(clStreamSession,reqId);
    }

    /**
     * Posts only when CLMessageManager reports the camera online; otherwise nothing is queued.
     */
    public void preHolePunch(String deviceId) {
        if (CLMessageManager.getInstance().isCameraOnline(deviceId)) {
            postHolePunch(deviceId);
        }
    }

    /**
     * Pending messages are removed before the thread quits. The RTT map is cleared but the
     * hole-session list is not. Dropping instance makes the next getInstance build a fresh
     * manager, and posts are dropped until init runs again.
     */
    public void uninit() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        this.rttMap.clear();
        instance = null;
    }
}
