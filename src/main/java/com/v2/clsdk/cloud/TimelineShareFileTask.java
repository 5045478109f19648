/*
 * Requests a share link for one video clip of a camera and hands it to a callback. The constructor
 * fills the share request from the clip's file id. doInBackground sends the request with the
 * camera's region and keeps only the first returned string. onPostExecute passes that string, or
 * null on failure, to the callback together with the task itself.
 */
package com.v2.clsdk.cloud;

import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.VideoClipInfo;

/**
 * 短视频分享task,<p>
 * 需要传递视频片段所属的{@link CameraInfo}和{@link VideoClipInfo}。
 */

public class TimelineShareFileTask extends
		AsyncTask<String, Void, String> {

	private static final String TAG = "TimelineShareFileTask";

	private CameraInfo mCameraInfo;
	private LecamCloudDef.ShareFileInParam inParam = new LecamCloudDef.ShareFileInParam();

	public interface ShareFileCallback {
		/**
		 * @param fileUrl: 返回为分享短视频的URL，如为空则为分享失败。
		 * */
		void onGetShareFileUrlCompleted(TimelineShareFileTask task,
				String fileUrl);
	}
	
	private ShareFileCallback callback;
	
	public TimelineShareFileTask(CameraInfo cameraInfo, VideoClipInfo videoClipInfo, ShareFileCallback callback) {
		inParam.szEmail = "sharer@mail.example";;
		inParam.szFileId = videoClipInfo.getFileId();
		inParam.szPasscode = "";
		mCameraInfo = cameraInfo;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		CLLog.d(TAG,String.format("doInBackground start, mFileId=[%s], email=[%s]", inParam.szFileId, inParam.szEmail));
		// A null camera gives no region to send the request to, so the result is null and the
		// callback sees a failed share.
		if(null == mCameraInfo){
			CLLog.d(TAG,"doInBackground end, CameraInfo is null");
			return null;
		}
		// The service returns an array: element 0 is taken as the URL, and the array length is
		// only logged.
		String[] shareStrings = LecamCloudAPI
				.getInstance()
				.timelineShareFile(inParam,
						mCameraInfo.getRegion());
		String shareUrlString = null;
		// A null or empty array leaves the URL null.
		if(null != shareStrings && shareStrings.length>0)
			shareUrlString = shareStrings[0];
		int shareStringsLength = shareStrings==null?0:shareStrings.length;
		CLLog.d(TAG,String.format("doInBackground end, shareUrl=[%s], total=[%s]", shareUrlString, shareStringsLength));
		return shareUrlString;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// With no callback the result is dropped.
		if (callback != null) {
			callback.onGetShareFileUrlCompleted(this, result);
		}
	}

}
