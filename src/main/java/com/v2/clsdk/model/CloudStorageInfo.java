/*
 * Immutable pair of used and total cloud storage sizes. The constructor takes used first and total
 * second, the reverse of field order.
 */
package com.v2.clsdk.model;

/**
 * 云存储信息
 */
public class CloudStorageInfo {
    private long mTotalSize;
    private long mUsedSize;

    public CloudStorageInfo(long usedSize, long totalSize){
        this.mTotalSize = totalSize;
        this.mUsedSize = usedSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public long getUsedSize() {
        return mUsedSize;
    }

}
