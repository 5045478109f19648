package com.v2.proxy.protocol;

import com.v2.clsdk.closeliapi.cloud.CloudRequestResult;
import com.v2.clsdk.closeliapi.cloud.GetResourceListResult;
import com.v2.clsdk.closeliapi.cloud.UploadFileResult;
import com.v2.clsdk.closeliapi.esd.EsdRequestResult;
import com.v2.clsdk.closeliapi.esd.GroupListResult;
import com.v2.clsdk.closeliapi.update.UpdateDeviceInfoResult;
import com.v2.clsdk.closeliapi.update.UpdateDeviceUpdateStatusResult;

import java.util.List;

/**
 * Group, cloud resource, avatar, nickname and update status operations for a doorbell device.
 */
public interface DoorBell {
    /**
     * 获取群组列表
     * @return
     */
    EsdRequestResult<List<GroupListResult>> getGroupList();

    /**
     * 新增或更新群组
     * @param fromAccount
     * @param account
     * @param groupListXml
     * @return
     */
    EsdRequestResult<Integer> addOrUpdateGroup(String fromAccount, String account, String groupListXml);

    /**
     * @Param: [account]
     * @return: com.v2.clsdk.closeliapi.esd.EsdRequestResult
     */
    EsdRequestResult deleteGroup(String account);


    /**
     *
     * @param folderId
     * @param resourceType
     * @return
     */
    GetResourceListResult getResourceList(String folderId, int resourceType);


    /**
     * 删除资源
     * @param resourceIds
     * @return
     */
    CloudRequestResult deleteResource(String resourceIds);

    /**
     * @Param: [resId, name]
     * @return: com.v2.clsdk.closeliapi.cloud.CloudRequestResult
     */
    CloudRequestResult renameResource(String resId, String name);

    /**
     * 获取头像
     *
     * @param savePath
     * @return
     */
    CloudRequestResult getAvatar(String savePath);

    /**
     * 存储头像
     * @param fileId 文件id
     * @return
     */
    CloudRequestResult addAvatar(String fileId);

    /**
     * @return: com.v2.clsdk.closeliapi.cloud.CloudRequestResult
     */
    CloudRequestResult deleteAvatar();

    /**
     * @return: java.lang.String
     */
    String getNickName();

    /**
     * @Param: [nickname]
     * @return: com.v2.clsdk.closeliapi.cloud.CloudRequestResult
     */
    CloudRequestResult setNickName(String nickname);


    /**
     * 下载资源图片
     * @param resourceId
     * @param savePath
     * @param fileId
     */
    CloudRequestResult downloadResource(String resourceId, String savePath, String fileId);


    /**
     * 下载资源缩略图
     * @param resourceId
     * @param savePath
     * @param fileId
     * @return
     */
    CloudRequestResult downloadThumbnail(String resourceId, String savePath, String fileId);

    /**
     * @Param: [fileId, resourceType, lid]
     * @return: com.v2.clsdk.closeliapi.cloud.UploadFileResult
     */
    UploadFileResult uploadFile(String fileId, int resourceType, String lid);

    /**
     * Reports device info for deid using the given login token.
     */
    UpdateDeviceInfoResult updateDeviceInfo(String deid, String customizedID, String loginToken);

    /**
     * @Description 更新设备升级状态信息
     * @Param: [deid, latestVersoin, updateStatus, errorInfo, progress, size, loginToken]
     */
    UpdateDeviceUpdateStatusResult updateDeviceUpdateStatus(String deid, String latestVersoin, int updateStatus, String errorInfo, int progress, int size, String loginToken);


}
