package com.v2.clsdk.cloud;

public class GetCloudStorageInfoTask {
    public void execute() {  }
}
