package com.v2.clsdk.sdcard;

import android.content.Context;

import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.fullrelay.TcpBufferManager;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.SDCardSectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The task to get SD card section list.
 */
public class GetSDCardSectionListTask extends AsyncTask<Void, List<SDCardSectionInfo>, Boolean> {
    private static final String TAG = "GetSDCardSectionListTask";
    private static final int DEFAULT_PAGE_SIZE = 1000;
    private TcpBufferManager.ITcpBufferWrapper mBufWrapper;
    private CameraInfo cameraInfo;
    private GetSDCardSectionListCallback mCallback;
    private TimelineDef.InTimeLineParam inTimeLineParam = null;
    private Context context = null;

    /**
     * Callback to receive SD Card section list.
     */
    public interface GetSDCardSectionListCallback {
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
         * Receive SD Card section data.
         * The data returned at a time may be only a part of the whole data.
         * This method will be called for several times to receive all the data.
         *
         * @param listData the SD card section list data.
         */
        void onReceivedData(List<SDCardSectionInfo> listData);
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
    public GetSDCardSectionListTask(Context context, CameraInfo cameraInfo, long llStartTime, long llEndTime, int llPageSize, long ulChannelID, GetSDCardSectionListCallback cb) {
        this.context = context;
        this.cameraInfo = cameraInfo;
        mCallback = cb;
        inTimeLineParam = new TimelineDef.InTimeLineParam();
        inTimeLineParam.szDeviveID = cameraInfo.getSrcId();
        inTimeLineParam.llStartTime = llStartTime;
        inTimeLineParam.llEndTime = llEndTime;
        inTimeLineParam.ulChannelID = ulChannelID;

        if (llPageSize > 0) {
            inTimeLineParam.llPageSize = llPageSize;
        } else {
            inTimeLineParam.llPageSize = DEFAULT_PAGE_SIZE;
        }
    }

    private void logResult(TimelineDef.OutTimeLineParam outParam) {
        if (null == outParam) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("GetTimelineSectionResult: ");
        sb.append(String.format("DeviceId=[%s], Start=[%s], End=[%s], Size=[%s], More=[%s]; ",
                outParam.szDeviveID,
                outParam.llStartTime,
                outParam.llEndTime,
                outParam.llPageSize,
                outParam.bHasMore
        ));

        if (outParam.sectionInfo != null) {
            sb.append(String.format(
                    "SectionInfoSize=[%s]; ",
                    outParam.sectionInfo.length
            ));
        }

        CLLog.d(TAG, sb.toString());
    }

    /**
     * Mirrors the event list walk, but over sections. It pages backwards from llEndTime using the
     * start time of the last section as the cursor, returns true on normal stop and false on
     * cancel or a nonzero result.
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

        // The transport is the TCP relay proxy when full relay is allowed, otherwise the P2P
        // proxy.
        if (cameraInfo.allowFullRelay()) {
            CLLog.d(TAG, "from relay");
            mBufWrapper = TcpBufferManager.getTcpProxy(context, cameraInfo);
        } else {
            CLLog.d(TAG, "from p2p");
            mBufWrapper = TcpBufferManager.getP2pProxy(context, cameraInfo);
        }

        TimelineDef.InTimeLineParam inParam = inTimeLineParam;
        // The first request starts from llEndTime, so results are fetched from the end of the
        // range.
        llLastEventId = inParam.llEndTime;
        TimelineDef.OutTimeLineParam outParam;
        int result;

        while (true) {
            if (isCancelled()) {
                break;
            }
            CLLog.d(TAG, String.format(
                    "LastSectionId=[%s]",
                    llLastEventId
            ));
            inParam.llLastTime = llLastEventId;

            outParam = new TimelineDef.OutTimeLineParam();
            result = mBufWrapper.getTimeLineSectionList(inParam, outParam);

            // Checked again after the blocking call so a cancelled task does not publish a late
            // page.
            if (isCancelled() || result != 0) {
                break;
            }

            List<SDCardSectionInfo> listSDCardSection = new ArrayList<SDCardSectionInfo>();
            int length = outParam.sectionInfo == null ? 0 : outParam.sectionInfo.length;
            for (int i = 0; i < length; i++) {
                listSDCardSection.add(new SDCardSectionInfo(outParam.sectionInfo[i], inParam.ulChannelID, outParam.szDownloadServer));
            }

            // Published even when empty, so receivers must accept an empty list.
            publishProgress(listSDCardSection);
            logResult(outParam);

            if (outParam.bHasMore) {
                if (mCallback.isContinue()) {
                    // A page with more data but no sections ends with success, because the cursor
                    // cannot advance.
                    if(outParam.sectionInfo == null || outParam.sectionInfo.length == 0){
                        return true;
                    }
                    // The cursor becomes the start time of this page's last section.
                    llLastEventId = outParam.sectionInfo[outParam.sectionInfo.length - 1].llStartTime;
                    continue;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        // Unlike the event list task, this path never closes mBufWrapper.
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
        // Clearing the callback means onPostExecute never reports completion for a cancelled task.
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
    protected void onProgressUpdate(List<SDCardSectionInfo>... values) {
        // mCallback is not null-checked; an update delivered after onCancelled would throw.
        mCallback.onReceivedData(values[0]);
    }
}
