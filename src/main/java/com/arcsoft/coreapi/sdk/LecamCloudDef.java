/*
 * Plain data holders exchanged with the native calls in LecamCloudAPI. Input structures describe a
 * timeline query, a share request, a deletion, or an event start and end. Output structures
 * receive sections, events, shared file lists, share links and share status. Fields with
 * initializers, such as the -1 channel number and times in InTimeLineParam, differ from Java's
 * zero default, so a caller that leaves them untouched sends -1 instead of 0.
 */
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
	public static class UserStorageInfo {
		public String   szDeviceId;
		public long     llUsedStorageTime;
		public long     llMaxStorageTime;
	}
	
	/**
	 * Input for the timeline list, clip and storage calls; ulChannelNo, llStartTime, llEndTime and
	 * llLastTime stay -1 unless the caller sets them.
	 */
	public static class InTimeLineParam{
		public long ulChannelID;
		public String  szDeviveID;

		public long ulChannelNo      = -1;
		public long ulLastID;
		public long llPageSize       =  0;
		public long llStartTime      = -1;
		public long llEndTime        = -1;

		public long llLastTime       = -1;

		public int nSynchronized     =  0;
		public int nHighlights       =  0;
		public boolean https         =  false;
		public boolean filterResult  =  false;
		public String  szShareId;

		public String  pszTitle;
	};

	public static class EventInfo{
		public String szEventId;
		public long   llStartTime;
		public long   llEndTime; 
		public String szPersonId;
		public String szTag;
		public String szType;
		public String szName;
		public int    lStatus;
	    public String szDownloadServer;
		public String szCKey;

		public CoreCloudDef.ThumbnailInfo thumbnailInfo[];
	};

	public static class SectionInfo{
		public String szSectionId;
		public String szCKey;
		public long llStartTime;
		public long llEndTime  ;
	};

	/**
	 * Output for the timeline calls; its two arrays stay null until the native side sets them.
	 */
	public static class OutTimeLineParam {
		public long   llStartTime; 
		public long   llEndTime; 

		public long   llPageSize;
		public boolean bHasMore;

		public String szDeviveID;

		public String szDownloadServer;
		public SectionInfo    sectionInfo[];
		public EventInfo      eventInfo[];
	};

	public static class ShareFileInParam {
		public String szFileId;
		public String szEmail;
		public String szPasscode;
	};		

	public static class SharedFileInfoParam {
		public long    llFileId;
		public long    llCreateTime;
		public String  szFileName;
		public int     lNeedPasscode;
	};
	
	
	/**
	 * Input for timelineShareList; lOrder starts at -1 while the paging fields start at 0.
	 */
	public static class ShareListInParam {
		public int   lPage;
		public int   lPageSize;
		public int   lOrder = -1;
		public String szOrderBy;
		public String szDeviceID;
	};
	
	public static class ShareListOutParam {
		public int		                  lPageSize;
		public boolean                    bHasMore;
		public SharedFileInfoParam        sharedFileInfoList[];
	};
	

	public static class SnsInParam {
		public long ulFileId;
		public String szTitle;
		public String szTarget;
		public String szTag;
		public String szDesc;
		public byte   uPrivacy;
	};
	

	
	public static class SnsOutParam {
		public String szShareId;
		public String szURL;
		public String szDownloadUrl;
	};

	public static class SnsAllParam {
		/**
		 * Starts at -1, like ulChannelNo in InTimeLineParam.
		 */
		public long    ulChannelNo = -1;
		public long    ulChannelID;
		public String  szDeviveID;
		public long    llStartTime;
		public long    llEndTime;
		public int     nHighlights;

		public String  pszClipTitle;
		public String  szTitle;
		public String  szTarget;
		public String  szTag;
		public String  szDesc;
		public String  pszPassCode;
		
		public byte   uPrivacy;
	};
	
	public static class StatusOutParam {
		public String  szShareId;
		public byte   uStatus;
	};

	
	/**
	 * Input for timelineSectionDelete, selecting a device channel and a time range.
	 */
	public static class SectionDeleteParam {
		public String szDeviceId;
		public int    nChannelID;
		public long   llStartTime;
		public long   llEndTime;
		public int    nDeleteClip;
	};

	/**
	 * Input for timelineEventStart, which returns a String; EventInfoEnd is its counterpart for
	 * timelineEventEnd.
	 */
	public static class EventInfoStart {
		public String szType;
		public String szName;
		public String szTag;
		public String szDeviveID;
		public long   ulStartTime;
		public long   ulChannelID;
	};

	public static class EventInfoEnd {
		public String szEventId;
		public String szPersonId;
		public long   ulEndTime;
	};

}
