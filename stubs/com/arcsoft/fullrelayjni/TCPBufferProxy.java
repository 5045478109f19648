package com.arcsoft.fullrelayjni;

/**
 * Stand-in for the native library class com.arcsoft.fullrelayjni.TCPBufferProxy (a device/renderer-side .so that cannot be had here);
 * it loads no library and does nothing but let the code run.
 */
public class TCPBufferProxy {
    public static String AM_Tcp_Buffer_Get_Version() { return ""; }
    public long AM_P2P_Buffer_Init(long arg0, int arg1) { return 0; }
    public static void SetTCPBufferCB(com.arcsoft.fullrelayjni.TCPBufferCallback arg0) {  }
    public int AM_P2P_Buffer_Uninit(long arg0) { return 0; }
    public void AM_Tcp_Buffer_Set_Printlog(boolean arg0) {  }
    public void AM_P2P_Buffer_Add_AudioBuffer(long arg0, long arg1, String arg2) {  }
    public void AM_P2P_Buffer_Remove_AudioBuffer(long arg0) {  }
    public void AM_Tcp_Buffer_StartFaceRegister(long arg0, String arg1, int arg2, int arg3, int arg4) {  }
    public void AM_Tcp_Buffer_Set_Callback(long arg0, boolean arg1) {  }
    public int AM_Tcp_Buffer_Uninit(long arg0) { return 0; }
    public void AM_Tcp_Buffer_Add_Audiobuffer(long arg0, long arg1) {  }
    public long AM_Tcp_Buffer_Get_IPCameTime(long arg0) { return 0; }
    public byte[] AM_Tcp_Buffer_Get_EventThumbnail(long arg0, String arg1) { return null; }
    public int AM_Tcp_Buffer_Query_SDCardInfo(long arg0, com.arcsoft.fullrelayjni.SDCardInfo.SDCardUsage arg1, String arg2) { return -1; }
    public void AM_Tcp_Buffer_Relase_Thumbnail(long arg0, byte[] arg1) {  }
    public void AM_Tcp_Buffer_Remove_Audiobuffer(long arg0) {  }
    public void AM_Tcp_Buffer_SDCardPlayback(long arg0, boolean arg1) {  }
    public int AM_Tcp_Buffer_Uninstall_SDCard(long arg0, Object arg1) { return 0; }
    public static void AM_Tcp_Buffer_Set_Loglevel(int arg0) {  }
    public int AM_Tcp_Buffer_Destroy(long arg0) { return 0; }
    public void AM_Tcp_Buffer_Start_Playback(long arg0, boolean arg1, long arg2, int arg3, String arg4, String arg5) {  }
    public void AM_Tcp_Buffer_Start_Playback_Speed(long arg0, boolean arg1, long arg2, int arg3, String arg4, String arg5, int arg6) {  }
    public static int AM_Tcp_Buffer_Init(com.arcsoft.fullrelayjni.TCPBufferInit arg0) { return 0; }
    public static int AM_Tcp_Buffer_Uninit() { return 0; }
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long arg0, String arg1, String arg2, boolean arg3, int arg4, boolean arg5, int arg6, int arg7, boolean arg8, int arg9, String arg10, String arg11, int arg12) { return 0; }
    public void AM_Tcp_Buffer_Update_Relay_Address(long arg0, String arg1, int arg2) {  }
    public int AM_Tcp_Buffer_Update_APMode_Param(long arg0, com.arcsoft.fullrelayjni.APModeParam arg1) { return 0; }
    public void AM_Tcp_Buffer_Pre_Setup_P2P_Channel(long arg0, String arg1) {  }
    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long arg0, int arg1, int arg2, Object arg3, String arg4) { return null; }
    public int AM_Tcp_Buffer_Query_SDCardInfo(long arg0, com.arcsoft.fullrelayjni.SDCardInfo.SDCardUsage arg1, String arg2, String arg3) { return -1; }
    public int AM_Tcp_Buffer_Stop_SDCard_Query(long arg0) { return 0; }
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long arg0, String arg1, boolean arg2, com.arcsoft.fullrelayjni.TimelineDef.InTimeLineParam arg3, com.arcsoft.fullrelayjni.TimelineDef.OutTimeLineParam arg4, String arg5) { return 0; }
    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long arg0, String arg1, boolean arg2, com.arcsoft.fullrelayjni.TimelineDef.InTimeLineParam arg3, com.arcsoft.fullrelayjni.TimelineDef.OutTimeLineParam arg4, String arg5) { return 0; }
    public long AM_Tcp_Buffer_Create(com.arcsoft.fullrelayjni.TCPBufferConfig arg0, int arg1) { return 0; }
    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String peerId, boolean viaP2p, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out) { return -1; }
    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String peerId, boolean viaP2p, TimelineDef.InTimeLineParam in, TimelineDef.OutTimeLineParam out) { return -1; }
    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int width, int height, String path) { return null; }
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String destId, String msg, boolean reliable, int timeout, boolean boost, int session, int channel) { return -1; }
    public void AM_Tcp_Buffer_Start_Playback(long handle, boolean playback, long startTime, String channel, String token) {  }
}
