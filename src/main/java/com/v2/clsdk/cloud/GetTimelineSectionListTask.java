/*
 * Pages through a camera's cloud timeline sections for one channel and time range, moving
 * backwards from the end time, and hands each page to a callback. The constructor fills one query
 * object. doInBackground reuses that object and rewrites its llLastTime before each cloud call.
 * Each page travels through publishProgress and onProgressUpdate to onReceivedData. onCompleted
 * gets true when paging stops normally and false after a cloud error or a missing callback.
 * onCompleted is skipped once the task is cancelled.
 */
package com.v2.clsdk.cloud;

import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineSectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取时间轴分段异步任务类。
 * 支持按时间范围和通道ID进行查询，每批默认获取1000个片段。<p>
 * 如果要获取指定时间范围内的所有时间片段，可以使用此类，里面封装了分批获取的逻辑。
 */
public class GetTimelineSectionListTask extends
		AsyncTask<Void, List<TimelineSectionInfo>, Boolean> {
	
	private static final String TAG = "GETTIMELINESECTIONLISTTASK";
	
	/**
	 * Page size used when the constructor is given a size of zero or below.
	 */
	private static final int DEFAULT_PAGE_SIZE = 1000;
	
	private CameraInfo cameraInfo;
	
	// 获取时间轴的查询参数
	private LecamCloudDef.InTimeLineParam inTimeLineParam = null;
	
	private GetTimelineSectionListCallback mCallback;
	
	public GetTimelineSectionListTask(CameraInfo cameraInfo,
			long llStartTime, long llEndTime, int size, long ulChannelID,String share_id,
			GetTimelineSectionListCallback callback) {
		this.cameraInfo = cameraInfo;
		this.mCallback = callback;
		
		this.inTimeLineParam = new LecamCloudDef.InTimeLineParam();
		this.inTimeLineParam.szDeviveID = this.cameraInfo.getSrcId();
		this.inTimeLineParam.llStartTime = llStartTime;
		this.inTimeLineParam.llEndTime = llEndTime;
		this.inTimeLineParam.ulChannelID = ulChannelID;
		this.inTimeLineParam.https = true;
		this.inTimeLineParam.szShareId = share_id;
		
		// A size of 0 or -5 falls back to 1000, while a positive size such as 200 is passed
		// through unchanged.
		if (size > 0) {
			this.inTimeLineParam.llPageSize = size;
		} else {
			this.inTimeLineParam.llPageSize = DEFAULT_PAGE_SIZE;
		}
	}

	@Override
	protected void onPreExecute() {
		CLLog.d(TAG, String.format("onPreExecute, srcId=[%s]", this.cameraInfo.getSrcId()));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		CLLog.d(TAG, String.format("doInBackground start, srcId=[%s]", 
				this.cameraInfo.getSrcId()));

		// Without a callback there is nowhere to deliver pages and nothing to ask isContinue, so
		// the task returns false before any cloud call.
		if (this.mCallback == null) {
			CLLog.d(TAG, "No callback to receive data.");
			return false;
		}
		
		LecamCloudDef.InTimeLineParam inParam = this.inTimeLineParam;
		// 此参数一开始为结束时间，之后为上一次查询结果返回的SectionInfo中的最后一个片段的开始时间
		// 为什么此参数命名为LastTime，因为长时间轴分批查询的逻辑是逆序的，从结束时间到开始时间
		long llLastTime = inParam.llEndTime;
		while (!isCancelled()) {
			CLLog.d(TAG, String.format("startTime=[%s], LastTime=[%s]", 
					inParam.llStartTime, llLastTime));
			// This is written into the shared query object on every round, so each cloud call uses
			// the cursor set by the previous page.
			inParam.llLastTime = llLastTime;
			
			LecamCloudDef.OutTimeLineParam outParam = new LecamCloudDef.OutTimeLineParam();
			int ret = LecamCloudAPI.getInstance().getTimeLineSectionList(inParam, outParam,
							this.cameraInfo.getRegion());

			// Checked again after the blocking call, so a cancel made during the call stops the
			// loop before that page is published.
			if (isCancelled()) {
				// 任务已经被取消了，直接返回
				break;
			}
			if (ret != 0) {
				// Cloud 接口返回错误，退出
				CLLog.d(TAG, String.format("getTimelineSection result=[%s],srcId=[%s],start=[%s],end=[%s],", 
						ret, inParam.szDeviveID, inParam.llStartTime, inParam.llLastTime));
				break;
			}

			// 返回的数据转成列表，每次回调mCallback.onReceivedData(list)，更新UI
			List<TimelineSectionInfo> list = new ArrayList<TimelineSectionInfo>();
			// A null section array counts as an empty page, and the empty list is still published.
			int count = (outParam.sectionInfo == null) ? 0 : outParam.sectionInfo.length;
			for (int i = 0; i < count; ++i) {
				list.add(new TimelineSectionInfo(outParam.sectionInfo[i], inParam.ulChannelID, outParam.szDownloadServer));
			}
			publishProgress(list);

			logResult(outParam);

			// Paging continues only while the server reports more data and the caller's isContinue
			// agrees. isContinue is not asked when bHasMore is false.
			if (outParam.bHasMore && this.mCallback.isContinue()) {
				// 还有更多数据且允许继续查询，分批从结束时间倒着查询
				if (outParam.sectionInfo != null && outParam.sectionInfo.length > 0) {
					// The next cursor is the start time of the last section returned. For example,
					// with end 5000 and a page whose last section starts at 3200, the next call
					// asks for sections up to 3200, so pages move toward llStartTime.
					llLastTime = outParam.sectionInfo[outParam.sectionInfo.length-1].llStartTime;
				} else {
					// 返回还有更多数据，但sectionInfo却是空的，很是蛋疼，停下来吧。。。
					// 理论上来说不会出现这种情况。。。
					return true;
				}
			} else {
				return true;
			}
		}
		
		// 被取消或接口返回错误时从循环跳出
		CLLog.d(TAG, String.format("doInBackground end, srcId=[%s]", 
				this.cameraInfo.getSrcId()));
		// Reached only after a cancel or a non-zero cloud result, and both report false.
		return false;
	}

	// 该方法运行在UI线程中
	@Override
	protected void onPostExecute(Boolean result) {
		CLLog.d(TAG, String.format("onPostExecute, srcId=[%s]", this.cameraInfo.getSrcId()));
		
		if (isCancelled()) {
			// 已经取消了，不用更新任何UI
			CLLog.d(TAG, String.format("onPostExecute, task is cancelled, srcId=[%s]",
					this.cameraInfo.getSrcId()));
		} else if (mCallback != null) {
			mCallback.onCompleted(result);
		}
	}

	// 该方法运行在UI线程中
	@SuppressWarnings("unchecked")
	@Override
	protected void onProgressUpdate(List<TimelineSectionInfo>... progress) {
		mCallback.onReceivedData(progress[0]);
	}
	
	@Override
	protected void onCancelled() {
		// 取消后释放回调引用
		CLLog.d(TAG, String.format("onCancelled, srcId=[%s]", this.cameraInfo.getSrcId()));
		mCallback = null;
	}
	
	/**
	 * Logs the echoed query fields and the section count of one cloud reply. A null reply logs
	 * nothing.
	 */
	private void logResult(LecamCloudDef.OutTimeLineParam param) {
		if (param != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("GetTimelineSectionResult: ");
			builder.append(String.format("DeviceId=[%s], Start=[%s], End=[%s], Size=[%s], More=[%s]; ", 
					param.szDeviveID, param.llStartTime, param.llEndTime, param.llPageSize, param.bHasMore));
			if (param.sectionInfo != null) {
				builder.append(String.format("SectionInfoSize=[%s]; ", param.sectionInfo.length));
			}
			
			CLLog.d(TAG, builder.toString());
		}
	}
	
	/**
	 * onReceivedData gets one page per cloud call, from the end of the range toward its start.
	 * isContinue is asked only after pages that report more data.
	 */
	public interface GetTimelineSectionListCallback {
		
		void onReceivedData(List<TimelineSectionInfo> newSectionList);
		
		void onCompleted(boolean result);
		
		boolean isContinue();
	}
}
