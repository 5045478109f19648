package com.arcsoft.p2p;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native library class com.arcsoft.p2p.P2PWrapper (a device/renderer-side .so that cannot be had here);
 * it loads no library and carries no stream: it keeps the callback it is given and the account logged in, and hands
 * that callback the messages cameras send the account (deliver) and their presence (presence). Logged in, it learns
 * which of the account's cameras are online, and it sends a camera a message, from the logon service that stands in
 * for the P2P network at http://camera.example/p2p/.
 */
public class P2PWrapper {
    private static final String LOGON = "http://camera.example/p2p/";
    private static P2PWrapper sInstance;
    private P2PWrapperCallback callback;
    private boolean started;
    /** The account id logged in, or null. */
    private String account;

    public static synchronized P2PWrapper getInstance(P2PWrapperCallback callback) {
        if (sInstance == null) sInstance = new P2PWrapper();
        if (callback != null) sInstance.callback = callback;
        return sInstance;
    }

    /** A camera (fullPeerId) sends a message to an account: the phone logged in as it gets it through its callback. */
    public static void deliver(String toAccount, String fullPeerId, String msg) {
        P2PWrapper wrapper;
        synchronized (P2PWrapper.class) {
            wrapper = sInstance;
        }
        if (wrapper != null && wrapper.started && wrapper.callback != null && toAccount.equalsIgnoreCase(wrapper.account)) {
            wrapper.callback.CBHandleMessageEvent(wrapper, fullPeerId, msg, false, 0);
        }
    }
    /** A camera (fullPeerId) the account sees goes online or offline: the phone logged in as it is told (event 1 online). */
    public static void presence(String toAccount, String fullPeerId, boolean online) {
        P2PWrapper wrapper;
        synchronized (P2PWrapper.class) {
            wrapper = sInstance;
        }
        if (wrapper != null && wrapper.started && wrapper.callback != null && toAccount.equalsIgnoreCase(wrapper.account)) {
            wrapper.callback.CBHandleUserEvent(wrapper, fullPeerId, online ? 1 : 0);
        }
    }

    /** Posts a JSON body to the logon service: its answer, or null when it refuses or can't be reached. */
    private static JSONObject post(String path, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(LOGON + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Logged in: the account's online cameras are reported to the callback, as the network does after a login. */
    private void loggedIn(String id) {
        account = id;
        Thread login = new Thread(() -> {
            JSONObject body = new JSONObject();
            try {
                body.put("account", id);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            JSONObject reply = post("login", body);
            JSONArray online = reply == null ? null : reply.optJSONArray("online");
            for (int i = 0; online != null && i < online.length(); i++) {
                presence(id, online.optString(i), true);
            }
        }, "p2p-login");
        login.setDaemon(true);
        login.start();
    }

    public void SetLogMode(boolean arg0, boolean arg1) {  }
    public void StopP2P() { started = false; account = null; }
    public void HideOtherProductNode(boolean hide) {  }
    public void SetXmppServerAddr(String address, int port) {  }
    public int Login(int loginType, String accountId, String password, String arg3, String arg4, String arg5) { loggedIn(accountId); return 0; }
    public int AccessToken(int loginType, String accountId, String token, String srcId) { loggedIn(accountId); return 0; }
    public long CreateAppObjByFullId(String fullPeerId, boolean arg1) { return 0; }
    public void DestroyAppObj(long appObject) {  }
    public long GetNativeP2PHandle() { return 0; }
    public int GetP2pConnectType(String peerId) { return 0; }
    public String Getp2pId() { return null; }
    public String GetSdkVersion() { return null; }
    public void Logout(boolean arg0) { account = null; }
    public byte[] RecvData(long handle, int timeout, int maxSize) { return null; }
    public boolean RecvDataWithBuf(long handle, byte[] buffer, int timeout, int maxSize) { return false; }
    public boolean SendData(long handle, byte[] data, int size, boolean reliable) { return false; }
    /** Sends a camera (its full peer id) a message: 0 once the camera has it, -1 if it is not online to this account. */
    public int SendMessage(String fullPeerId, String msg, int timeout, boolean arg3, boolean arg4) {
        JSONObject body = new JSONObject();
        try {
            body.put("account", account);
            body.put("to", fullPeerId);
            body.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return account != null && post("message", body) != null ? 0 : -1;
    }
    public void SetNetworkStatus(boolean hasNetwork) {  }
    public String GetSoftwareId() { return null; }
    public int StartLANPattern() { return -1; }
    public void StopLANPattern() {  }
    public long CreateAppObjByFullId(String fullPeerId) { return 0; }
    public String GetPeerId(long handle) { return null; }
    public int StartP2P(String arg0, String arg1, String arg2, android.content.Context arg3, int arg4, boolean arg5, String arg6, int arg7) { started = true; return 0; }
    public boolean SetProductKeyInfo(String arg0, String arg1, boolean arg2, int arg3) { return false; }
    public int StartP2P(String arg0, String arg1, String arg2, android.content.Context arg3, int arg4, boolean arg5) { started = true; return 0; }
}
