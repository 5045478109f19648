package com.arcsoft.p2p;

/**
 * Stand-in for the native library class com.arcsoft.p2p.P2PWrapper (a device/renderer-side .so that cannot be had here);
 * it loads no library and carries no stream: it keeps the callback it is given and the account logged in, and hands
 * that callback the messages cameras send the account (deliver).
 */
public class P2PWrapper {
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
    public void SetLogMode(boolean arg0, boolean arg1) {  }
    public void StopP2P() { started = false; account = null; }
    public void HideOtherProductNode(boolean arg0) {  }
    public void SetXmppServerAddr(String arg0, int arg1) {  }
    public int Login(int arg0, String arg1, String arg2, String arg3, String arg4, String arg5) { account = arg1; return 0; }
    public int AccessToken(int arg0, String arg1, String arg2, String arg3) { account = arg1; return 0; }
    public long CreateAppObjByFullId(String arg0, boolean arg1) { return 0; }
    public void DestroyAppObj(long arg0) {  }
    public long GetNativeP2PHandle() { return 0; }
    public int GetP2pConnectType(String arg0) { return 0; }
    public String Getp2pId() { return null; }
    public String GetSdkVersion() { return null; }
    public void Logout(boolean arg0) { account = null; }
    public byte[] RecvData(long arg0, int arg1, int arg2) { return null; }
    public boolean RecvDataWithBuf(long arg0, byte[] arg1, int arg2, int arg3) { return false; }
    public boolean SendData(long arg0, byte[] arg1, int arg2, boolean arg3) { return false; }
    public int SendMessage(String arg0, String arg1, int arg2, boolean arg3, boolean arg4) { return 0; }
    public void SetNetworkStatus(boolean arg0) {  }
    public String GetSoftwareId() { return null; }
    public int StartLANPattern() { return -1; }
    public void StopLANPattern() {  }
    public long CreateAppObjByFullId(String arg0) { return 0; }
    public String GetPeerId(long arg0) { return null; }
    public int StartP2P(String arg0, String arg1, String arg2, android.content.Context arg3, int arg4, boolean arg5, String arg6, int arg7) { started = true; return 0; }
    public boolean SetProductKeyInfo(String arg0, String arg1, boolean arg2, int arg3) { return false; }
    public int StartP2P(String arg0, String arg1, String arg2, android.content.Context arg3, int arg4, boolean arg5) { started = true; return 0; }
}
