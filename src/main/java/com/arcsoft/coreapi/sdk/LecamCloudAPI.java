/*
 * Declares the Java entry points of a native cloud library for timelines, clip storage and
 * download, social and bulk sharing, share lists and unread news counts. Callers reach them
 * through the shared instance from getInstance. Every call takes a login token string, and most
 * return an int status. The untyped Object arguments are passed to the native side, and their
 * parameter names match holder classes in LecamCloudDef.
 */
package com.arcsoft.coreapi.sdk;

public class LecamCloudAPI {
	private static LecamCloudAPI mInstance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * class holds no other state, so all behaviour lives in the native methods.
	 */
	public static LecamCloudAPI getInstance() {
		if (mInstance == null) 
			mInstance = new LecamCloudAPI();
		return mInstance;
	}
	
	//云端 - 时间轴
	public native int     getTimeLineSectionListV2(Object OutTimeLineSection, Object InSectionParam, String szToken);
	public native int     getTimeLineSectionList(Object OutTimeLineSection, Object InSectionParam, String szToken);
	public native int     getTimelineEventListV4(Object OutTimeLineParam, Object InTimeLineParam, String szToken);
	public native int     getTimelineEventListV2(Object OutTimeLineParam, Object InTimeLineParam, String szToken);
	public native int     getTimelineEventListV1(Object OutTimeLineParam, Object InTimeLineParam, String szToken);
	public native int     getTimelineEvent(String pEventID, Object OutTimeLineParam, String szToken,boolean extra);
	public native String  timelineEventStart(Object EventInfoStart, String szToken);
	public native String  timelineEventEnd(Object EventInfoEnd, String szToken);
	public native int     timelineSectionDelete(Object SectionDeleteParam, String szToken);
	public native int     deleteTimelineEvent(String szToken,String szEventId);
	/**
	 * Returns an array of longs rather than the int status that the other timeline calls return.
	 */
	public native long[]  timelineMakeClip(Object InTimeLineParam, String szToken);
	public native int     timelineShareDisconnect(String szToken,String pszClipTitle);

	//云端 - 下载
	public native int     timelineClipStorage(String szToken,Object InTimeLineParam,String szExternBuffer);
	public native String[]timelineShareFile(Object ShareFileInParam, String szToken);
	public native CoreCloudInfo getRecentlyEventList(String szToken,String szUrl,String szFileId);
	
	//云端 - 分享
	public native int     timelineShareSns(Object SnsInParam,Object SnsOutParam,String szToken);
	
	public native int     timelineShareAll(Object SnsAllParam,Object SnsOutParam,String szToken);
	public native int     timelineShareStatus(String szToken,Object StatusOutParam,String szShareId);
	public native int     timelineShareCancel(String szToken,String szShareId);
	public native int     timelineShareCheck(String szToken,String szShareId);
	
	//云端 - 分享列表
	public native int     timelineShareList(Object ShareListInParam,Object ShareListOutParam,String szToken);
	
	//云卡
	public native int     newsUnread(String szToken);
	
}
