/*
 * Downloads a camera's timeline events for a time range in doInBackground, one page per call to
 * LecamCloudAPI.getTimelineEventListV1. Each raw event is wrapped in a TimelineEventInfo that
 * carries the channel id and the page's download server. Each page goes through publishProgress to
 * the callback's onReceivedData. onPostExecute passes the final flag to onCompleted unless the
 * task was cancelled. One request object, built in the constructor, is reused for every page, and
 * only its llLastTime cursor changes between requests.
 */
package com.v2.clsdk.cloud;

import com.arcsoft.coreapi.sdk.LecamCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;

import java.util.ArrayList;
import java.util.List;

public class GetTimelineEventListTask extends
        AsyncTask<Void, List<TimelineEventInfo>, Boolean> {

    private static final String TAG = "GETTIMELINEEVENTLISTTASK";

    /**
     * Used when the caller passes a page size of zero or less. For example, nPageSize 0 gives
     * pages of 1000, while 50 is kept as 50.
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    private GetTimelineEventListCallback mCallback;
    private CameraInfo cameraInfo;
    /**
     * Built once in the constructor and modified in place by doInBackground, since inPara refers
     * to the same object.
     */
    private LecamCloudDef.InTimeLineParam inTimeLineParam = null;

    /**
     * 根据时间获取event
     *
     * @param cameraInfo
     *            摄像机
     * @param llStartTime
     *            开始时间
     * @param llEndTime
     *            结束时间
     * @param nPageSize
     *            每一页返回的个数
     * @param ulChannelID
     *            通道号
     * @param szShareId
     *
     */
    public GetTimelineEventListTask(CameraInfo cameraInfo, long llStartTime,
                                    long llEndTime, int nPageSize, long ulChannelID,String szShareId,
                                    GetTimelineEventListCallback callback) {

        this.cameraInfo = cameraInfo;
        mCallback = callback;

        inTimeLineParam = new LecamCloudDef.InTimeLineParam();

        if (nPageSize > 0) {
            inTimeLineParam.llPageSize = nPageSize;
        } else {
            inTimeLineParam.llPageSize = DEFAULT_PAGE_SIZE;
        }

        inTimeLineParam.szDeviveID = cameraInfo.getSrcId();
        inTimeLineParam.llStartTime = llStartTime;
        inTimeLineParam.llEndTime = llEndTime;
        inTimeLineParam.ulChannelID = ulChannelID;
        inTimeLineParam.https = true;
        inTimeLineParam.szShareId = szShareId;
    }

    /**
     * Writes a one-line summary of a response for debugging, and does nothing for a null response.
     */
    private void logResult(LecamCloudDef.OutTimeLineParam param) {
        if (param == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();

        builder.append("GetTimelineEventResult: ");
        builder.append(String
                .format("DeviceId=[%s], Start=[%s], End=[%s], Size=[%s], More=[%s]; ",
                        param.szDeviveID, param.llStartTime, param.llEndTime,
                        param.llPageSize, param.bHasMore));

        if (param.eventInfo != null) {
            builder.append(String.format("EventInfoSize=[%s]; ",
                    param.eventInfo.length));
        }

        CLLog.d(TAG, builder.toString());
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        CLLog.d(TAG, String.format("doInBackground start, srcId=[%s]",
                cameraInfo.getSrcId()));
        if (mCallback == null) {
            CLLog.d(TAG, "No callback to receive data.");
            return false;
        }

        // The cursor starts at the end of the requested range, so the first request uses llEndTime
        // as its llLastTime.
        long lastEventId = inTimeLineParam.llEndTime;
        LecamCloudDef.InTimeLineParam inPara = inTimeLineParam;

        while (true) {
            // Cancellation is checked before each request and again after it returns. A cancelled
            // task therefore stops without publishing the page that was in flight.
            if (isCancelled()) {
                break;
            }

            CLLog.d(TAG, String.format("LastEventId=[%s]", lastEventId));
            inPara.llLastTime = lastEventId;

            LecamCloudDef.OutTimeLineParam outParam = new LecamCloudDef.OutTimeLineParam();
            int result = LecamCloudAPI.getInstance().getTimelineEventListV1(inPara,
                    outParam, cameraInfo.getRegion());
            CLLog.d(TAG, "result : " + result);
            if (isCancelled()) {
                break;
            }

            // Any non-zero result ends paging with false, after the end-of-run log line.
            if (result != 0) {
                break;
            }

            final List<TimelineEventInfo> list = new ArrayList<TimelineEventInfo>();
            // A null event array counts as zero events, and an empty list is still published for
            // that page.
            final int size = outParam.eventInfo == null ? 0
                    : outParam.eventInfo.length;
            for (int i = 0; i < size; i++) {
                final TimelineEventInfo info = new TimelineEventInfo(
                        outParam.eventInfo[i], inPara.ulChannelID,
                        outParam.szDownloadServer);
                list.add(info);
            }

            publishProgress(list);

            logResult(outParam);

            // Returns true when the server reports no more pages, when isContinue returns false,
            // or when a page claiming more has no events. Only cancellation or a failed request
            // leads to false. isContinue is consulted only when more pages are reported.
            if (outParam.bHasMore) {
                if (mCallback.isContinue()) {
                    // A page that claims more data but carries no events ends the loop as a
                    // success rather than retrying the same cursor.
                    if (outParam.eventInfo == null || outParam.eventInfo.length == 0) {
                        return true;
                    }

                    // Each later page continues from the start time of the last event received.
                    lastEventId = outParam.eventInfo[outParam.eventInfo.length - 1].llStartTime;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        CLLog.d(TAG, String.format("doInBackground end, srcId=[%s]",
                cameraInfo.getSrcId()));
        return false;
    }

    @Override
    protected void onCancelled() {
        // Clearing the callback means onPostExecute, which checks it for null, cannot call
        // onCompleted after cancellation.
        CLLog.d(TAG, String.format("onCancelled, srcId=[%s]",
                cameraInfo.getSrcId()));
        mCallback = null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        CLLog.d(TAG, String.format("onPostExecute, srcId=[%s]",
                cameraInfo.getSrcId()));
        if (isCancelled()) {
            CLLog.d(TAG, String.format("onPostExecute, task is cancelled, srcId=[%s]", cameraInfo.getSrcId()));
            return;
        }

        if (mCallback != null) {
            mCallback.onCompleted(result);
        }
    }

    @Override
    protected void onPreExecute() {
        CLLog.d(TAG,
                String.format("onPreExecute, srcId=[%s]", cameraInfo.getSrcId()));
    }

    @Override
    protected void onProgressUpdate(List<TimelineEventInfo>... values) {
        // Delivers one published page per call.
        mCallback.onReceivedData(values[0]);
    }

    /**
     * isContinue is polled only after a page that reports more data, and returning false there
     * ends the run with success.
     */
    public interface GetTimelineEventListCallback {

        public void onCompleted(boolean succeed);

        public void onReceivedData(List<TimelineEventInfo> list);

        public boolean isContinue();

    }


}
