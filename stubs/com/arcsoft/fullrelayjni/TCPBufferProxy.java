/*
 * Keeps relay sessions in a static map shared by every instance, keyed by handles counted up from
 * 0x5000 (the first is 0x5001), so AM_Tcp_Buffer_Create must come before the playback, relay and
 * SD card calls on a handle, which otherwise do nothing or give -1. Starting playback sends the
 * relay request only when a callback was set with SetTCPBufferCB and the session has no relay yet,
 * and it sends the request on a new thread. AM_Tcp_Buffer_Update_Relay_Address stores a plain host
 * as host:port, or reads a JSON envelope whose sdkCode is 0 and whose sdkData names a non-empty
 * relayhost; any other envelope leaves the relay unset. Both SD card query overloads post the
 * session's token and device id, then fill the total and free sizes from the first card in the
 * answer. Most other calls do nothing and return 0, -1 or null.
 */
package com.arcsoft.fullrelayjni;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.TCPBufferProxy (a device/renderer-side .so that cannot be had here);
 * it loads no library and moves no video. It keeps each relay session it makes (a handle per camera stream); a
 * session started asks the SDK for its relay (the library's callback, code 1, as the real one does), and keeps
 * the relay the SDK hands back. It asks a session's camera for its SD card (querySDCard).
 */
public class TCPBufferProxy {
    /** A relay session to one camera stream. */
    public static final class Stream {
        public final String deviceId;
        public final String streamChannel;
        public final int channelNo;
        final TCPBufferConfig config;
        /** The relay the service assigned ("host:port"), once the SDK has handed it on. */
        public volatile String relay;
        public volatile boolean playing;
        public volatile long startTime;

        Stream(TCPBufferConfig config) {
            this.config = config;
            this.deviceId = config.srcId;
            this.streamChannel = config.streamChannel;
            this.channelNo = config.channelno;
        }
    }

    /** The sessions made and not destroyed, by handle. */
    public static final Map<Long, Stream> STREAMS = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(0x5000);
    private static volatile TCPBufferCallback callback;

    public static String AM_Tcp_Buffer_Get_Version() { return ""; }
    public long AM_P2P_Buffer_Init(long p2pHandle, int arg1) { return 0; }
    public static void SetTCPBufferCB(com.arcsoft.fullrelayjni.TCPBufferCallback tcpBufferCallback) { callback = tcpBufferCallback; }
    public int AM_P2P_Buffer_Uninit(long handle) { return 0; }
    public void AM_Tcp_Buffer_Set_Printlog(boolean enable) {  }
    public void AM_P2P_Buffer_Add_AudioBuffer(long handle, long audioBuffer, String fullPeerId) {  }
    public void AM_P2P_Buffer_Remove_AudioBuffer(long handle) {  }
    public void AM_Tcp_Buffer_StartFaceRegister(long handle, String arg1, int step, int arg3, int arg4) {  }
    public void AM_Tcp_Buffer_Set_Callback(long handle, boolean enable) {  }
    public int AM_Tcp_Buffer_Uninit(long handle) { return 0; }
    public void AM_Tcp_Buffer_Add_Audiobuffer(long handle, long audioBuffer) {  }
    public long AM_Tcp_Buffer_Get_IPCameTime(long handle) { return 0; }
    public byte[] AM_Tcp_Buffer_Get_EventThumbnail(long handle, String fileName) { return null; }
    public int AM_Tcp_Buffer_Query_SDCardInfo(long handle, com.arcsoft.fullrelayjni.SDCardInfo.SDCardUsage usage, String arg2) { return querySDCard(handle, usage); }
    public void AM_Tcp_Buffer_Relase_Thumbnail(long handle, byte[] thumbnail) {  }
    public void AM_Tcp_Buffer_Remove_Audiobuffer(long handle) {  }
    public void AM_Tcp_Buffer_SDCardPlayback(long handle, boolean start) {  }
    public int AM_Tcp_Buffer_Uninstall_SDCard(long handle, Object arg1) { return 0; }
    public static void AM_Tcp_Buffer_Set_Loglevel(int level) {  }
    public int AM_Tcp_Buffer_Destroy(long handle) { return STREAMS.remove(handle) != null ? 0 : -1; }

    /** Starts (or stops) a session's stream; one with no relay yet asks for it, as the library does. */
    public void AM_Tcp_Buffer_Start_Playback(long handle, boolean start, long startTime, int channelMode, String inStartTime, String inStopTime) {
        Stream stream = STREAMS.get(handle);
        if (stream == null) {
            return;
        }
        stream.playing = start;
        stream.startTime = startTime;
        TCPBufferCallback cb = callback;
        if (start && stream.relay == null && cb != null) {
            JSONObject ask = new JSONObject();
            try {
                ask.put("deviceid", stream.deviceId);
                ask.put("streamname", stream.config.shareid);
                ask.put("channelname", stream.streamChannel);
                ask.put("shareid", stream.config.shareid);
                ask.put("channelno", String.valueOf(stream.channelNo));
                ask.put("token", stream.config.token);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            new Thread(() -> cb.HandleTCPBufferCBInternal(1, ask.toString()), "relay-" + handle).start();
        }
    }
    public void AM_Tcp_Buffer_Start_Playback_Speed(long handle, boolean start, long startTime, int channelMode, String inStartTime, String inStopTime, int downloadSpeed) {  }
    public static int AM_Tcp_Buffer_Init(com.arcsoft.fullrelayjni.TCPBufferInit init) { return 0; }
    public static int AM_Tcp_Buffer_Uninit() { return 0; }
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String destId, String msg, boolean reliable, int timeout, boolean boost, int session, int channel, boolean arg8, int arg9, String arg10, String reqId, int type) { return 0; }
    /** The relay the SDK hands on: the service's answer in the SDK's envelope ({sdkCode, sdkData}), or a host. */
    public void AM_Tcp_Buffer_Update_Relay_Address(long handle, String relayAddress, int relayPort) {
        Stream stream = STREAMS.get(handle);
        if (stream == null || relayAddress == null) {
            return;
        }
        try {
            JSONObject envelope = relayAddress.startsWith("{") ? new JSONObject(relayAddress) : null;
            JSONObject relay = envelope != null && envelope.optInt("sdkCode", -1) == 0
                    ? new JSONObject(envelope.optString("sdkData", "{}")) : null;
            if (envelope == null) {
                stream.relay = relayAddress + ":" + relayPort;
            } else if (relay != null && !relay.optString("relayhost").isEmpty()) {
                stream.relay = relay.optString("relayhost") + ":" + relay.optInt("relayport");
            }
        } catch (org.json.JSONException e) {
            // not an answer the library reads: the session keeps no relay
        }
    }
    public int AM_Tcp_Buffer_Update_APMode_Param(long handle, com.arcsoft.fullrelayjni.APModeParam apParam) { return 0; }
    public void AM_Tcp_Buffer_Pre_Setup_P2P_Channel(long handle, String reqId) {  }
    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int width, int height, Object arg3, String path) { return null; }
    public int AM_Tcp_Buffer_Query_SDCardInfo(long handle, com.arcsoft.fullrelayjni.SDCardInfo.SDCardUsage usage, String arg2, String type) { return querySDCard(handle, usage); }

    /**
     * Asks the session's camera for its SD card (the storage request, 0x9000) through the relay stand-in at
     * http://camera.example/relay/query, and fills the usage from its answer ([{total, remain}]): 0, or -1 with no card
     * or no answer.
     */
    private static int querySDCard(long handle, SDCardInfo.SDCardUsage usage) {
        Stream stream = STREAMS.get(handle);
        if (stream == null) {
            return -1;
        }
        try {
            JSONObject content = new JSONObject().put("request", 0x9000).put("subRequest", -1);
            JSONObject body = new JSONObject().put("token", stream.config.token).put("deviceid", stream.deviceId)
                    .put("msg", new JSONObject().put("session", 0).put("msgContent", content).toString());
            HttpURLConnection connection = (HttpURLConnection) new URL("http://camera.example/relay/query").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return -1;
            }
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("msgContent");
            }
            if (answer.optInt("response", -1) != 0) {
                return -1;
            }
            JSONObject card = new JSONArray(answer.getJSONObject("responseParams").getString("value")).getJSONObject(0);
            usage.totalsize = Long.parseLong(card.getString("total"));
            usage.freesize = Long.parseLong(card.getString("remain"));
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
    public int AM_Tcp_Buffer_Stop_SDCard_Query(long handle) { return 0; }
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String peerId, boolean viaP2p, com.arcsoft.fullrelayjni.TimelineDef.InTimeLineParam in, com.arcsoft.fullrelayjni.TimelineDef.OutTimeLineParam out, String deviceId) { return 0; }
    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String peerId, boolean viaP2p, com.arcsoft.fullrelayjni.TimelineDef.InTimeLineParam in, com.arcsoft.fullrelayjni.TimelineDef.OutTimeLineParam out, String deviceId) { return 0; }
    public long AM_Tcp_Buffer_Create(com.arcsoft.fullrelayjni.TCPBufferConfig config, int flags) {
        long handle = HANDLES.incrementAndGet();
        STREAMS.put(handle, new Stream(config));
        return handle;
    }
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String peerId, boolean viaP2p, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out) { return -1; }
    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String peerId, boolean viaP2p, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out) { return -1; }
    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int width, int height, String path) { return null; }
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String destId, String msg, boolean reliable, int timeout, boolean boost, int session, int channel) { return -1; }
    public void AM_Tcp_Buffer_Start_Playback(long handle, boolean playback, long startTime, String channel, String token) {  }
}
