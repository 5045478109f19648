/*
 * Fetches a camera's saved clips from the cloud file list page by page in doInBackground, turning
 * each file record into a VideoClipInfo. Each page goes to publishProgress, which delivers it to
 * the callback's onReceivedData. onPostExecute then reports the final success flag through
 * onCompleted, unless the task was cancelled. Paging moves forward by copying the last file id of
 * each page into the request's szLastFileID. The callback's isContinue and cancellation can both
 * stop the loop between pages.
 */
package com.v2.clsdk.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.VideoClipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取云端 个人收藏
 * 
 */
public class GetFavoriteInfoTask extends AsyncTask<Void, List<VideoClipInfo>, Boolean> {

    private static final String TAG = "GETFAVORITEINFOTASK";

    private static final int FILE_TYPE = 100;
    private static final String EXTRA = "duration,thumbnail";
    /**
     * Up to this many file records are requested per page.
     */
    private static final int PAGE_SIZE = 500;

    private GetSavedTimelineClipsCallback callback;
    private String lastFileId;
    private CameraInfo mCameraInfo;

    public GetFavoriteInfoTask(String userId, String token, CameraInfo camera, String lastFileId,
                               GetSavedTimelineClipsCallback callback) {
        mCameraInfo = camera;
        this.lastFileId = lastFileId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return start();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A cancelled task never calls onCompleted; only a log line is written.
        if (isCancelled()) {
            CLLog.d(TAG, String.format("onPostExecute, task is cancelled, srcId=[%s]",
                    mCameraInfo.getSrcId()));
        } else {
            callback.onCompleted(result);
        }
    }

    @Override
    protected void onProgressUpdate(List<VideoClipInfo>... values) {
        // Receives one converted page per call, as published from start.
        callback.onReceivedData(values[0]);
    }

    /**
     * Returns true only when the server reports no further pages. It returns false for a missing
     * callback, a stop requested through isContinue or cancel, a null response, or an empty page
     * that still claims more.
     */
    public boolean start() {
        CLLog.d(TAG, String.format("start: last=[%s], srcId=[%s]", lastFileId,
                mCameraInfo.getSrcId()));
        if (callback == null) {
            CLLog.d(TAG, "No callback to receive data");
            return false;
        } else {
            CoreCloudDef.CoreFileListParam outParam = null;
            // the request parameters are kept across pages so that szLastFileID moves to the next page
            CoreCloudDef.CoreGetFileListParam inParam = new CoreCloudDef.CoreGetFileListParam();
            inParam.bHidden = false;
            inParam.szDeviveID = mCameraInfo.getSrcId();
            inParam.szExtra = EXTRA;
            inParam.dwFileType = GetFavoriteInfoTask.FILE_TYPE;
            inParam.bOrderAscending = false;
            inParam.lPageSize = PAGE_SIZE;
            inParam.bRecursion = true;
            inParam.szParentFileID = "0";
            inParam.https = true;
            while (true) {
                // The request is sent before the stop check, so a stop requested during a call is
                // noticed only once the call returns, and that page is discarded.
                outParam = CoreCloudAPI.getInstance().getFileList(inParam, mCameraInfo.getRegion());
                if (!callback.isContinue() || isCancelled()) {
                    CLLog.d(TAG, "user cancelled");
                    return false;
                } else if (outParam == null) {
                    CLLog.d(TAG, "failed, return null");
                    return false;
                } else {
                    if (outParam.pFileInfo != null && outParam.pFileInfo.length > 0) {
                        List<VideoClipInfo> list = new ArrayList<VideoClipInfo>();
                        // The cursor set below comes from the raw array, not the parsed list. With
                        // 500 records of which 3 fail to parse, 497 clips are published, and
                        // szLastFileID still becomes the id of the last raw record.
                        int size = outParam.pFileInfo.length;
                        for (CoreCloudDef.CoreFileInfo info : outParam.pFileInfo) {
                            final VideoClipInfo item = VideoClipInfo.parse(info);
                            // Records that VideoClipInfo.parse rejects are skipped, so a page made
                            // only of unparsable records still publishes an empty list.
                            if (item != null) {
                                list.add(item);
                            }
                        }

                        // Checked again after conversion, so no page is published once the caller
                        // has stopped.
                        if (!callback.isContinue() || isCancelled()) {
                            CLLog.d(TAG, "user cancelled");
                            return false;
                        } else {
                            publishProgress(list);
                            inParam.szLastFileID = outParam.pFileInfo[size - 1].szFileID;
                        }
                    }
                }
                // Runs even when the page held no files; an empty page with bHasMore set cannot
                // move the cursor, so paging stops there.
                if (!outParam.bHasMore) {
                    break;
                } else if (outParam.pFileInfo == null || outParam.pFileInfo.length == 0) {
                    CLLog.d(TAG, "failed, empty page while more pages reported");
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 获取云端 个人收藏 callback
     * 
     */
    public interface GetSavedTimelineClipsCallback {
        /** 是否继续	 */
        public boolean isContinue();
        /**
         * 完成获取录像后的回调
         * 
         * @param succeed 是否完成，true 正常完成，false失败结束
         */
        public void onCompleted(boolean succeed);
        /**
         * 获取到的录像集合
         * 
         * @param list {@link VideoClipInfo}
         */
        public void onReceivedData(List<VideoClipInfo> list);
    }
}
