/*
 * Shares one camera privately with several accounts in a single batch call and passes the outcome
 * to a callback. doInBackground joins the account names into one string. It builds a
 * ShareCameraToUsersResult only when the service returns code 0, and onPostExecute skips the
 * callback after a cancel.
 */
package com.v2.clsdk.esd;

import android.text.TextUtils;

import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_ShareDevice;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;

/**
 * 分享私有设备的异步任务类。
 */
public class ShareCameraToUsersTask extends
		AsyncTask<Void, Void, ShareCameraToUsersResult> {
	
	private static final String TAG = "PrivateShare";
	
	private final String mSrcId;
	private final String mToken;
	private final String mShareInfos;
	private final String[] mAccounts ;
	
	private IShareCameraToUsersCallback mCallback;
	/**
	 * @param shareInfos String类型，用于用户备注分享描述
	 * **/
	public ShareCameraToUsersTask(String srcId, String token,String[] accounts,String shareInfos,IShareCameraToUsersCallback callback) {
		mSrcId = srcId;
		mToken = token;
		mAccounts = accounts;
		mShareInfos = shareInfos;
		mCallback = callback;
	}
	
	@Override
	protected ShareCameraToUsersResult doInBackground(Void... params) {
		// The callback receives null when srcId or token is empty, when the account array is null
		// or empty, or when the service returns a non-zero code.
		ShareCameraToUsersResult ret = null;
		if (!TextUtils.isEmpty(mSrcId) && !TextUtils.isEmpty(mToken) 
				&& null != mAccounts && mAccounts.length>0) {
			
			String accountArr="";
			// A comma goes after every account but the last, so {a, b, c} becomes a,b,c and a
			// single account {a} becomes just a.
			for(int i=0; i<mAccounts.length-1;i++){
				accountArr+=mAccounts[i]+",";
			}
			accountArr+=mAccounts[mAccounts.length-1];
			
			Ret_ShareDevice retShareDevice = LeCam.DevicePrivateShareBatch(mToken, mSrcId , accountArr,mShareInfos);
			CLLog.d(TAG, "share ret = "+retShareDevice.ret);
			// Only code 0 counts as success. Any other code is logged above and leaves the result
			// null.
			if (retShareDevice.ret == 0) {
				ret = new ShareCameraToUsersResult(retShareDevice.shareDevices);
			}
		}
		return ret;
	}
	
	@Override
	protected void onPostExecute(ShareCameraToUsersResult result) {
		if (mCallback == null || isCancelled())
			return;
		
		mCallback.onShareEnd(result);
	}
	
	public interface IShareCameraToUsersCallback {
		
		/**
		 * 分享私有设备完成时调用的接口。<p>
		 */
		void onShareEnd(ShareCameraToUsersResult result);
	}
}
