package com.v2.clsdk.sdcard;

import android.content.Context;

import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.fullrelay.TcpBufferManager;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.SDCardEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The task to get SD Card event list.
 */
public class GetSDCardEventListTask extends AsyncTask<Void, List<SDCardEventInfo>, Boolean> {
    private static final String TAG = "GetSDCardEventListTask";
    private static final int DEFAULT_PAGE_SIZE = 1000;
    private Context context;
    private TcpBufferManager.ITcpBufferWrapper mBufWrapper;
    private CameraInfo cameraInfo;
    private GetSDCardEventListCallback mCallback;
    private TimelineDef.InTimeLineParam inTimeLineParam = null;

    /**
     * Callback to receive SD Card event list.
     */
    public interface GetSDCardEventListCallback {
        /**
         * To decide if the data receiving work (if has any other data)
         * should be continued.
         *
         * @return true if the work can be continued.
         */
        boolean isContinue();

        /**
         * It will be called as work is finished.
         *
         * @param success true if receiving data successfully;
         *                false if any error happens (removed, error occurs).
         */
        void onCompleted(boolean success);

        /**
         * Receive SD Card event data.
         * The data returned at a time may be only a part of the whole data.
         * This method will be called for several times to receive all the data.
         *
         * @param listData the SD card event list data.
         */
        void onReceivedData(List<SDCardEventInfo> listData);
    }

    /**
     * Constructor.
     *
     * @param cameraInfo The camera Info.
     * @param llStartTime  The start time.
     * @param llEndTime    The end time.
     * @param llPageSize   The page size which is used to cut the list data to smaller chunks (data pages).
     *                     The value must be a positive value. Otherwise a default value will be used.
     */
    public GetSDCardEventListTask(Context context, CameraInfo cameraInfo, long llStartTime, long llEndTime, int llPageSize, long ulChannelID, GetSDCardEventListCallback cb) {
        this.context = context;
        this.cameraInfo = cameraInfo;
        mCallback = cb;
        inTimeLineParam = new TimelineDef.InTimeLineParam();

        // A zero or negative page size falls back to DEFAULT_PAGE_SIZE, so for example 0 becomes
        // 1000.
        if (llPageSize > 0) {
            inTimeLineParam.llPageSize = llPageSize;
        } else {
            inTimeLineParam.llPageSize = DEFAULT_PAGE_SIZE;
        }
        inTimeLineParam.szDeviveID = cameraInfo.getSrcId();
        inTimeLineParam.llStartTime = llStartTime;
        inTimeLineParam.llEndTime = llEndTime;
        inTimeLineParam.ulChannelID = ulChannelID;
    }

    private void logResult(TimelineDef.OutTimeLineParam outParam) {
        if (null == outParam) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("GetTimelineEventResult: ");
        sb.append(String.format("DeviceId=[%s], Start=[%s], End=[%s], Size=[%s], More=[%s]; ",
                outParam.szDeviveID,
                outParam.llStartTime,
                outParam.llEndTime,
                outParam.llPageSize,
                outParam.bHasMore
        ));

        if (outParam.eventInfo != null) {
            sb.append(String.format(
                    "EventInfoSize=[%s]; ",
                    outParam.eventInfo.length
            ));
        }

        CLLog.d(TAG, sb.toString());
    }

    /**
     * Pages backwards from llEndTime, and each request resumes from the start time of the last
     * event in the previous page. It returns true when paging stops normally (no more data, the
     * caller declines, or an empty page) and false on cancel or a nonzero result code.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        CLLog.d(TAG, String.format(
                "doInBackground start, srcId=[%s]",
                cameraInfo.getSrcId()
        ));
        long llLastEventId = 0L;
        if (mCallback == null) {
            CLLog.d(TAG, "No callback to receive data.");
            return false;
        }

        // The transport is chosen per camera: the TCP relay proxy when full relay is allowed,
        // otherwise the P2P proxy.
        if (cameraInfo.allowFullRelay()) {
            mBufWrapper = TcpBufferManager.getTcpProxy(context, cameraInfo);
        } else {
            mBufWrapper = TcpBufferManager.getP2pProxy(context, cameraInfo);
        }
        TimelineDef.InTimeLineParam inParam = inTimeLineParam;
        // The first request uses llEndTime as its cursor, so the walk starts from the end of the
        // time range.
        llLastEventId = inParam.llEndTime;
        TimelineDef.OutTimeLineParam outParam;
        int result;

        while (true) {
            if (isCancelled()) {
                break;
            }
            CLLog.d(TAG, String.format(
                    "LastEventId=[%s]",
                    llLastEventId
            ));
            inParam.llLastTime = llLastEventId;

            outParam = new TimelineDef.OutTimeLineParam();

            result = mBufWrapper.getTimelineEventList(inParam, outParam);

            CLLog.d(TAG, "result : " + result);

            // A second cancel check after the blocking native call stops a cancelled task from
            // publishing a late page.
            if (isCancelled() || result != 0) {
                break;
            }

            List<SDCardEventInfo> listSdCardEvent = new ArrayList<SDCardEventInfo>();
            int length = outParam.eventInfo == null ? 0 : outParam.eventInfo.length;
            for (int i = 0; i < length; i++) {
                listSdCardEvent.add(new SDCardEventInfo(outParam.eventInfo[i], inParam.ulChannelID, outParam.szDownloadServer));
            }

            // Empty pages are still published, so onReceivedData can receive an empty list.
            publishProgress(listSdCardEvent);
            logResult(outParam);

            if (outParam.bHasMore) {
                if (mCallback.isContinue()) {
                    // An empty page that still claims more data ends the walk with success,
                    // because there is no last event to advance the cursor from.
                    if(outParam.eventInfo == null || outParam.eventInfo.length == 0){
                        return true;
                    }
                    // The next cursor is the start time of the last event in this page.
                    llLastEventId = outParam.eventInfo[outParam.eventInfo.length - 1].llStartTime;
                    continue;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        // The wrapper is closed only on the break paths, the cancel or error cases; the
        // return-true paths leave it open.
        if (null != mBufWrapper) {
            mBufWrapper.close(false);
        }

        CLLog.d(TAG, String.format(
                "doInBackground end, srcId=[%s]",
                cameraInfo.getSrcId()
        ));

        return false;
    }

    @Override
    protected void onCancelled() {
        CLLog.d(TAG, String.format(
                "onCancelled, srcId=[%s]",
                cameraInfo.getSrcId()
        ));
        // Dropping the callback keeps onPostExecute from reporting completion after a cancel.
        mCallback = null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        CLLog.d(TAG, String.format(
                "onPostExecute, srcId=[%s]",
                cameraInfo.getSrcId()
        ));

        if (isCancelled()) {
            CLLog.d(TAG, String.format(
                    "onPostExecute, task is cancelled, srcId=[%s]",
                    cameraInfo.getSrcId()
            ));
        } else {
            if (mCallback != null) {
                mCallback.onCompleted(result);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        CLLog.d(TAG, String.format(
                "onPreExecute, srcId=[%s]",
                cameraInfo.getSrcId()
        ));
    }

    @Override
    protected void onProgressUpdate(List<SDCardEventInfo>... values) {
        // Runs on the callback thread after publishProgress; mCallback is not null-checked, so a
        // progress update delivered after onCancelled would throw.
        mCallback.onReceivedData(values[0]);
    }
}
