/*
 * Fetches the private share list of one camera in the background and delivers it to a callback
 * unless the task was cancelled. doInBackground copies each user entry from the service reply into
 * a new ShareCameraGetShareListResult.
 */
package com.v2.clsdk.esd;

import android.text.TextUtils;

import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_PrivateShareList;
import com.arcsoft.esd.ShareDeviceUserInfo;
import com.v2.clsdk.AsyncTask;

/**
 * 获取分享列表的异步任务类。<p>
 */
public class ShareCameraGetShareListTask extends AsyncTask<Void, Void, ShareCameraGetShareListResult> {
	private final String mSrcId;
	private final String mToken;
	
	private IShareCameraGetShareListCallback mCallback;
	
	public ShareCameraGetShareListTask(String srcId, String token,IShareCameraGetShareListCallback callback) {
		mSrcId = srcId;
		mToken = token;
		mCallback = callback;
	}
	
	@Override
	protected ShareCameraGetShareListResult doInBackground(Void... params) {
		// Stays null when srcId or token is empty, or when the reply lists no users. In both cases
		// the callback receives null rather than an empty result.
		ShareCameraGetShareListResult ret = null;
		if (!TextUtils.isEmpty(mSrcId)&&!TextUtils.isEmpty(mToken)) {
			Ret_PrivateShareList retPrivate = LeCam.GetPrivateShareList(mToken, mSrcId);
			if(retPrivate.shareUserList!=null && retPrivate.shareUserList.length>0){
				ret = new ShareCameraGetShareListResult();
				for(ShareDeviceUserInfo info : retPrivate.shareUserList){
					// Goes through the getter, which creates the backing list on the first add.
					ret.getmPrivateShareList().add(info);
				}
			}
		}
		return ret;
	}
	
	@Override
	protected void onPostExecute(ShareCameraGetShareListResult result) {
		if (mCallback == null || isCancelled())
			return;
		
		// No callback is made when mCallback is null or the task was cancelled.
		mCallback.onGetListEnd(result);
	}
	
	public interface IShareCameraGetShareListCallback {
		
		/**
		 * 获取分享列表完成时调用的接口。<p>
		 */
		void onGetListEnd(ShareCameraGetShareListResult result);
	}
}
