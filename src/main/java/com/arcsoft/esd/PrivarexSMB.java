/*
 * Wraps a native SMB service library with static calls for login, passwords, user privileges,
 * address lists, stores, cameras and follows. Init starts the native library from a config path.
 * On success it resolves the server address on a background thread and passes it down later, so
 * Init returns before the address is known. GetStoreList and GetCameraList turn native paging,
 * where each reply carries a continuation id in jniDataID, into one array. The int constants name
 * the status codes and the store filter kinds.
 */
package com.arcsoft.esd;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Static front end to the native SMB library. Call Init first; the other calls report
 * PrivarexSMB_ERR_NOTINIT when it has not been done.
 */
public class PrivarexSMB {
	
	private static native int InitNative(String interLibPath, int mode, int interLibPath__len, String IPAddr);
	
	
	/**
	 * Returns InitNative's result at once; the address lookup thread starts only when that result
	 * is PrivarexSMB_SUCCESS, and its outcome never changes the returned value.
	 */
	public static int Init(final String confPath, int mode, int idx){
		int ret = InitNative(confPath, mode, idx, null); 
		if (ret == PrivarexSMB_SUCCESS) {
			// Resolve the server address from the config file in the background and pass it to the native side
			new Thread(){
				public void run() {
					try {
						// The counter is tested after each retry, so the thread retries up to
						// twelve times, 100 ms apart, and stops after the twelfth retry.
						int count = 10;
						String serverAddr = AnalyzeConfFile(confPath, "privarexSMB_server_ip");
						while(serverAddr == null) {
							this.sleep(100);
							serverAddr = AnalyzeConfFile(confPath, "privarexSMB_server_ip");
							if(count-- < 0) return;
						}
						
						// getByName accepts a host name or a literal address; a lookup failure
						// throws into the empty catch and ends the thread without the second
						// native init.
						String IPAddr = InetAddress.getByName(serverAddr).getHostAddress();
						// The second native call carries only the resolved address, with a null
						// path and a zero mode and length.
						InitNative(null, 0, 0, IPAddr);
					}catch(Exception e) {
						
					}
				};
			}.start();
		}
		return ret;
	}
	
	/**
	 * Reads the value for the given key from the config file; Init treats a null result as not yet
	 * available and retries.
	 */
	private static native String AnalyzeConfFile(String filePath, String IP);
	
	public static native int Logout();
	public static final int PrivarexSMB_SUCCESS                         = 0;
	public static final int PrivarexSMB_ERR_NOTINIT	                   = 1;	// 未初始化网络库
	public static final int PrivarexSMB_ERR_INVALIDARG                  = 2;	// 参数错误
	public static final int PrivarexSMB_ERR_CURLFAILED                  = 3;	// curl 失败
	public static final int PrivarexSMB_ERR_HTTPNORETURN                = 4;	// http没返回
	public static final int PrivarexSMB_ERR_CURLTIMEOUT                 = 5; // curl 超时
	public static final int PrivarexSMB_ERR_NOTCONNECT                  = 6; // 未连接
	public static final int PrivarexSMB_ERR_OTHERERROR                  = 11;	// 其它错误
	
	public static native Ret_SMBLogin Login		(String SMBServer, String userName, String passWord);
	public static native int ChangePassword		(String oldPassword, String newPassword);
	public static native int FindPassword		(String userName);
	
	
	public static native int AddUserPrivilege (int userId, int status, String token);
	public static native int DeleteUserPrivilege (int userId, int status, String token);
	
	public static native Ret_AddressList GetProvinceList (int userId, int cityId);
	public static native Ret_AddressList GetCityList (int userId, int provinceId, int cityId);
	public static native Ret_AddressList GetCountyList (int userId, int cityId, int provinceId);
	
	public static final int euRC_All	                        = 1;	// 不传任何 UserId（Long 从大到小，code从小到大）
	public static final int euRC_Province						= 2;	// UserId filter 省(Long 从大到小，code从小到大)
	public static final int euRC_City							= 3;  // UserId filter 市(Long 从大到小，code从小到大)
	public static final int euRC_County						    = 4;	// UserId filter 县、区(Long 从大到小，code从小到大)
	public static final int euRC_Keyword                        = 5;	// 搜索key word(uuid 从大到小)
	public static final int euRC_UserId  	                    = 6;	// UserId filter (last modify 从大到小)
	public static final int euRC_StoreId						= 7;  // 大于指定 StoreId filter (uuid 从小到大)
	public static final int euRC_NotSetStore						= 8;  //未开通专卖店筛选(uuid 从小到大)
	public static final int euRC_NoUserprivilege				    = 9;	//专卖店没有权限的列表
	public static final int euRC_PrivarexCameraId			    = 10;	//根据摄像头的id获取专卖店列表
    public static native Ret_GetStoreList  GetStoreInfo(int stringType, int filterValue, int value);

	
	/**
	 * token is -1 for the first request and the previous reply's jniDataID for each later page.
	 */
	private static native Ret_GetStoreList GetStoreListNative(int token, int pageSize, int stringType, int filterValue, int value);
	// Collects all pages returned by the native side into a single list
	public static Ret_GetStoreList GetStoreList(int stringType, int filterValue, int value)
	{
		int pageSize = 40;
		int token = -1;
		Ret_GetStoreList ret = GetStoreListNative(token, pageSize, stringType, filterValue, value);
		// A negative jniDataID on the first reply skips merging and returns that reply unchanged.
		if(ret.jniDataID >= 0) {
			ArrayList<StoreInfo[]> array = null;
			int total = 0;
			// Paging continues while a reply has a list and a positive jniDataID; a first reply
			// with id 0 is returned with its single page.
			while(ret.storeList != null && ret.jniDataID > 0) {
				if(array == null) {
					array = new ArrayList<StoreInfo[]>();
					array.add(ret.storeList);
					total = pageSize;
				}
				token = ret.jniDataID;
				ret = GetStoreListNative(token, pageSize, stringType, filterValue, value);
				if(ret.storeList != null) {
					array.add(ret.storeList);
					total += ret.storeList.length;
				}
			}
			if(array != null) {
				// Each page i lands at i * pageSize; for pages of 40, 40 and 15 items, total is 40
				// + 40 + 15 = 95 and the last page fills slots 80 to 94.
				StoreInfo[] list = new StoreInfo[total];
				for (int i = 0; i < array.size(); i++) {
					StoreInfo[] temp = array.get(i);
					for (int j = 0; j < temp.length; j++) {
						list[i * pageSize + j] = temp[j];
					}
				}
				// The merged array goes into the last reply, so every other field of the returned
				// object comes from that final page.
				ret.storeList = list;
			}
		}
		return ret;
	}
	

	
	public static native int GetDeviceCheckCode(String devieId, String contactTel, String token);
	public static native int  VerifyDeviceCheckCode(String devieId, String contactTel, String token);
	public static native int  UpdateAccountAndToken(String account, String token);
	
	
	public static native Ret_SMBGetCameraCount GetCameraCount(int stringType, int filterValue, int value);
	
	private static native Ret_SMBCameraList GetCameraListNative(int token, int pageSize, int stringType, int filterValue, int value);
	// Collects all pages returned by the native side into a single list
	public static Ret_SMBCameraList GetCameraList(int stringType, int filterValue, int value)
	{
		int pageSize = 40;
		int token = -1;
		Ret_SMBCameraList ret = GetCameraListNative(token, pageSize, stringType, filterValue, value);
		if(ret.jniDataID >= 0) {
			ArrayList<SMBCameraInfo[]> array = null;
			int total = 0;
			while(ret.cameraInfoList != null && ret.jniDataID > 0) {
				if(array == null) {
					array = new ArrayList<SMBCameraInfo[]>();
					array.add(ret.cameraInfoList);
					total = pageSize;
				}
				token = ret.jniDataID;
				ret = GetCameraListNative(token, pageSize, stringType, filterValue, value);
				if(ret.cameraInfoList != null) {
					array.add(ret.cameraInfoList);
					total += ret.cameraInfoList.length;
				}
			}
			if(array != null) {
				SMBCameraInfo[] list = new SMBCameraInfo[total];
				for (int i = 0; i < array.size(); i++) {
					SMBCameraInfo[] temp = array.get(i);
					for (int j = 0; j < temp.length; j++) {
						list[i * pageSize + j] = temp[j];
					}
				}
				ret.cameraInfoList = list;
			}
		}
		return ret;
	}
	
	
	public static native int  AddUserFollow(int storeId, int cameraId, String token);
	public static native int  DeleteUserFollow(int storeId, int cameraId, String token);
	
	//当前摄像头是否被关注
	public static native int WhetherCameraFollowed(int iStoreId, int iFilterValue, int iFilterOper);

}
