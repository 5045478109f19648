package com.arcsoft.coreapi.sdk;

public class CoreCloudTransferCallback {
    public void onDownloadProgress(String arg0, String arg1, long arg2, long arg3) {  }
    public void onUploadProgress(String arg0, String arg1, long arg2, long arg3, long arg4) {  }
}
