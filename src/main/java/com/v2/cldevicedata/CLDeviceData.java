/*
 * Implements each IDeviceData operation without doing any work: the URL getters and getRegionList
 * return null, the two boolean setters return false, and every void method has an empty body. None
 * of the callbacks passed in is ever invoked, and the class holds no fields, so calls have no side
 * effects and need no order. Code holding this object gets no data through return values or
 * callbacks.
 */
package com.v2.cldevicedata;

import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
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

import java.util.List;

public class CLDeviceData implements IDeviceData{

	/**
	 * Ignores all three arguments and returns null rather than an empty string, so a caller must
	 * check for null before loading or parsing the URL.
	 */
	@Override
	public String getThumbnailUrl(String deviceId, String datetime,
			String index) {
		return null;
	}

	/**
	 * Behaves like the thumbnail getter: null for any device, time and index.
	 */
	@Override
	public String getImageUrl(String deviceId, String datetime, String index) {
		return null;
	}

	/**
	 * Renames nothing and never calls the callback, so neither success nor failure of the rename
	 * is reported.
	 */
	@Override
	public void renameFile(String deviceId, String oldFileName, String newFileName, String token, CLCallback<CloudRequestResult> callback) {
		
	}

	@Override
	public void deleteFile(String deviceId, String startTimeStr,long startTime, String duration,  CLCallback<CloudRequestResult> callback) {
		
	}

	/**
	 * The region callback is dropped as well, so code waiting on it for a file list receives
	 * nothing.
	 */
	@Override
	public void getFileList(String deviceId, long startTime, int maxCount, CLRegionCallback<GetClipFileListResult> callback) {
		
	}

	@Override
	public void getFileInfo(String deviceId, String startTime, String duration,long durationTime, boolean realThumbnail, String needHost, CLCallback<CloudFileInfo> callback) {
		
	}

	/**
	 * Builds no clip for any download type, time range or thumbnail flag, and the callback is not
	 * called.
	 */
	@Override
	public void makeClip(int downloadType, String deviceId, long startTime,
			long endTime, boolean includeThumbnail, String host,
			boolean autoUpdateTime, CLRegionCallback<TimelineClipResult> callback) {
		
	}

	@Override
	public void getClipSum(String deviceId, CLCallback<ClipSumResult> callback) {
		
	}

	@Override
	public void getClipStorage(String deviceId, CLCallback<ClipStorageResult> callback) {
		
	}

	/**
	 * A null or empty fileList behaves the same as a full one, because the list is never read.
	 */
	@Override
	public void deleteAlbumPicList(String deviceId, String albumName,
			List<String> fileList, String token,String host, CLCallback<CloudRequestResult> callback) {
		
	}

	/**
	 * Returns null for every argument combination, including a null host.
	 */
	@Override
	public String getRawUrl(String deviceId, String startTimeStr,String duration, String needHost) {
		return null;
	}

	@Override
	public void renameAlbumPic(String deviceId, String oldFileName,
			String newFileName, String token, CLCallback<CloudRequestResult> callback) {
		
	}

	@Override
	public void getAlbumPicList(String deviceId, String albumName,
			long startTime, long endTime, CLCallback<GetAlbumPicListResult> callback) {
		
	}

	@Override
	public void getAlbumList(String deviceId, long startTime, long endTime,
			CLRegionCallback<GetAlbumListResult> callback) {
		
	}

	@Override
	public void collectAlbum(String deviceId, String albumName,
			long startTime, long endTime, CLCallback<CollectAlbumResult> callback) {
		
	}

	@Override
	public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) {
		
	}

	@Override
	public void deleteAlbum(String deviceId, String albumName, long startTime,
			long endTime, CLCallback<CloudRequestResult> callback) {
		
	}

	/**
	 * Gives no result either way: the return value is null and the callback is left untouched.
	 */
	@Override
	public TimelineRegionResult getRegionList(String deviceId,
			String token, CLCallback<TimelineRegionResult> callback) {
		return null;
	}

	/**
	 * All fourteen parameters are ignored, mTimeSection included, so no timeline event list is
	 * fetched and the callback stays silent.
	 */
	@Override
	public void getTimelineEventList(int downloadType, boolean noCache,
			String deviceId, String token, CLXTimeSection mTimeSection,
			int maxCount, long baseTime, boolean isBack, String csType,
			String t, String appId, String country, String host,
			CLRegionCallback<GetTimelineDataListResult> callback) {
		
	}

	@Override
	public void getTimelineSectionList(int downloadType, String deviceId,
			String token, CLXTimeSection mTimeSection, long baseTime,
			int maxCount, String csType, String t, CLRegionCallback<GetTimelineDataListResult> callback) {
		
	}

	@Override
	public void getFrSummary(String deviceId, int startTime, CLRegionCallback<GetFrSummaryResult> callback) {
		
	}

	@Override
	public void getEventSummary(String deviceId, int eventId, CLRegionCallback<GetEventSummaryResult> callback) {
		
	}

	@Override
	public void getSectionSummary(String deviceId, String msgId, CLRegionCallback<GetSectionSummaryResult> callback) {
		
	}

	@Override
	public void deleteTimelineSection(String deviceId, String sectionId, boolean isMonitorSection, long startTime, long endTime,  CLCallback<CloudRequestResult> callback) {
		
	}

	@Override
	public void getEventThumnailUrl(String url, String token, long timeout,  CLCallback<String> callback) {
		
	}

	@Override
	public void deleteTimelineEvent(String token, String deviceId,
			String voice, String eventId, long expiresIn,  CLCallback<CloudRequestResult> callback) {
		
	}

	/**
	 * A null or empty events list behaves the same as a full one, since nothing here reads it.
	 */
	@Override
	public void deleteTimelineEvents(String token, List<EventInfo> events, CLRegionCallback<CloudRequestResult> callback) {
		
	}

	@Override
	public void getRecentEvents(String deviceId, String date, int count, String token,
			CLRegionCallback<GetRecentEventListResult> callback) {

	}

	/**
	 * Returns false for any partId and param, so a caller that treats the result as success sees
	 * each change as rejected.
	 */
	@Override
	public boolean setDeviceDataParams(String partId, String param) {
		return false;
	}

	/**
	 * Returns false for every key and value, and stores no configuration.
	 */
	@Override
	public boolean setConfig(String key, String value) {
		return false;
	}

	/**
	 * Reads no source or time range and reports no image list to the callback.
	 */
	@Override
	public void getImageList(String deviceId, int source, long startTime,
			long endTime, CLRegionCallback<GetImageListResult> callback) {

	}

}
