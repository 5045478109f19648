package com.v2.clsdk.cloud;

import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.CloudStorageInfo;

/**
 * Reads a camera's cloud storage plan. The synchronous cloud interface it went through is not
 * part of this SDK any more, so it finds none (null).
 */
public class GetCloudStorageInfoTask {
    private final CameraInfo cameraInfo;

    public GetCloudStorageInfoTask(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CloudStorageInfo execute() {
        return null;
    }
}
