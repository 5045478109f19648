/*
 * Wraps the return code of cancelling a device share, as ShareCameraCancelShareTask produces it.
 */
package com.v2.clsdk.esd;

/**
 * 删除某个分享对象结果实体。
 */
public class ShareCameraCancelShareResult {
	private int mCancelRet;

	public ShareCameraCancelShareResult(int mCancelRet) {
		this.mCancelRet = mCancelRet;
	}

	public int getmCancelRet() {
		return mCancelRet;
	}

	public void setmCancelRet(int mCancelRet) {
		this.mCancelRet = mCancelRet;
	}	
}
