package com.arcsoft.p2p;

/**
 * Stand-in for the native library class com.arcsoft.p2p.P2PWrapper (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class P2PWrapper {
    private static P2PWrapper sInstance;
    public static synchronized P2PWrapper getInstance(P2PWrapperCallback callback) {
        if (sInstance == null) sInstance = new P2PWrapper();
        return sInstance;
    }
    public void SetLogMode(boolean arg0, boolean arg1) {  }
    public void StopP2P() {  }
    public void HideOtherProductNode(boolean arg0) {  }
    public void SetXmppServerAddr(String arg0, int arg1) {  }
    public int Login(int arg0, String arg1, String arg2, String arg3, String arg4, String arg5) { return 0; }
    public int AccessToken(int arg0, String arg1, String arg2, String arg3) { return 0; }
    public long CreateAppObjByFullId(String arg0, boolean arg1) { return 0; }
    public void DestroyAppObj(long arg0) {  }
    public long GetNativeP2PHandle() { return 0; }
    public int GetP2pConnectType(String arg0) { return 0; }
    public String Getp2pId() { return null; }
    public String GetSdkVersion() { return null; }
    public void Logout(boolean arg0) {  }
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
    public int StartP2P(String arg0, String arg1, String arg2, android.content.Context arg3, int arg4, boolean arg5, String arg6, int arg7) { return -1; }
    public boolean SetProductKeyInfo(String arg0, String arg1, boolean arg2, int arg3) { return false; }
    public int StartP2P(String arg0, String arg1, String arg2, android.content.Context arg3, int arg4, boolean arg5) { return -1; }
}
