package com.v2.cldevicedata.protocol;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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

public interface IDeviceData extends IBaseConfig {
    // timeline start
    /**
     * 获取timeline field 类型的数据
     *
     * @param sectionId sectionId
     * @param region    region
     * @param callback  callback
     * @see #getTimelineSectionList(int, String, String, CLXTimeSection, long, int, String, String, CLRegionCallback)
     */
    TimelineRegionResult getRegionList(String sectionId, String region, CLCallback<TimelineRegionResult> callback);

    /**
     * 获取timeline section 类型的数据列表
     *
     * @param levelIndex 层级
     * @param sectionId  下一层依赖上一层
     * @param region     region
     * @param callback   callback
     * @see #getTimelineEventList(int, boolean, String, String, CLXTimeSection, int, long, boolean, String, String, String, String, String, CLRegionCallback)
     * @see #deleteTimelineSection(String, String, boolean, long, long, CLCallback)
     */
    void getTimelineSectionList(int levelIndex, String deviceId, String sectionId, CLXTimeSection sectionType, long time, int count, String region, String sort, CLRegionCallback<GetTimelineDataListResult> callback);

    /**
     * 删除某个时间段的记录
     *
     * @param deviceId         设备ID
     * @param sectionId        sectionId
     * @param onlyDelEvent     true为只删除事件
     * @param startTime        起始时间
     * @param endTime          结束时间
     * @param callback         callback
     * @see #getTimelineSectionList(int, String, String, CLXTimeSection, long, int, String, String, CLRegionCallback)
     */
    void deleteTimelineSection(String deviceId, String sectionId, boolean onlyDelEvent, long startTime, long endTime, CLCallback<CloudRequestResult> callback);

    /**
     * 查询事件列表
     *
     * @param levelIndex 层级
     * @param sectionId  sectionId
     * @param count      数量
     * @param time       时间
     * @param downwards  查询方向
     * @param region     region
     * @param sortKey    排序key
     * @param sortOrder  desc or asc, 降序或升序
     * @param filter     过滤条件
     * @param extra      预留字段
     * @param callback   callback
     * @see #getTimelineSectionList(int, String, String, CLXTimeSection, long, int, String, String, CLRegionCallback)
     * @see #deleteTimelineSection(String, String, boolean, long, long, CLCallback)
     */
    void getTimelineEventList(int levelIndex, boolean myEvent, String deviceId, String sectionId, CLXTimeSection sectionType, int count, long time, boolean downwards,
                              String region, String sortKey, String sortOrder, String filter, String extra, CLRegionCallback<GetTimelineDataListResult> callback);

    /**
     * 获取序列串
     *
     * @param callback callback
     */
    void makeClip(int file_size, String device_id, long stream_type, long reverse, boolean count,
                  String range, boolean begin_time,
                  CLRegionCallback<TimelineClipResult> callback);

    /**
     * 删除事件
     *
     * @param eventId  eventId
     * @param actionId actionId
     * @param region   region
     * @param cdEvent  cdEvent
     * @param callback callback
     */
    void deleteTimelineEvent(String deviceId, String eventId, String actionId, String region, long cdEvent, CLCallback<CloudRequestResult> callback);

    /**
     * 批量删除事件
     *
     * @param eventInfos event list
     * @param callback   callback
     * @throws NoSuchMethodException
     */
    void deleteTimelineEvents(String deviceId, List<EventInfo> eventInfos, CLRegionCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * 最近事件
     *
     * @param count   事件数量
     * @param deviceId
     * @param params
     * @param action
     * @param callback callback
     */
    void getRecentEvents(String deviceId, String params, int count, String action, CLRegionCallback<GetRecentEventListResult> callback);
    /**
     * 查询section摘要
     *
     * @param deviceId 设备ID
     * @param callback callback
     */
    void getSectionSummary(String deviceId, String interval, CLRegionCallback<GetSectionSummaryResult> callback);
    /**
     * 查询事件摘要
     *
     * @param deviceId 设备ID
     * @param count 数量
     * @param callback callback
     */
    void getEventSummary(String deviceId, int count, CLRegionCallback<GetEventSummaryResult> callback);
    /**
     * 获取某事件的缩略图Url
     * @param category
     * @param itemId
     * @param callback callback
     */
    void getEventThumnailUrl(String category, String itemId, long timestamp, CLCallback<String> callback);
    // timeline end

    // region clip
    /**
     * 查询录像文件列表
     *
     * @param startTime 开始时间
     * @param count 数量
     * @param callback callback
     */
    void getFileList(String deviceId, long startTime, int count, CLRegionCallback<GetClipFileListResult> callback);

    /**
     * 查询fr摘要
     *
     * @param deviceId 设备ID
     * @param count    数量
     * @param callback callback
     */
    void getFrSummary(String deviceId, int count, CLRegionCallback<GetFrSummaryResult> callback);

    /**
     * 获取视频文件信息
     *
     * @param file_id  文件标识
     * @param deviceId 设备ID
     * @param callback callback
     */
    void getFileInfo(String deviceId, String file_id, String isPlay, long offset, boolean audio, String token, CLCallback<CloudFileInfo>  callback);


    /**
     * 获取录像原始数据Url
     *
     * @param deviceId 设备ID
     * @param file_id 录像任务ID
     * @param file_pos 	从录像开始时间的偏移
     * @param file_size  获取的数据长度
     */
    String getRawUrl(String deviceId, String file_id, String file_pos, String file_size);

    /**
     * 获取录像缩略图Url
     *
     * @param deviceId 设备ID
     * @param file_id 录像任务ID
     * @param file_pos 	从录像开始时间的偏移
     */
    String getThumbnailUrl(String deviceId, String file_id, String file_pos);

    /**
     * 获取图片Url
     *
     * @param deviceId 设备ID
     * @param file_id 录像任务ID
     * @param file_pos 	从录像开始时间的偏移
     */
    String getImageUrl(String deviceId, String file_id, String file_pos);

    /**
     * 删除录像任务
     *
     * @param deviceId 设备ID
     * @param task_id 录像任务ID
     * @param create_time 	录像创建时间
     * @param file_id  文件标识
     */
    void deleteFile(String deviceId, String task_id, long create_time, String file_id, CLCallback<CloudRequestResult> callback);

    /**
     * 重命名录像文件
     *
     * @param deviceId 设备ID
     * @param task_id 录像任务ID
     * @param create_time 	录像创建时间
     * @param file_id  文件标识
     */
    void renameFile(String deviceId, String task_id, String create_time, String file_id, CLCallback<CloudRequestResult> callback);

    /**
     * 查询历史录像数量统计
     *
     * @param deviceId  设备ID
     * @param callback  返回查询结果
     */
    void getClipSum(String deviceId, CLCallback<ClipSumResult> callback);

    /**
     * 查询指定设备的历史录像用量
     *
     * @param callback 返回查询结果
     */
    void getClipStorage(String deviceId, CLCallback<ClipStorageResult> callback);
    // region clip end

    // album start
    // 查询抓拍图
    void getImageList(String deviceId, int alarm_id, long begin_time, long end_time, CLRegionCallback<GetImageListResult> callback);

    /**
     * add
     * 收藏相册
     *
     * @param account       账号
     * @param deviceId      设备ID
     * @param callback      callback
     */
    void collectAlbum(String account, String deviceId, long beginTime, long endTime, CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException;

    /**
     * get
     * 查询相册列表
     *
     * @param account  用户账号
     * @param beginTime  开始时间
     * @param endTime 结束时间
     * @param callback callback
     */
    void getAlbumList(String account, long beginTime, long endTime, CLRegionCallback<GetAlbumListResult> callback) throws NoSuchMethodException;

    /**
     * get
     * 查询相册中的图片
     */
    void getAlbumPicList(String deviceId, String account, long filter, long desc, CLCallback<GetAlbumPicListResult>  callback) throws NoSuchMethodException;

    /**
     * delete
     * 删除相册
     *
     * @param createTime 相册创建时间
     * @param accountId  用户账号或设备id
     * @param callback   callback
     */
    void deleteAlbum(String deviceId, String accountId, long filter, long createTime, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * delete
     * 删除相册图片
     *
     * @param accountId      用户账号
     * @param deviceId       设备ID
     */
    void deleteAlbumPicList(String accountId, String deviceId, List<String> secctionId, String pngCount, String filter, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * 重命名相册图片
     *
     * @param name      图片名字
     * @param albumIds  图片
     * @param deviceId   设备ID
     * @param accountId  用户账号
     * @param callback   callback
     * @throws NoSuchMethodException
     */
    void renameAlbumPic(String accountId, String deviceId, String albumIds, String name, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * get
     * 查询是否有新相册
     *
     * @param callback  callback
     */
    void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) throws NoSuchMethodException;
    // album end

    // 设置设备数据参数
    boolean setDeviceDataParams(String key, String value);
}
