package com.arcsoft.coreapi.sdk;

/**
 * Told how far a cloud file transfer has got.
 */
public interface CoreCloudTransferCallback {
    void onDownloadProgress(String fileId, String path, long done, long total);

    void onUploadProgress(String fileId, String path, long done, long total, long speed);
}
