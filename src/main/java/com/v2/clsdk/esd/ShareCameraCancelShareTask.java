/*
 * Cancels one account's share of a device in the background and reports the raw return code to a
 * callback. The code is wrapped in a ShareCameraCancelShareResult.
 */
package com.v2.clsdk.esd;

import android.text.TextUtils;

import com.arcsoft.esd.LeCam;
import com.v2.clsdk.AsyncTask;

/**
 * 取消设备分享的异步任务类。
 */
public class ShareCameraCancelShareTask extends AsyncTask<Void, Void, Integer> {

	private final String mSrcId;
	private final String mAccount;
	private final String mToken;
	
	private IShareCameraCancelShareCallback mCallback;
	
	/**
	 * This is only a default, because the constructor always overwrites it with cancelType.
	 */
	private int mCancelType = 4;

	public ShareCameraCancelShareTask(String srcId,
			String token,String account,int cancelType,IShareCameraCancelShareCallback callback) {
		mSrcId = srcId;
		mToken = token;
		mAccount = account;
		mCallback = callback;
		mCancelType = cancelType;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// -1 is returned without calling the service when the source id, token or account is null
		// or empty.
		int ret = -1;
		if (!TextUtils.isEmpty(mSrcId) && !TextUtils.isEmpty(mToken)&& !TextUtils.isEmpty(mAccount)) {
			ret = LeCam.DeviceShareCancel(mToken, mSrcId,mAccount,mCancelType);
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A cancelled task or a missing callback gets no report.
		if (mCallback == null || isCancelled())
			return;

		ShareCameraCancelShareResult ret = new ShareCameraCancelShareResult(result);

		mCallback.onCancelEnd(ret);
	}

	public interface IShareCameraCancelShareCallback {
		
		/**
		 * 取消完成时调用的接口。<p>
		 */
		void onCancelEnd(ShareCameraCancelShareResult result);
	}
}
