/*
 * Wraps a native update library for devices, cameras and client apps. Most members are native
 * calls; the Java methods add argument checks, default values, batching and a background
 * re-initialisation. UpdateInit calls the native initialiser first. If asked to, it then starts a
 * thread that reads a server address from the same config file and initialises again with that
 * address. CheckMultiCamera splits long camera lists into batches of 40 and drives a stateful
 * native sequence, reading CheckMultiCameraRet and CheckMultiCameraDone between calls. It is
 * synchronized so that only one such sequence runs at a time. CheckClient and CheckMultiCamera
 * return null for a skipped or failed call.
 */
package com.arcsoft.esd;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("JniMissingFunction")
public class Update {
    /**
     * Status codes: 0 is success, and the errors are 1 to 6 and 11, with 7 to 10 left undefined.
     */
    public static final int UPDATE_SUCCESS = 0;// 成功
    public static final int UPDATE_ERR_NOTINIT = 1;// 没有初始化
    public static final int UPDATE_ERR_INVALIDARG = 2;// 初始化参数无效
    public static final int UPDATE_ERR_CURLFAILED = 3;// 采用CURL网络错误
    public static final int UPDATE_ERR_HTTPNORETURN = 4;// http访问未找到返回的内容
    public static final int UPDATE_ERR_CURLTIMEOUT = 5;// 采用CURL访问超时
    public static final int UPDATE_ERR_NOTCONNECT = 6;// 未连接upns
    public static final int UPDATE_ERR_OTHERERROR = 11;// 其他错误情况

    /**
     * @param progVer progVer
     * @param osInfo  osInfo
     * @return CheckDeviceUpdate
     */
    public static native Ret_CourseInfo CheckDeviceUpdate(String progVer,
                                             String osInfo);

    /**
     * 相机检测新版本的接口
     *
     * @param iCamID          iCamID
     * @param progVer         progVer
     * @param osInfo          osInfo
     * @param sOtherCgiParams sOtherCgiParams
     * @param cPath           cPath
     * @return UpdateCameraDownloadStatus
     */
    public static native Ret_UpdateCameraDownloadStatus UpdateCameraDownloadStatus(
            String iCamID, String progVer, String osInfo,
            String sOtherCgiParams, UPDATE_CameraUpdateInfo cPath);

    /**
     * 上报检测到新版本的信息
     *
     * @param iCamID        iCamID
     * @param sUpdateStatus sUpdateStatus
     * @param CameraVersion CameraVersion
     * @param Session       Session
     * @param iUpdateType   iUpdateType
     * @param ret_Info      ret_Info
     * @return int
     */

    public static native int CameraUpdateInfo(String iCamID,
                                              String sUpdateStatus, String CameraVersion, String Session,
                                              int iUpdateType, String ret_Info);

    /**
     * 上报相机信息
     *
     * @return int
     */
    public static native int UpdateCameraInfo(String camId, String updateStatus,
                                              String cameraVersion, String session,
                                              String remark, String updateType, String retInfo);

    /**
     * 升级lib的初始化
     */
    private static native boolean InitNative(String sConfFilePath,
                                             String sDevGUID, int iWorkingMode, int LibSerLinkTimeout,
                                             String clientIP, String sProductKey);

    /**
     * 设置联网信息
     * @param sInfo sInfo
     */
    public static native void SetFlowInfo(String sInfo);

    /**
     * 获取getCameraUpdateStatus
     *
     * @param id id
     * @return UPDATE_CameraUpdateInfo
     */
    public static native UPDATE_CameraUpdateInfo GetCameraUpdateStatus(
            String id);

    /**
     * 获取最后一条错误信息
     *
     * @return String
     */
    public static native String UpdateGetLastErrorString();

    /**
     * 解析配置文件
     */
    private static native String AnalyzeConfFile(String sConfFilePath,
                                                 String sConfValueName);

    /**
     * 上传状态
     *
     * @param pCamId       pCamId
     * @param sUpdateState sUpdateState
     * @param ErroCode     ErroCode
     * @return int
     */
    public static native int UpdateCameraStatus(String pCamId,
                                                String sUpdateState, int ErroCode);
    public static native void SetProductKey(String productKey, String keyGUID);

    /**
     * 检查client应用是否存在新版本
     *
     * @param pAppIDList 应用程序ID组
     * @param bCheckAll  是否检查全部
     * @param GUID       GUID
     * @param clientIP   clientIP
     * @return CheckClientRet 返回值, GUID或clientIP为空时返回null
     */
    public static CheckClientRet[] CheckClient(String[] pAppIDList,
                                               boolean bCheckAll, String GUID, String clientIP) {
        // Returns null without calling the native check when GUID or clientIP is null; pAppIDList
        // is passed through unchecked.
        if (GUID == null || clientIP == null) {
            return null;
        }
        return CheckClientNative(pAppIDList, bCheckAll, GUID, clientIP);
    }

    /**
     * 批量检查摄像头更新
     *
     * @param pCheckCameraInfo 摄像头信息
     * @param cTimeoutMilli    超时时间 ms
     * @return CheckCameraRet 批量检查摄像头更新返回值
     */
    public static synchronized CheckCameraRet[] CheckMultiCamera(String clientIP, int cTimeoutMilli, CheckCameraInfo[] pCheckCameraInfo) {
        // Stays null for null or empty input and when any batch reports a nonzero native status,
        // so callers read null as failure; a run that succeeds with nothing to report ends as an
        // empty array instead.
        CheckCameraRet[] res = null;

        if (pCheckCameraInfo == null || pCheckCameraInfo.length == 0)
            return res;

        int[] size = new int[1];
        // Batch size for each native call; it is also the stride used when merging the returned
        // chunks below.
        int maxCamNum_native = 40;
        if (pCheckCameraInfo.length > maxCamNum_native) {
            size[0] = pCheckCameraInfo.length;
            // full batches are sent first; the last batch (1..40 entries) is always sent as the final one
            int num = (size[0] - 1) / maxCamNum_native;
            // For 95 cameras, num is 2 and mod is 15; for exactly 80, num is 1 and mod is 40, so
            // the final batch is never empty.
            int mod = size[0] - num * maxCamNum_native;
            for (int i = 0; i < num; i++) {
                CheckCameraInfo[] sub_input = new CheckCameraInfo[maxCamNum_native];
                for (int j = 0; j < maxCamNum_native; j++) {
                    sub_input[j] = pCheckCameraInfo[i * maxCamNum_native + j];
                }
                // Non-final batches pass first as false and the full list length as orgLen; the
                // native status is read after each one, and any nonzero value aborts with null.
                CheckMultiCameraNative(false, maxCamNum_native, pCheckCameraInfo.length, sub_input, clientIP, cTimeoutMilli);
                if (CheckMultiCameraRet() != 0) {
                    return res;
                }
            }
            CheckCameraInfo[] sub_input = new CheckCameraInfo[mod];
            for (int j = 0; j < mod; j++) {
                sub_input[j] = pCheckCameraInfo[num * maxCamNum_native + j];
            }
            // The final batch passes first as true and its own length as orgLen, and its return
            // value starts the result collection.
            res = CheckMultiCameraNative(true, maxCamNum_native, sub_input.length, sub_input, clientIP, cTimeoutMilli);
        } else {
            res = CheckMultiCameraNative(true, maxCamNum_native, pCheckCameraInfo.length, pCheckCameraInfo, clientIP, cTimeoutMilli);
        }
        List<CheckCameraRet[]> nativeRet = null;
        int nativeSize = 0;
        // While the native side reports it is not done, it is called again with the whole original
        // list to fetch the next chunk; each non-null chunk is kept, and a null chunk ends the
        // loop.
        while (res != null && !CheckMultiCameraDone()) {
            if (nativeRet == null) {
                nativeRet = new ArrayList<>();
                nativeRet.add(res);
                // The first chunk is counted as a full 40 entries, while each later chunk adds its
                // real length.
                nativeSize = maxCamNum_native;
            }
            res = CheckMultiCameraNative(true, maxCamNum_native, pCheckCameraInfo.length, pCheckCameraInfo, clientIP, cTimeoutMilli);
            if (res != null) {
                nativeRet.add(res);
                nativeSize += res.length;
            }
        }
        if (nativeRet != null) {
            // Chunk i is copied to offset i*40, so every chunk before the last is expected to hold
            // exactly 40 entries; when only one chunk came back, this merge is skipped and that
            // chunk is returned as is.
            res = new CheckCameraRet[nativeSize];
            for (int i = 0; i < nativeRet.size(); i++) {
                CheckCameraRet[] node = nativeRet.get(i);
                for (int j = 0; j < node.length; j++) {
                    res[i * maxCamNum_native + j] = node[j];
                }
            }
        }
        // Separates success with nothing to report, which becomes an empty array, from a failed
        // call, which stays null.
        if (res == null && CheckMultiCameraRet() == 0) {
            res = new CheckCameraRet[0];
        }

        return res;
    }

    /**
     * lib的初始化
     *
     * @param sConfFilePath      配置文件名
     * @param sDevGUID           sDevGUID
     * @param iWorkingMode       工作模式
     * @param LibSerLinkTimeout  http访问超时时间
     * @param bAutoUpdate        true时在后台线程中解析auto_update_server_ip并重新初始化
     * @param sProductKey        sProductKey
     * @return bool true是成功，false是失败
     */
    public static boolean UpdateInit(String sConfFilePath, String sDevGUID,
                                     int iWorkingMode, int LibSerLinkTimeout, boolean bAutoUpdate, String sProductKey) {
        // Final copy lets the anonymous thread below read the config path.
        final String confPath = sConfFilePath;
        // The first native initialisation passes no client IP; only this result is returned, even
        // when the background thread later initialises again.
        boolean ssss = InitNative(sConfFilePath, sDevGUID, iWorkingMode,
                LibSerLinkTimeout, null, sProductKey);
        if (ssss && bAutoUpdate) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Polls the config file every 100 ms; after 12 retries, about 1.2 seconds,
                        // the thread returns without reinitialising and discards the twelfth read.
                        // Any exception, such as an unresolvable host, is swallowed.
                        String server_ip = AnalyzeConfFile(confPath,
                                "auto_update_server_ip");
                        int count = 10;
                        while (server_ip == null) {
                            sleep(100);
                            server_ip = AnalyzeConfFile(confPath,
                                    "auto_update_server_ip");
                            if (count-- < 0)
                                return;
                        }
                        // Resolves the configured host to a numeric address and reinitialises with
                        // only that client IP, leaving the other arguments null or zero.
                        InitNative(null, null, 0, 0,
                                InetAddress.getByName(server_ip)
                                        .getHostAddress(), null);
                    } catch (Exception e) {

                    }
                }
            }.start();
        }
        return ssss;
    }

    @SuppressWarnings("unused")
    private static native CheckClientRet[] CheckClientNative(String[] app_ids,
                                                             boolean check_all, String device_id, String clientIP);

    @SuppressWarnings("unused")
    private static native CheckCameraRet[] CheckMultiCameraNative(
            boolean first, int maxCamNum, int orgLen, CheckCameraInfo[] camInfo, String clientIP, int cTimeoutMilli);

    /**
     * CheckMultiCamera keeps calling the native batch function for more chunks while this returns
     * false.
     */
    private static native boolean CheckMultiCameraDone();

    /**
     * Status of the last batched camera call; CheckMultiCamera treats any nonzero value as
     * failure, and uses zero to turn a null result into an empty array.
     */
    private static native int CheckMultiCameraRet();

    @Deprecated
    @SuppressWarnings("unused")
    public static CheckCompatibilityRet CheckCompatibility(String lang,
                                                           String version, String json, String[] deviceIds, boolean isArray) {
        // Fills in a fixed default source name and delegates to the next overload.
        return CheckCompatibility(lang, version, json, deviceIds, isArray,
                "privarex");
    }

    @Deprecated
    @SuppressWarnings("unused")
    public static CheckCompatibilityRet CheckCompatibility(String lang,
                                                           String version, String json, String[] deviceIds, boolean isArray,
                                                           String sourceName) {
        // Fills in an empty client IP and delegates to the native overload.
        return CheckCompatibility(lang, version, json, deviceIds, isArray,
                sourceName, "");
    }

    @SuppressWarnings("unused")
    public static native CheckCompatibilityRet CheckCompatibility(String lang,
                                                                  String version, String json, String[] deviceIds, boolean isArray,
                                                                  String source, String clientIP);
}
