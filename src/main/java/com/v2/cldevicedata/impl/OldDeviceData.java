/*
 * Adapts the device-data interface onto a single ICdn request object that the constructor builds
 * from the DNS and configuration. Most methods forward to cdn, usually taking the cloud server
 * from mDns instead of any server argument. Several operations throw NoSuchMethodException
 * instead. The two timeline listings each run on a new thread: they fetch a first page, then keep
 * requesting pages while the result reports more and the callback's isContinue() allows. Each page
 * goes to onDataChanged, and the listing ends with onDataComplete or stops at onDataError(-1).
 * makeClip turns a one-shot CLCallback into the region callback's changed-then-complete sequence.
 */
package com.v2.cldevicedata.impl;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.TimelineInterval;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipSumResult;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFrSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.CLLog;

import java.util.List;

import org.json.JSONObject;

public class OldDeviceData extends BaseRequestWrapper implements IDeviceData, IBaseConfig {

    /**
     * Log tag used by getFileList when it reports the unsupported call.
     */
    private static final String TAG = "OldDeviceData";
    /**
     * Created once in the constructor. Every cloud call in this class goes through it, so it must
     * exist before any other method runs.
     */
    private ICdn cdn;

    /**
     * Stores the DNS and configuration in the inherited fields, then builds cdn from the same
     * pair. mDns is read again on many requests to get the cloud server address.
     */
    public OldDeviceData(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
        cdn = Cdn.createRequest(dns, config);
    }

    // End of the interval starting at startTime, capped at the current time.
    private long getIntervalEnd(long startTime, TimelineInterval interval) {
        // Zero stays for any interval the switch does not list. Zero is never past the clock, so
        // the method then returns 0.
        long endTime = 0;

        switch (interval) {
            case Timeline_Interval_1H:
                // One hour is 3,600,000 ms. The int products here stay below Integer.MAX_VALUE,
                // the largest being 7 days at 604,800,000 ms, so nothing overflows before the sum
                // is widened to long.
                endTime = startTime + (60 * 60 * 1000);

                break;
            case Timeline_Interval_6H:
                endTime = startTime + (60 * 60 * 1000 * 6);
                break;
            case Timeline_Interval_12H:
                endTime = startTime + (60 * 60 * 1000 * 12);
                break;
            case Timeline_Interval_24H:
            // Forward mode shares the 24-hour span, so a start of 0 gives 86,400,000.
            case Timeline_Interval_Foward:
                endTime = startTime + (60 * 60 * 1000 * 24);

                break;
            case Timeline_Interval_48H:
                endTime = startTime + (60 * 60 * 1000 * 48);
                break;
            case Timeline_Interval_7D:
                endTime = startTime + (60 * 60 * 1000 * 24 * 7);
                break;
            default:
                endTime = 0;
                break;
        }
        long now = System.currentTimeMillis();
        // Clamp: a 24-hour window that started 2 hours ago ends at now rather than 22 hours in the
        // future.
        if (endTime > now)
            endTime = now;

        return endTime;
    }

    @Override
    public void deleteTimelineEvent(String deviceId, String type, String cloudServer, String eventId, long currentTime, CLCallback<CloudRequestResult> callback) {
    }

    @Override
    public TimelineRegionResult getRegionList(String deviceId, String cloudServer, CLCallback<TimelineRegionResult> callback) {
        // Passes the arguments and callback straight to cdn and returns its result unchanged.
        return cdn.getRegionList(deviceId, cloudServer, callback);
    }

    @Override
    public void getTimelineEventList(final int localAreaID, boolean encrypt, final String localDeviceID, final String localType,
                                     final CLXTimeSection timeSection, final int count, final long currentTime,
                                     boolean isWithSound, String cloudServer, String region, String extraInfo, String extra1, String extra2,
                                     final CLRegionCallback<GetTimelineDataListResult> callback) {
        // Without a callback there is nowhere to deliver pages, so no thread is started.
        if (callback == null) {
            return;
        }
        // Each call starts its own thread, and every callback method is invoked on that thread,
        // not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetTimelineDataListResult result;
                if (timeSection.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                    // Forward mode sends -1 as the end time, leaving the range open after the
                    // start. The server address comes from mDns, not the cloudServer argument, and
                    // isWithSound, region and the extra strings are not sent.
                    result = cdn.getTimelineEventListV1(mDns.getCloudServer(), "", localAreaID, encrypt, localDeviceID, timeSection.getStartTime(), -1, count, currentTime, null);
                } else {
                    result = cdn.getTimelineEventListV1(mDns.getCloudServer(), "", localAreaID, encrypt, localDeviceID, timeSection.getStartTime(), timeSection.getEndTime(), count, currentTime, null);
                }
                // A null page ends the work with error code -1, and onDataComplete is not called.
                if (result == null) {
                    if (callback != null) {
                        callback.onDataError(-1);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onDataChanged(result);
                }
                // Paging continues while the server reports more data and the callback still wants
                // it. When isContinue returns false, the loop ends and onDataComplete follows.
                while (result.isHasMore() && callback.isContinue()) {
                    if (timeSection.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                        // Forward paging moves the start to the last page's start time and keeps
                        // the end open.
                        result = cdn.getTimelineEventListV1(mDns.getCloudServer(), "", localAreaID, encrypt, localDeviceID, result.getStartTime(), -1, count, currentTime, null);
                    } else {
                        // Backward paging keeps the original start and moves the end to the last
                        // page's start time. For a section of 1000..5000 and a page starting at
                        // 3000, the next request asks for 1000..3000.
                        result = cdn.getTimelineEventListV1(mDns.getCloudServer(), "", localAreaID, encrypt, localDeviceID, timeSection.getStartTime(), result.getStartTime(), count, currentTime, null);
                    }
                    if (result == null) {
                        if (callback != null) {
                            callback.onDataError(-1);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onDataChanged(result);
                    }
                }
                if (callback != null) {
                    // Completion reports the requested section bounds, not the bounds of the last
                    // page fetched.
                    callback.onDataComplete(timeSection.getStartTime(), timeSection.getEndTime());
                }
            }
        }).start();
    }

    @Override
    public void getTimelineSectionList(final int localAreaID, final String localDeviceID,
                                       final String type, final CLXTimeSection timeSection, long currentTime,
                                       int count, String cloudServer, String extraInfo,
                                       final CLRegionCallback<GetTimelineDataListResult> callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetTimelineDataListResult result;
                if (timeSection.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                    // Uses the same paging scheme as getTimelineEventList, but currentTime comes
                    // before count in this call, and type, cloudServer and extraInfo are not
                    // forwarded.
                    result = cdn.getTimelineSectionListV1(mDns.getCloudServer(), localAreaID, localDeviceID, timeSection.getStartTime(), -1, currentTime, count, "", null);

                } else {
                    result = cdn.getTimelineSectionListV1(mDns.getCloudServer(), localAreaID, localDeviceID, timeSection.getStartTime(), timeSection.getEndTime(), currentTime, count, "", null);

                }
                if (result == null) {
                    callback.onDataError(-1);
                    return;
                }
                callback.onDataChanged(result);

                while (result.isHasMore() && callback.isContinue()) {

                    if (timeSection.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                        result = cdn.getTimelineSectionListV1(mDns.getCloudServer(), localAreaID, localDeviceID, result.getStartTime(), -1, currentTime, count, "", null);

                    } else {
                        // Unlike the event list, backward paging here takes the last page's end
                        // time as the new end. A page ending at 4000 in a 1000..5000 section leads
                        // to a 1000..4000 request.
                        result = cdn.getTimelineSectionListV1(mDns.getCloudServer(), localAreaID, localDeviceID, timeSection.getStartTime(), result.getEndTime(), currentTime, count, "", null);

                    }
                    if (result == null) {
                        callback.onDataError(-1);
                        return;
                    }
                    callback.onDataChanged(result);
                }
                callback.onDataComplete(timeSection.getStartTime(), timeSection.getEndTime());
            }
        }).start();

    }

    @Override
    public void deleteTimelineEvents(String deviceId, List<EventInfo> eventlist, CLRegionCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        // The exception is checked, so callers must catch NoSuchMethodException; the callback is
        // never invoked.
        throw new NoSuchMethodException("Old API not support CDS");

    }

    @Override
    public void deleteTimelineSection(String deviceId, String type, boolean encrypt, long startTime, long endTime, CLCallback<CloudRequestResult> callback) {

    }

    @Override
    public void getRecentEvents(String deviceId, String cloudServer, int count, String dataType, CLRegionCallback<GetRecentEventListResult> callback) {

    }

    @Override
    public void getEventSummary(String deviceId, int count, CLRegionCallback<GetEventSummaryResult> callback) {

    }

    @Override
    public void getFrSummary(String deviceId, int count, CLRegionCallback<GetFrSummaryResult> callback) {

    }

    @Override
    public void getSectionSummary(String deviceId, String cloudServer, CLRegionCallback<GetSectionSummaryResult> callback) {

    }

    @Override
    public void getImageList(String deviceId, int count, long startTime, long endTime, CLRegionCallback<GetImageListResult> callback) {

    }

    @Override
    public void getEventThumnailUrl(String deviceId, String cloudServer, long recvTime, CLCallback<String> callback) {

    }

    @Override
    public void getFileList(String deviceId, long recvTime, int count, CLRegionCallback<GetClipFileListResult> callback) {
        // Only logs. The callback is never invoked, so a caller waiting on it receives nothing.
        CLLog.e(TAG, "error: OldDeviceData not support getFileList");
    }

    @Override
    public String getRawUrl(String deviceId, String filePath, String fileId, String ssid) {
        // The URL is returned directly from cdn rather than through a callback, and ssid is
        // forwarded to the V2 play URL.
        return cdn.getPlayUrlV2(deviceId, filePath, fileId, ssid);
    }

    @Override
    public String getImageUrl(String deviceId, String filePath, String fileId) {
        return cdn.getPhotoUrl(deviceId, filePath, fileId);
    }

    @Override
    public String getThumbnailUrl(String deviceId, String filePath, String fileId) {
        return cdn.getThumbnailUrl(deviceId, filePath, fileId);
    }

    @Override
    public void deleteFile(String deviceId, String filePath, long recvTime, String fileId, CLCallback<CloudRequestResult> callback) {
        // Only filePath and recvTime identify the file here. deviceId and fileId are not
        // forwarded, and the server comes from mDns.
        cdn.deleteFile(filePath, recvTime, mDns.getCloudServer(), callback);
    }

    @Override
    public void renameFile(String deviceId, String filePath, String fileId, String newName, CLCallback<CloudRequestResult> callback) {
        // The file is addressed by filePath alone; deviceId and fileId are not sent.
        cdn.renameFile(filePath, newName, mDns.getCloudServer(), callback);
    }

    @Override
    public void getClipStorage(String deviceId, final CLCallback<ClipStorageResult> callback) {
        // The device id and callback pass straight through, as in getClipSum below.
        cdn.getClipStorage(deviceId, callback);
    }

    @Override
    public void getClipSum(String deviceId, final CLCallback<ClipSumResult> callback) {
        cdn.getClipSum(deviceId, callback);
    }

    @Override
    public void getAlbumList(String deviceId, long startTime, long endTime, CLRegionCallback<GetAlbumListResult> callback) throws NoSuchMethodException {
        // This and the album operations that follow throw the same checked exception before
        // touching cdn.
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void getAlbumPicList(String deviceId, String albumId, long startTime, long endTime, CLCallback<GetAlbumPicListResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void collectAlbum(String deviceId, String filePath, long startTime, long endTime, CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteAlbum(String deviceId, String filePath, long startTime, long endTime, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteAlbumPicList(String deviceId, String filePath, List<String> pictureslist, String albumId, String type, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void renameAlbumPic(String deviceId, String filePath, String fileId, String newName, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void getFileInfo(String deviceId, String cloudBucket, String fileId, long fileSize, boolean isCds, String cloudServer, CLCallback<CloudFileInfo> callback) {
        // deviceId and the cloudServer argument are not used; the server comes from mDns. Bucket,
        // id, size and the CDS flag pass through.
        cdn.getFileInfo(cloudBucket, fileId, fileSize, isCds, mDns.getCloudServer(), callback);
    }


    @Override
    public void makeClip(int localAreaID, String localDeviceID, final long startTime, final long endTime,
                         boolean encode, String encryFile, boolean audio,
                         final CLRegionCallback<TimelineClipResult> regionCallback) {
        // Wraps the region callback in a one-shot CLCallback whose only method is onResponse.
        cdn.makeClip(localAreaID, localDeviceID, startTime, endTime, encode, encryFile, audio, mDns.getCloudServer(), new CLCallback<TimelineClipResult>() {
            @Override
            public void onResponse(TimelineClipResult response) {
                // If regionCallback is null, the response is dropped. Otherwise each response
                // becomes one changed event followed by completion over the requested
                // startTime..endTime. This path never calls onDataError.
                if (regionCallback != null) {
                    regionCallback.onDataChanged(response);
                    regionCallback.onDataComplete(startTime, endTime);
                }
            }
        });
    }

    @Override
    public boolean setDeviceDataParams(String deviceDataServer,String invokId) {
        // Both setters return cdn's own success flag unchanged.
        return cdn.setDeviceDataParams(deviceDataServer, invokId);
    }

    @Override
    public boolean setConfig(String ip, String token) {
        return cdn.setConfig(ip, token);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Callers receive null whatever configuration they pass.
        return null;
    }
}
