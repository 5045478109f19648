/*
 * Declares the device and cloud content operations: albums and album pictures, recording files,
 * clips and clip storage, and timeline events, sections, regions and their summaries. Most methods
 * come in one of two shapes: either void with a generic callback bounded by a result type, or
 * returning a result type while also taking a callback typed to that result. The thumbnail, photo
 * and play-url methods return a String directly and take no callback. Several operations exist as
 * numbered siblings (V1 to V6) whose parameter lists differ, so switching versions means matching
 * arguments by position again.
 */
package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipStorageUsedTime;
import com.v2.clhttpclient.api.model.ClipSumResult;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFileListParam;
import com.v2.clhttpclient.api.model.GetFrSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.ShareIdToTokenResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;

import java.util.List;

/**
 * 描述: 设备类接口.
 */
public interface ICdn extends IBaseConfig {

    /**
     * 设置数据类参数(getdeviceparam  setdeviceparam )
     *
     * @param paramName paramName
     * @param defValue  defValue
     * @return callback响应是否成功
     */
    boolean setDeviceDataParams(String paramName, String defValue);

    /**
     * 获取相册列表
     */
    GetAlbumListResult getAlbumList(String token, String userId, CLCallback<GetAlbumListResult> callback);

    /**
     * 获取图片列表
     */
    GetImageListResult getImageList(String token, long beginTime, long endTime, long albumId, String keyword, CLCallback<GetImageListResult> callback);

    /**
     * 检查新建相册状态
     */
    <T extends CheckNewAlbumResult> void checkNewAlbum(CLCallback<T> callback);

    /**
     * 根据产品ID获取相册中的云视频，图片等信息列表
     *
     * @param albumId  相册ID
     * @param page     请求页码，从0起算
     * @param callback HttpCallback>
     */
    <T extends GetAlbumPicListResult> void getAlbumPicList(String token, String userId, long albumId, long page, CLCallback<T> callback);

    /**
     * 删除相册内的图片
     *
     * @param picids   图片id列表
     * @param albumid  相册id
     * @param callback HttpCallback 网关回调数据
     */
    <T extends CloudRequestResult> void deleteAlbumPicList(String token, String userId, List<String> picids, String albumid, String deviceId, CLCallback<T> callback);

    /**
     * 修改云相册图片名
     *
     * @param name     图片名
     * @param callback HttpCallback
     */
    <T extends CloudRequestResult> void renameAlbumPic(String token, String userId, String name, String fid, CLCallback<T> callback);

    /**
     * 删除相册.
     */
    <T extends CloudRequestResult> void deleteAlbum(String token, String userId, long albumId, long timeStamp, CLCallback<T> callback);

    /**
     * 收藏云相册
     *
     * @param strSourceUserid 源相册的userid，即相册所属的useriod
     * @param strUserId       用来储存源相册的用户userid，此处为App请求获取的userid
     * @param albumId         源相册的albumid，即要收藏的相册的albumId
     * @param localAlbumId    表示在上面用户相册中，新相册的albumid，网关根据该id与云相册中albumid对应，保证增量数和ID的唯一性
     * @param callback        {@link CollectAlbumResult}
     */
    <T extends CollectAlbumResult> void collectAlbum(String strSourceUserid, String strUserId, long albumId, long localAlbumId, CLCallback<T> callback);

    /**
     * 获取用于提供给APP直接访问cloudhelper档次标清缩图的accesstoken,用于cloudhepera单独的接口地址
     *
     * @return accesstoken
     */
    String getThumbnailUrl(String filename, String pcuserid, String deviceid);

    /**
     * 获取用于提供给APP直接访问cloudhelper档次高清照片的accesstoken,用于cloudhepera单独的接口地址
     *
     * @return accesstoken
     */
    String getPhotoUrl(String filename, String pcuserid, String deviceid);

    /**
     * 获取用于提供给APP直接访问cloudhelper档次事件缩图的accesstoken,用于cloudhepera单独的接口地址
     *
     * @param deviceid
     * @return accesstoken
     */
    String getEventThumbnailUrl(String deviceid, String channelNo);

    /**
     * 根据fileId获取播放url
     *
     * @param fileId 产品文件ID
     */
    String getPlayUrlV2(String fileId, String playerid, String quality, String catalyst);

    /**
     * 根据fileId获取cloudhelper的播放url
     */
    String getPlayUrlV6(String fileId, String userId, String deviceId, String channelNo);

    /**
     * 根据分享ID转换对应的accesstoken以及分享者userid
     *
     * @param shareId 分享ID
     */
    ShareIdToTokenResult getSharedCameraToken(String shareId, CLCallback<ShareIdToTokenResult> callback);

    /**
     * 统一获取录像列表接口，
     * 以后的接口版本，会丰富参数，按照需要选择不同的参数获取数据
     */
    <T extends GetFileListParam.OutParam> void getFileList(String token, String userId, int filetype, String deviceid, int channelno, String filetypecondition, int begintime, int endtime, int pageno, String orderfield, boolean isClip, String ordertype, CLCallback<T> callback);

    /**
     * @param filesource 录像来源 云录像	0      摄像机录像	    1
     */
    GetClipFileListResult getFileListNew(String deviceId, long channelno, int filesource, CLCallback<GetClipFileListResult> callback);

    /**
     * 删除录像文件,不需要userid，设备有可能被其他用户拥有
     *
     * @param callback
     */
    <T extends CloudRequestResult> void deleteFile(String filename, long timestamp, String productKey, CLCallback<T> callback);

    /**
     * 重命名录像文件,主要区别是fid,不是文件名
     *
     * @param callback
     */
    <T extends CloudRequestResult> void renameFile(String fid, String newname, String deviceId, CLCallback<T> callback);

    /**
     * 根据文件id获取录像文件信息,取url,fileposition等等
     *
     * @param callback
     */
    <T extends CloudFileInfo> void getFileInfo(String fid, String userId, long beginTime, boolean isclip, String deviceId, CLCallback<T> callback);

    /**
     * 删除平台录像
     *
     * @param fid
     * @param callback
     */
    //相当于设备接口的指定要删除的文件名删除指定录像功能，不作为老的那种删除定时录像的功能
    <T extends CloudRequestResult> void deleteFileNew(String fid, long timestamp, String deviceId, CLCallback<T> callback);

    /**
     * 重命名录像文件,修改fid,和修改文件名
     *
     * @param fid
     * @param newname
     * @param callback
     */
    <T extends CloudRequestResult> void renameFileNew(String fid, String newname, String deviceId, CLCallback<T> callback);

    /**
     * 根据文件前缀获取录像文件信息,取url,fileposition等等
     *
     * @param filenameOrMac 前缀或者macid,都可以使用
     * @param callback
     */
    <T extends CloudFileInfo> void getFileInfoNew(String filenameOrMac, String deviceId, long beginTime, boolean isclip, String fileType, CLCallback<T> callback);

    /**
     * 短录像生成,后台实现时间的就近调整算法
     */
    TimelineClipResult makeClipNew(final int checkout, final String dbname, final long beginTime, final long endTime,
                                   final boolean audio, final String clipName, final boolean isClip, final String eventTypes, CLCallback<TimelineClipResult> callback);

    /**
     * 获取短录像统计
     */
    <T extends ClipSumResult> void getClipSum(String devicesn, CLCallback<T> callback);

    /**
     * 短录像生成模板
     */
    TimelineClipResult makeClip(final int checkout, final String dbname, final long beginTime,
                                final long endTime, final boolean audio, final String clipName,
                                final boolean isClip, final String eventTypes, CLCallback<TimelineClipResult> callback);

    /**
     * 短录像存储使用时长(新)
     */
    <T extends ClipStorageUsedTime> void getClipStorageNew(final String sn, CLCallback<T> callback);

    /**
     * 短录像存储容量
     */
    <T extends ClipStorageResult> void getClipStorage(final String sn, CLCallback<T> callback);


    //新事件帧


    /**
     * 获取事件和帧台标
     */
    TimelineRegionResult getRegionList(String deviceId, String regionType, CLCallback<TimelineRegionResult> callback);

    /**
     * 获取事件和帧台标
     */
    TimelineRegionResult getRegionListV3(String deviceId, String regionType, CLCallback<TimelineRegionResult> callback);

    /**
     * @param channelNo 通道号
     * @return 事件和帧列表
     */
    GetTimelineDataListResult getTimelineEventListV1(String token, String deviceId, final int channelNo, final boolean isEvent,
                                                     final String eventType, long startTime, long endTime, final int page, final long pagesize,
                                                     CLCallback<GetTimelineDataListResult> callback);

    /**
     * @param channelNo 通道号
     * @return 事件和帧列表, 只返回事件列表
     */
    GetTimelineEventListV5Result getTimelineEventListV5(String token, String deviceId, final int channelNo, final boolean isEvent,
                                                        final String eventType, final String eventOnly, long startTime, long endTime, final int pagesize, final String page,
                                                        final String region, final String location, final String order,
                                                        CLCallback<GetTimelineEventListV5Result> callback);

    /**
     * The parameters and result type match getTimelineEventListV1 position for position, so
     * callers can switch between the two without changing arguments. Only the placement of final
     * differs, and on interface parameters final binds neither callers nor implementers. V5 and V6
     * instead return GetTimelineEventListV5Result and take pagesize as an int. V5 also takes the
     * page as a String.
     */
    GetTimelineDataListResult getTimelineEventListV4(String token, final String deviceId, final int channelNo,
                                                     boolean isEvent, final String eventType, long startTime, long endTime, int page, final long pagesize,
                                                     CLCallback<GetTimelineDataListResult> callback);

    /**
     * 获取指定时间点的于事件列表信息
     *
     * @param beginTime  查询的起始时间
     * @param endTime    查询的结束时间
     * @param pageSize   每页查询的数量
     * @param pageNo     查询的页码
     */
    GetTimelineEventListV5Result getTimelineEventListV6(String token, String deviceId, int channelNo, boolean onlyEvent, String eventType, long beginTime, long endTime, int pageSize, long pageNo, CLCallback<GetTimelineEventListV5Result> callback);

    /**
     * 获取帧台标
     */
    GetTimelineDataListResult getTimelineSectionListV1(String deviceId, final int channelNo,
                                                       String eventType, long startTime, long endTime, long count, int page,
                                                       String deviceid, CLCallback<GetTimelineDataListResult> callback);


    /**
     * The signature is identical to getTimelineSectionListV1. It takes deviceId first and a second
     * String named deviceid last, and the compiler cannot tell them apart. An int page follows a
     * long count.
     */
    GetTimelineDataListResult getTimelineSectionListV2(String deviceId, final int channelNo,
                                                       String eventType, long startTime, long endTime, long count, int page,
                                                       String deviceid, CLCallback<GetTimelineDataListResult> callback);

    /**
     * Unlike V1 and V2, this returns GetTimelineSectionListV3Result and takes an access token and
     * a user id. In place of count and page it takes sortField and sortOrder strings, so it has no
     * paging argument.
     */
    GetTimelineSectionListV3Result getTimelineSectionListV3(String accesstoken, String userId, String deviceId, final int channelNo, String eventType, long startTime, long endTime, String sortField, String sortOrder, CLCallback<GetTimelineSectionListV3Result> callback);

    /**
     * Matches getTimelineSectionListV3 up to endTime, then takes an int page in place of the two
     * sort strings. Callers therefore choose between sorting (V3) and paging (V4) by choosing the
     * method.
     */
    GetTimelineSectionListV3Result getTimelineSectionListV4(String accesstoken, String userId, String deviceId, final int channelNo, String eventType, long startTime, long endTime, int page, CLCallback<GetTimelineSectionListV3Result> callback);

    /**
     * 获取最近事件列表
     */
    GetRecentEventListResult getRecentEventList(String deviceId, final String eventType, final int channelNo, String source, String size, CLCallback<GetRecentEventListResult> callback);

    /**
     * 删除帧列表
     */
    CloudRequestResult deleteTimelineSection(String idlist, String eventType, boolean ignorechecktime, long sectionId, long deadline, String accesstoken, CLCallback<CloudRequestResult> callback);

    /**
     * Matches deleteTimelineSection except for the first argument: a deviceId here where V1 takes
     * an idlist string. Both are Strings, so passing an id list to this version still compiles.
     */
    CloudRequestResult deleteTimelineSectionV2(String deviceId, String eventType, final boolean ignorechecktime, final long sectionId, final long deadline, String accesstoken, CLCallback<CloudRequestResult> callback);

    /**
     * 删除事件列表
     */
    CloudRequestResult deleteTimelineEvents(String deviceId, String accesstoken, List<String> idlist, CLCallback<CloudRequestResult> callback);

    /**
     * The signature is identical to deleteTimelineEvents (device id, access token, then ids as a
     * List of String), so callers can swap between the two without changing arguments.
     */
    CloudRequestResult deleteTimelineEventsV2(String deviceId, String accesstoken, List<String> idlist, CLCallback<CloudRequestResult> callback);

    /**
     * 删除事件列表
     */
    CloudRequestResult deleteTimelineEvent(String idlist, String filetype, String channelNo, String eventtype, long etime, String accesstoken, CLCallback<CloudRequestResult> callback);

    /**
     * Compared with deleteTimelineEvent, a deviceId replaces the idlist string, and channelNo
     * moves ahead of filetype to second place. All three are Strings, so arguments reordered
     * wrongly during a migration still compile.
     */
    CloudRequestResult deleteTimelineEventV2(String deviceId, final String channelNo, String filetype, String eventtype, final long etime,
                                             String accesstoken, CLCallback<CloudRequestResult> callback);

    /**
     * 获取事件缓存
     */
    GetEventSummaryResult getEventSummary(String idlist, String accesstoken, final int channelNo, CLCallback<GetEventSummaryResult> callback);

    /**
     * 获取设备某一天帧的缓存
     */
    GetSectionSummaryResult getSectionSummary(String idlist, String channelNo, final String day, CLCallback<GetSectionSummaryResult> callback);

    /**
     * Unlike getEventSummary, this takes no access token and adds a devType string. It passes
     * channelNo as an int, while getSectionSummary passes it as a String along with a day.
     */
    GetFrSummaryResult getFrSummary(String idlist, final String devType, final int channelNo, CLCallback<GetFrSummaryResult> callback);
}
