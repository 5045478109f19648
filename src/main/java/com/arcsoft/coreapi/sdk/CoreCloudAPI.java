/*
 * Java face of a native cloud client: most methods are native declarations, and the Java bodies
 * add a few steps around them. One shared instance comes from getInstance. init, setAuthServer and
 * setOauthServer make their native call with the URL as given. When bUseProxy is set, they also
 * start a thread that resolves the URL's host in Java through getServerIP, tries up to three
 * times, and then installs the resolved URL; mAuthServerGen makes a late auth-server lookup give
 * way to a newer call. The download wrappers resolve on the caller's thread instead. Progress
 * events go to one static CoreCloudTransferCallback set by setCallback.
 */
package com.arcsoft.coreapi.sdk;

import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class CoreCloudAPI {
	/**
	 * Created on the first getInstance call; nothing else assigns it, so the same object serves
	 * every later caller.
	 */
	private static CoreCloudAPI mInstance = null;
	/**
	 * Static, so one listener serves every instance; setCallback writes it and the two progress
	 * methods read it.
	 */
	private static CoreCloudTransferCallback mCallback = null;
	// Counts init and setAuthServer calls, so a background lookup applies only if no newer call followed.
	private int mAuthServerGen = 0;

	/**
	 * Creates the instance on the first call and returns that same object on every call after it.
	 */
	public static CoreCloudAPI getInstance() {
		if (mInstance == null) {
			mInstance = new CoreCloudAPI();
		}
		return mInstance;
	}
	/**
	 * CORE_OK is 0 and each error code is nonzero, in one block from 100 to 106 and another from
	 * 200 to 223 below.
	 */
	public static final int CORE_OK = 0;
	public static final int CORE_ERR_UNKNOWN = -1;
	public static final int CORE_ERR_NOMEMORY = 100;
	public static final int CORE_ERR_INVALID_PARAM = 101;
	public static final int CORE_ERR_INTERNAL = 102;
	public static final int CORE_ERR_CURL_INIT = 103;
	public static final int CORE_ERR_NETWORK = 104;
	public static final int CORE_ERR_CANCELED = 105;
	public static final int CORE_ERR_SERVER = 106;
	public static final int CORE_CURLE_COULDNT_RESOLVE_HOST = 6;

	public static final int CORE_ERR_CLIENTID = 200;
	public static final int CORE_ERR_TOKEN = 201;
	public static final int CORE_ERR_API_SERVER = 202;
	public static final int CORE_ERR_DEVICEID = 203;
	public static final int CORE_ERR_PAGESIZE = 204;
	public static final int CORE_ERR_INVALID_EMAIL = 205;
	public static final int CORE_ERR_NAME_LENGTH = 206;
	public static final int CORE_ERR_INVALID_NAME = 207;
	public static final int CORE_ERR_FILENAME_LENGTH = 208;
	public static final int CORE_ERR_INVALID_FILENAME = 209;
	public static final int CORE_ERR_PASSWORD_LENGTH = 210;
	public static final int CORE_ERR_INVALID_PASSWORD = 211;
	public static final int CORE_ERR_ID_LENGTH = 212;
	public static final int CORE_ERR_INVALID_ID = 213;
	public static final int CORE_ERR_DOWNLOAD_FAILED = 214;
	public static final int CORE_ERR_DOWNLOAD_NOT_FINISHED = 215;
	public static final int CORE_ERR_FILE = 216;
	public static final int CORE_ERR_FILEID_LENGTH = 217;
	public static final int CORE_ERR_UNIFIEDID_LENGTH = 218;
	public static final int CORE_ERR_EMAIL_LENGTH = 219;
	public static final int CORE_ERR_TAG_LENGTH = 220;
	public static final int CORE_ERR_ILLEGAL_CHAR = 221;
	public static final int CORE_ERR_INVALID_MOBILE = 222;
	public static final int CORE_ERR_INVALID_CHECKCODE = 223;

	public native void setDebugMode(int mode);

	/**
	 * Native half of init, called only after init has cast its parameter and possibly started the
	 * lookup thread.
	 */
	private native int init0(Object obj);

	public native void uninit();

	public int init(Object param, boolean bUseProxy) {
		// The cast runs even when bUseProxy is false, so a param that is not a CoreCloudParam
		// throws ClassCastException before init0 is reached.
		final CoreCloudDef.CoreCloudParam cloudParam = (CoreCloudDef.CoreCloudParam) param;
		final int iGen;
		// This is the same lock the lookup threads take, so this increment never interleaves with
		// a thread's generation check and its setAuthServer0 call.
		synchronized (this) {
			// Taking a new generation before any thread starts makes a lookup still pending from
			// an earlier init or setAuthServer drop its result.
			iGen = ++mAuthServerGen;
		}
		// Lookups block on DNS and may sleep, so they run on a new thread and init returns without
		// waiting for them.
		if (bUseProxy) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int iCount = 0;
					// At most three attempts, with a 30-second sleep after each failed lookup, so
					// a host that never resolves is dropped after about 90 seconds and no
					// setAuthServer0 call is made.
					while (iCount < 3) {
						String serverIP = getServerIP(cloudParam.szAuthServer);
						if (serverIP == null) {
							try {
								Log.e("CoreCloudSDK","sleep 30 seconds");
								Thread.sleep(30000);
							} catch (Exception e) {
								Log.e("CoreCloudSDK",e.getMessage());
							}
							// An interrupted sleep is only logged, and the attempt still counts
							// toward the three.
							iCount++;
						} else {
							synchronized (CoreCloudAPI.this) {
								// Holding the lock across this check and the set means a newer
								// call's increment waits until the set is done, so that newer
								// call's own native call comes later and wins.
								if (iGen != mAuthServerGen)
									break;
								// The resolved string is installed only when it passes isIPv4;
								// otherwise the URL from the parameters is installed again as
								// given.
								if (isIPv4(serverIP)) {
									setAuthServer0(serverIP);
									Log.e("CoreCloudSDK SetAuthServer ip: ",serverIP);
								} else{
									setAuthServer0(cloudParam.szAuthServer);
									Log.e("CoreCloudSDK SetAuthServer as: ",cloudParam.szAuthServer);
								}
							}
							// A successful lookup ends the retries whether or not its result was
							// applied.
							break;
						}
					}
				}
			}).start();
		}
		// Runs on the caller's thread right after the lookup thread starts, so the caller gets
		// init0's status without waiting for DNS.
		return init0(param);
	}

	public native String getVersion();

	public native int getLastError();

	public native int setFlowInfo(String szFlowInfo);

	public native int setCdsServer(String szCdsServer);

	public native String getCdsServer();

	private native int setAuthServer0(String szAuthServer);

	private native int setOauthServer0(String szOauthServer);

	/**
	 * The synchronous call below sets the given URL first; if resolution later succeeds and no newer
	 * call was made, the thread replaces it with the resolved URL, so the effective server changes
	 * without notice.
	 */
	public int setAuthServer(final String szServerUrl, boolean bUseProxy) {
		final int iGen;
		synchronized (this) {
			iGen = ++mAuthServerGen;
		}
		if (bUseProxy) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int iCount = 0;
					while (iCount < 3) {
						String serverIP = getServerIP(szServerUrl);
						if (serverIP == null) {
							try {
								Log.e("CoreCloudSDK","sleep 30 seconds");
								Thread.sleep(30000);
							} catch (Exception e) {
								Log.e("CoreCloudSDK",e.getMessage());
							}
							iCount++;
						} else {
							synchronized (CoreCloudAPI.this) {
								// Unlike init, the resolved URL is applied here without the isIPv4
								// test.
								if (iGen == mAuthServerGen)
									setAuthServer0(serverIP);
							}
							break;
						}
					}
				}
			}).start();
		}
		return setAuthServer0(szServerUrl);
	}

	/**
	 * The same three-try background lookup, but with no generation check: a successful lookup
	 * installs its result even if setOauthServer was called again in the meantime.
	 */
	public int setOauthServer(final String szOauthServerUrl, boolean bUseProxy) {
		if (bUseProxy) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int iCount = 0;
					while (iCount < 3) {
						String serverIP = getServerIP(szOauthServerUrl);
						if (serverIP == null) {
							try {
								Log.e("CoreCloudSDK","sleep 30 seconds");
								Thread.sleep(30000);
							} catch (Exception e) {
								Log.e("CoreCloudSDK",e.getMessage());
							}
							iCount++;
						} else {
							setOauthServer0(serverIP);
							break;
						}
					}
				}
			}).start();

		}
		// Returns the status for the URL as given; the result of the thread's later
		// setOauthServer0 call is never reported back.
		return setOauthServer0(szOauthServerUrl);
	}

	public native int setAppKey(String szAPPKey);

	public native int setAppSecret(String szAppSecret);

	public native String getAppKey();

	public native String getAppSecret();

	public native String getAuthServer();

	public native String getOauthServer();

	public native int setAccessToken(String szAccessToken);

	public native String getAccessToken();

	public native int setTimeout(long timeout);

	public native long getTimeout();

	public native int setDeviceId(String szDeviceId);

	public native int setDeviceName(String szDeviceName);

	public native String getDeviceId();

	public native String getDeviceName();

	public native int accessToken(String szUsername, String szPassword,
			Object param);

	public native int login(Object param, Object result);

	public native int register(Object param, Object result);

	public native int logout(String szToken);

	public native int bindMobile(Object param);

	public native int close(String szUnifiedId, String szToken);

	/**
	 * Overloads logout by argument count: the one-argument form returns a status int, and this one
	 * returns a CoreCloudInfo.
	 */
	public native CoreCloudInfo logout(String szEmail, String szDeviceId,
			String szToken, String szUnifiedId);

	public native CoreCloudInfo loginDetail(String szMobile, String szToken);

	public native CoreCloudInfo lastLogin(String szEmail, String szToken);

	public native CoreCloudInfo registerByHeMu(String szMobile, String szToken);

	public native CoreCloudInfo relationByHeMu(String szUnifiedId,
			String szToken);

	public native String checkEmail(String szEmail);

	public native int sendActivateMail(String szEmail, String szLang);

	public native int activate(String szEmail, String szCheckCode);

	public native int ResetPassword(Object param);

	public native int ForgetPassword(String szEmail, Object param);

	public native int ChangePassword(Object param);

	public native int getCheckCode(Object param);

	public native int verifyCheckCode(Object param);

	public native int getFileInfo(String szDID, String szFileID,
			long ulFileTime, Object param, boolean mp4Request,
			String deviceGuid);

	public native CoreCloudDef.CoreFileListParam getFileList(Object param, String szDID);

	public native int createFolder(String szParentFileID, boolean bIsHidden,
			Object param);

	public native int createDownloadSession();

	public native int destroyDownloadSession(int dwSessionID);

	public native int copyFile(String szSourceFileID, String szTargetFolderID,int eOverWriteType);

	public native int moveFile(String szSourceFileID, String szTargetFolderID,int eOverWriteType);

	public native int removeFile(String szFileID, long llVersion, String szOwnerId);

	public native int renameFile(String szFileID, String szFileName,
			String szOwnerId);

	public native int getUserSpace(Object pSpace);

	public native int preupload(Object param1, Object param2, Object presult);

	/**
	 * The cast turns a wrong parameter type into a ClassCastException in Java before
	 * createUploadSession0 runs.
	 */
	public int createUploadSession(Object param) {
		return createUploadSession0((CoreCloudDef.CoreUploadParam) param);
	}

	public native int destroyUploadSession(int dwSessionId);

	private native int createUploadSession0(Object param);

	public native int vipGet(Object pAccountInfo);

	public native int vipSet(String subscribeCode, Object pAccountInfo);

	public native CoreCloudDef.CoreHighlightsListParm highlightsCheckOrList(boolean check,
			Object gRequest);

	public native CoreCloudInfo highlightsGenerate(Object gRequest);

	public native CoreCloudInfo andIdLogOnByHeMu(String szAndroidId,
			String szGuid, String szRegion, String szUnifiedId, String szScope,
			String szMobile);

	public native int changeSubscribe(int subscribe);

	public native int changeEmail(String email, String unifiedId,
			String checkCode);

	public native int UpdateUserNickname(String nickname);

	public native String GetImageList(String serial, String unifiedId, String user,String pageToken);

	public native int DeleteImage(String serial, String unifiedId, String fileId);

	public native int SetImageName(String serial, String unifiedId,
			String fileId, String name);

	public native String getDownloadGUID(int downloadSession_in);

	public native String getUploadGUID(int uploadSessionId_in);

	/**
	 * Two native downloadFile0 overloads, told apart by their argument lists; each public
	 * downloadFile wrapper calls one of them.
	 */
	private native int downloadFile0(int dwSessionID, String szFileID, String szLocalFile, String szSavePath, long llSeekOffset, String strHead, boolean bIsEncrypt);
	private native int downloadFile0(int dwSessionID, String szBaseUrl,String szFileID, boolean hidden);
	private native int downloadThumbnail0(int dwSessionID, String szFileID,String szLocalPath, String szSavePath, long pNumber, String strHead, boolean bIsEncrypt);

	private native int downloadSharedFile0(int dwSessionID, String szBaseUrl,
			String szFileID, String szSavePath, String szToken,
			boolean bCreateLink, String strHead);

	public native int blockUploadFile(int handle);
	public native int blockUploadMP4(int handle);
	public native int blockUploadUserPic(int handle);
	public native int cancelUpload(int handle);

	public native int cancelDownload(int handle);

	public native CoreCloudDef.CoreFileVersionInfo[] getFileVersionList(String szFileID);

	public native int trashFile(String szFileID);

	public native int untrashFile(String szFileID);

	public native CoreCloudInfo checkUserByHemu(String szMobile);

	public native CoreCloudInfo changePasswordByHeMu(String szMobile,
			String szMD5, String szNewPassword, String szToken);

	/**
	 * Puts a comma after every entry, the last included: {"a","b"} gives "a,b,", an empty array
	 * gives "", and a null array throws NullPointerException.
	 */
	public CoreCloudDef.CorePicListParam ToUpdateFriendHeadPic(String[] szEmailList) {
		String szEmail = "";
		for (int i = 0; i < szEmailList.length; i++) {
			szEmail += szEmailList[i];
			szEmail += ',';
		}
		android.util.Log.e("updateFriendHeadPic email list is: ",szEmail);
		return this.updateFriendHeadPic(szEmail);
	}

	private native CoreCloudDef.CorePicListParam updateFriendHeadPic(String szEmailList);

	// dotted quad whose parts are each below 255
	private boolean isIPv4(String ip) {
		if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
			String[] parts = ip.split("\\.");
			if (Integer.parseInt(parts[0]) < 255 && Integer.parseInt(parts[1]) < 255
					&& Integer.parseInt(parts[2]) < 255 && Integer.parseInt(parts[3]) < 255) {
				return true;
			}
		}
		return false;
	}
	//获得可直连的服务器ip
	private String getServerIP(String szServerUrl) {
		// Stays null on any failure; the background lookups then retry and the download wrappers
		// fall back to the URL as given.
		String serverIP = null;
		Log.i("CoreCloudSDK","Start parsing domain: " +szServerUrl);
		//get protocol header
		final int indexFirst =  szServerUrl.indexOf(':');
		if(indexFirst<0)
		{
			Log.e("CoreCloudSDK","Domain error");
			return null;
		}
		String szFirstPart =szServerUrl.substring(0,indexFirst+3);
		String szSecondPart =szServerUrl.substring(indexFirst+3);
		//找到后面的第一个"/";
		final int indexSecond = szSecondPart.indexOf('/');
		String szThirdPart="";
		if(indexSecond>=0)
		{ 
		         szThirdPart = szSecondPart.substring(indexSecond);
		         szSecondPart = szSecondPart.substring(0,indexSecond);
		}
		try {
			// A blocking DNS lookup on the calling thread; a host part that is already a literal
			// address is parsed without a query.
			InetAddress address = InetAddress.getByName(szSecondPart);
			String szHost = address.getHostAddress();
			if (address instanceof Inet6Address)
				szHost = "[" + szHost + "]";
			serverIP = szFirstPart + szHost + szThirdPart;
		} catch (UnknownHostException e) {
			Log.e("CoreCloudSDK","Host can't be resolved by java, still using "+szServerUrl);
			Log.i("CoreCloudSDK","End parsing domain");
		}
		return serverIP;
	}

	/**
	 * Replaces the static listener for all instances; passing null makes both progress methods do
	 * nothing.
	 */
	public void setCallback(
			CoreCloudTransferCallback coreCloudTransferCallback) {
		mCallback = coreCloudTransferCallback;

	}

	public int downloadFile(int dwSessionID, String szBaseUrl,
			final String szFileID, final String szLocalFile,
			long llSeekOffset, String strHead, boolean bIsEncrypt,boolean bUseProxy) {
		// The DNS lookup blocks the caller even when bUseProxy is false; the resolved URL is
		// passed only when bUseProxy is set and the lookup worked, otherwise szBaseUrl goes
		// through unchanged.
		String downloadurl = getServerIP(szBaseUrl);
		if(!bUseProxy || null == downloadurl)
			downloadurl=szBaseUrl;
		return downloadFile0(dwSessionID, downloadurl, szFileID, szLocalFile, llSeekOffset, strHead, bIsEncrypt);
	}
	public int downloadSharedFile(int dwSessionID, String szBaseUrl,
			String szFileID, String szSavePath, String szToken,
			boolean bCreateLink, String strHead, boolean bUseProxy) {
		String downloadurl = getServerIP(szBaseUrl);
		if(!bUseProxy || null == downloadurl)
			downloadurl=szBaseUrl;
		return downloadSharedFile0(dwSessionID, downloadurl, szFileID, szSavePath, szToken, bCreateLink, strHead);
	}
	/**
	 * Same fallback rule as the other wrappers, but this calls the four-argument downloadFile0
	 * overload.
	 */
	public int downloadFile(int dwSessionID, String szBaseUrl,
			final String szFileID, boolean hidden, boolean bUseProxy) {
		final String downloadurl = getServerIP(szBaseUrl);
		if(bUseProxy && null != downloadurl)
			return downloadFile0(dwSessionID, downloadurl, szFileID,hidden);
		else
			return downloadFile0(dwSessionID, szBaseUrl, szFileID,hidden);
	}
	public int downloadThumbnail(int dwSessionID, String szFileID,
			String szLocalPath, String szSavePath, long pNumber,
			String strHead, boolean bIsEncrypt, boolean bUseProxy) {
		// Here szFileID is the string resolved and passed on, under the same fallback rule as the
		// download wrappers.
		String downloadurl = getServerIP(szFileID);
		if(!bUseProxy || null == downloadurl)
			downloadurl=szFileID;
		return downloadThumbnail0(dwSessionID, downloadurl, szLocalPath, szSavePath,
				pNumber, strHead, bIsEncrypt);
	}

	/**
	 * Copies mCallback into a local before the null check, so a setCallback(null) on another
	 * thread between the check and the call can't cause a NullPointerException.
	 */
	public void onDownloadProgress(String dwSessionId, String message,
			long dlProgress, long totalProgress) {
		CoreCloudTransferCallback callback = mCallback;
		if (callback != null)
			callback.onDownloadProgress(dwSessionId, message, dlProgress,
					totalProgress);
	}

	/**
	 * Same pattern as onDownloadProgress, with idDid passed through as well.
	 */
	public void onUploadProgress(String dwSessionId, String message,
			long dlProgress, long totalProgress, long idDid) {
		CoreCloudTransferCallback callback = mCallback;
		if (callback != null)
			callback.onUploadProgress(dwSessionId, message, dlProgress,
					totalProgress, idDid);
	}

	public native CoreCloudDef.IsAuthorized functionCheck(String szClientID,
			String szAppKey, String szMobile);
}
