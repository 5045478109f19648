package com.arcsoft.esd;

public class LeCam {
    public static class DeviceShareCancel {
    }
    public static class DevicePrivateShareBatch {
    }
    public static class GetPrivateShareList {
    }
    public static void GetPrivateShareList(String arg0, String arg1) {  }
    public static void DevicePrivateShareBatch(String arg0, String arg1, String arg2, String arg3) {  }
    public static void DeviceShareCancel(String arg0, String arg1, String arg2, int arg3) {  }
}
