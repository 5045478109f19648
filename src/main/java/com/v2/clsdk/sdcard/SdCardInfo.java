/*
 * Wraps the native SD card usage record in a read-only value. The private constructor means parse
 * is the only way to build one, and parse copies the three fields.
 */
package com.v2.clsdk.sdcard;

import com.arcsoft.fullrelayjni.SDCardInfo;

public class SdCardInfo {
	private boolean mIsWriting;
	private long mTotalSize;
	private long mFreeSize;

	private SdCardInfo() {
	}

    public boolean isWriting() {
        return mIsWriting;
    }

	public long getTotalSize() {
		return mTotalSize;
	}

	public long getFreeSize() {
		return mFreeSize;
	}

	public static SdCardInfo parse(SDCardInfo.SDCardUsage usage) {
		SdCardInfo info = null;

		// A null usage gives null instead of an empty object, so callers must check the result.
		if (null != usage) {
			info = new SdCardInfo();
			info.mIsWriting = usage.iswriting;
			info.mTotalSize = usage.totalsize;
			info.mFreeSize = usage.freesize;
		}

		return info;
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append(String.format("free: %s, ", mFreeSize))
				.append(String.format("total: %s, ", mTotalSize))
				.append(String.format("writing: %s", mIsWriting))
				.toString();
	}
}
