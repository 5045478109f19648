/*
 * Shared constants and plain data holders for the native calls of CoreCloudAPI. init casts its
 * parameter to CoreCloudParam, and createUploadSession casts its parameter to CoreUploadParam.
 * getFileList, highlightsCheckOrList, updateFriendHeadPic, getFileVersionList and functionCheck
 * return CoreFileListParam, CoreHighlightsListParm, CorePicListParam, CoreFileVersionInfo arrays
 * and IsAuthorized. Most other holders travel as untyped Object arguments, so Java does not check
 * that the right class is passed. Every field is public and mutable with no validation, and only a
 * few start from defaults set by an initializer or a constructor.
 */
package com.arcsoft.coreapi.sdk;

public class CoreCloudDef {
	/**
	 * Kept as a String because file IDs travel as Strings, as in szParentFileID and the file-ID
	 * arguments of CoreCloudAPI.
	 */
	public static final String CORE_FILE_ID_ROOT = "0";
	
	/**
	 * Values for CoreProxyParam.dwProxyType; the numbers skip 2 and 3, so go through the named
	 * constants rather than a numeric range.
	 */
	public static final int eCURLPROXY_HTTP = 0;
	public static final int eCURLPROXY_HTTP_1_0 = 1;
	public static final int eCURLPROXY_SOCKS4 = 4;
	public static final int eCURLPROXY_SOCKS5 = 5;
	public static final int eCURLPROXY_SOCKS4A = 6;
	public static final int eCURLPROXY_SOCKS5_HOSTNAME = 7;

	/**
	 * Values for CoreCloudParam.eChannelId; the numbers jump from 3 to 101, so they do not form a
	 * contiguous range.
	 */
	public static final int eChannel_Unkown = 0;
	public static final int eChannel_ArcSoft_Cloud = 1;
	public static final int eChannel_Apple_AppStore = 2;
	public static final int eChannel_Google_PlayStore = 3;
	public static final int eChannel_OEM_One = 101;

	public static final int eFileProcessType_Rename = 0;
	public static final int eFileProcessType_OverWrite = 1;
	public static final int eFileProcessType_OverWrite_NewVersion = 2;

	public static final int eUploadStatus_Uploading = 0;
	public static final int eUploadStatus_Success = 1;
	public static final int eUploadStatus_ServerHandling = 2;
	public static final int eUploadStatus_NeedReUpload = 9;
	public static final int eUploadStatus_Shared = 1;
	public static final int eShareStatus_NotShared = 0;

	public static final int eProcessType_None = 0;
	public static final int eProcessType_Photo = 1;
	public static final int eProcessType_Music = 2;
	public static final int eProcessType_Video = 3;

	public static final int eUserStatus_Unactivated = 0;
	public static final int eUserStatus_Normal = 1;
	public static final int eUserStatus_Locked = 2;
	public static final int eUserStatus_Disabled = 3;
	public static final int eUserStatus_AccountExpired = 4;
	public static final int eUserStatus_CredentialsExpired = 5;
	public static final int eUserStatus_Deleted = 9;

	/**
	 * Nothing in this class applies these limits to CoreGetFileListParam.lPageSize, so keeping it
	 * within them is up to the caller.
	 */
	public static final int CORE_GETFILELIST_DEFAULT_PAGESIZE = 200;
    public static final int CORE_GETFILELIST_MAX_PAGESIZE = 1000;
	
	/**
	 * dwPort is a plain int with no range check here.
	 */
	public static class CoreProxyParam
	{
		public int dwProxyType;	// eCURLPROXY_HTTP, ...

		public String	szServer;
		public int dwPort;
		public String	szUsername;
		public String	szPassword;
	}

	/**
	 * init's lookup thread reads szAuthServer, so it needs a scheme and colon; otherwise
	 * getServerIP returns null and the thread only retries.
	 */
	public static class CoreCloudParam
	{
		public int  eChannelId;

		public String szAppKey;
		public String szAppSecret;
		public String szAuthServer;
		public String szCaCrtPath;

		public String szDeviceID;
		public String szDeviceName;
	}

	/**
	 * The only holder passed in whose type is checked, through createUploadSession's cast.
	 */
	public static class CoreUploadParam
	{
		public long               ulBlockSize;
		public long               ulBlockStart;
		public long               ulBlockIndex;
		public String             szUploadServer;
		public String             szLocalPath;
		public String             szUUID;
	}

	/**
	 * Passed untyped as gRequest to highlightsCheckOrList and highlightsGenerate.
	 */
	public static class HighlightsRequest
	{
		public int channelID;
		public long startTime;
		public long endTime;
		public String deviceID;
	}
	public static class HighlightsInfo
	{
		public String id;
		public long startTime;
		public long endTime;
	}
	/**
	 * Returned by highlightsCheckOrList; count is stored apart from pHighlightsInfo.length, and
	 * nothing here keeps the two equal.
	 */
	public static class CoreHighlightsListParm
	{
		public long startTime;
		public long endTime;
		public int count;
		public String downloadServer;
		public HighlightsInfo[] pHighlightsInfo;
	}

	public static class CoreSpaceParam
	{
		public long   llMaxSpace;
		public long   llUsedSpace;
	}
	
	/**
	 * bOrderAscending is the only field with an initializer, so a fresh instance has it true while
	 * the others start at null, 0 or false.
	 */
	public static class CoreGetFileListParam
	{
		public String	szDeviveID;
		public String	szParentPath;

		public String	szParentFileID;
		public String	szLastFileID;
		public String	szExtra;
		public String    szOrderBy;
		public boolean bOrderAscending = true;
		public String	szStatusAll;
		public int	dwFileType;
		public boolean  bRecursion;
		public int		lPage;
		public int		lPageSize;
		public String	szDID;
		public boolean https;
		public boolean bHidden;
	}

	public static class CoreFileInfo
	{
		public String     szFileID;
		public String     szParentID;
		public String     szName;

		public String     szComments;
		public String     szAbstract;

		public String     szPathRemote;
		public String     llUploadError;
		public String     szDuration;
		public ThumbnailInfo     szThumbnail[];
		public boolean        bIsFolder;
		public int          dwFileType;

		public long           ulCreateTime;
		public long           ulModifyTime;
		public long           ulFileTime;

		public long           llSize;
		public int            lVersion;
		public int            eShareStatus;
		public int            eUploadStatus;
		public String	szDeviceId;
		public long          llSubFilesSize;
		public int            dwSubFilesCount;
		public int            dwSubFoldersCount;
		public boolean            bIsHidden;
		public String szDID;
		public long          dwNum;
		public String szDownloadServer;
		/**
		 * Presets eUploadStatus to eUploadStatus_Success (1), so an instance whose status is never
		 * filled reads as uploaded rather than 0.
		 */
		public CoreFileInfo() {
			this.eUploadStatus = CoreCloudDef.eUploadStatus_Success;
		}
	}

	public static class IsAuthorized
	{
		public long isAuthorized;
	}
	
	/**
	 * Returned by getFileList; bHasMore and lPageSize come with each batch of pFileInfo.
	 */
	public static class CoreFileListParam
	{
		public CoreFileInfo[] pFileInfo;
		public int lPageSize;
		public boolean bHasMore;
	}
	
	public static class CoreCreateFolderParam
	{
		public String szFileID;
	}

	/**
	 * Element type of the array returned by getFileVersionList.
	 */
	public static class  CoreFileVersionInfo
	{
		public String szFileID;
		public long          ulUploadTime;
		public long          llSize;
		public int            lVersion;
		public long          ulFileTime;
	}

	public static class CorePreuploadParam
	{
		public String     szFileMD5;
		public String     szFileAbstract;
		public String     szRemotePath;

		public long ulFileTime;
		public long ulFileLength;
		public String     szComments;
		public boolean       bEncrypt;
		public boolean       bIsHidden;

		public int    eOverWriteType;
		public int    eProcessType;
		public int     dwBlocks;
		public int     dwFileType;
	}

	public static class CoreSendParam
	{
		public int szType;
		public String szMobile;
		public String szLocal;
		public String szExtend;
	}
	
	public static class CoreVerifyParam
	{
		public int szType;
		public String szCheckCode;
		public String szMobile;
	}

	public static class CoreChangePasswdParam
	{
		public String szEmail;
		public String szOldpassword;
		public String szNewPassword;
	}
	public static class CoreVipManagementParam
	{
		public String szEmail;
		public String szUnifiedId;
		public long ulUserID;
		public String ulVipnum;
	}
	
	/**
	 * The activation flags default to false and nSubscribe to 0, so any option left unset is off.
	 */
	public static class CoreRegisterParam
	{
		public String   szEmail;
		public String	szPassword;
		public String	szMobile;
		public String	szCheckCode;
		public boolean bSendActivateEmail = false;
		public boolean bDirectlyActivate = false;
		public String szLocale;
		public String szPersonTag;
		public String szUserName;
		public int nSubscribe = 0;
	}

	/**
	 * Returned by updateFriendHeadPic; dwNum is stored apart from pHeadPicInfo.length, and nothing
	 * here keeps the two equal.
	 */
	public static class CorePicListParam
	{
		public int  dwNum;
		public HeadPicInfo[] pHeadPicInfo;
	}

	public static class HeadPicInfo
	{
		public String    szEmail;
		public String    szUserPic;
		public String    szUserName;
		public long          ulUserID;
	}

	public static class CoreAccountInfo
	{
		public String    szEmail;
		public String    szUserName;
		public String    szMobile;
		public int     eUserStatus;
		public long          llMaxSpace;
		public String    ulPersonTag;

		public String    szToken;
		public String    szShortToken;
		public String    szCheckCode;
		public long          ulUserID;
		public String    szDID;
		public int        nSubscribe;
		public String   ulVipnum;
		public String    szProductID;
		public String    szUnifiedId;
		public String    szAndmuToken;
	}

	public static class CoreBindParam
	{
		public String szEmail;
		public String szMobile;
		public String szCheckCode;
	}
	public static class CoreAccessTokenResultParam {
		public String szClientID;
		public String szAndmuToken;
		public String szShortToken;
		public String szUnifiedId;
		public long ulUserID;
		public String szEmail;
		public String szUserName;
		public String ulPersonTag;
		public String szMobile;
		public long llCID;
		public long ulDID;
		public long ulProductID;
		public int nSubscribe;
		public String ulVipnum;
		public String szScope;
		public String szRegion;
		public String szDeviceID;
		public String szBucketUrl;
	}
	public static class CoreForgetPasswdParam{
		public String szCheckCode;
	}
public static class CoreRestPasswdParam {
	public String szAccout;
	public String szNewPassword;
	public String szCheckCode;
}
public static class ThumbnailInfo {
	public String szFileId;
	public String szThumbnailID;
	public String szSize;
}
}
