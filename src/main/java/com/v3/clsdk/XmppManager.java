package com.v3.clsdk;

public class XmppManager {
    public static void setSDCardRecordMode(int arg0) {  }
    public static void setSDCardRecordDuration(int arg0) {  }
    public static void setAntiflickerFrequency(int arg0) {  }
    public static void setPirStatus(int arg0) {  }
    public static void setPirSensitivity(int arg0) {  }
    public static void setMotionSensitivity(int arg0) {  }
    public static String getSDCardInfo() { return null; }
    public static void setImageRotate(int arg0) {  }
    public static void get4GFlowBytesCurMonth(String arg0) {  }
    public static void get4GSignalStrength(String arg0) {  }
    public static void formatSDCard(String arg0, String arg1) {  }
    public static int getDeviceLiveCount(String arg0) { return 0; }
    public static void setPtzPosition(String arg0, com.v3.clsdk.CLXPTZType arg1, int arg2, int[] arg3, String arg4) {  }
    public static String getPtzPosition(String arg0, String arg1) { return null; }
    public static String getDevicePTZAutoCruise(boolean arg0, String arg1) { return null; }
    public static String getDevicePTZAutoCruisePos(java.util.List<com.v3.clsdk.model.PtzPositionInfo> arg0, String arg1) { return null; }
    public static void bindGateway(String arg0, String arg1, String arg2) {  }
    public static String getCameraWiFiList(String arg0, String arg1) { return null; }
    public static int getDoorbellPowerStatus(String arg0, String arg1) { return 0; }
    public static void setCameraWiFiInfo(String arg0, com.v3.clsdk.model.CLXDeviceWifiInfo arg1, String arg2) {  }
    public static void setDeviceAcoustoOptic(int arg0, String arg1) {  }
    public static void setDeviceSelfDef(Object arg0, String arg1) {  }
}
