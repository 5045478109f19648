/*
 * Represents a recorded video file in cloud storage and builds its download and thumbnail links.
 * The two parse methods keep a record only when its file type is 100 and its upload status is 1,
 * and return null otherwise. The no-argument constructor leaves every field at its default. The
 * link getters read the current token from CloudManager at call time, so each link uses whichever
 * token is active when it is requested.
 */
package com.v2.clsdk.model;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.v2.clsdk.cloud.CloudManager;

import org.json.JSONObject;

/**
 * 录像文件信息
 */
public class VideoClipInfo {
    private String fileName;
    private String fileId;
    private int fileType;
    private int uploadStatus;
    private long size;
    private String downloadServer;
    private long createTime;
    private String duration;
    private int version;

    public VideoClipInfo(){}

    /**
     * 获取对应的url地址
     * @param token 鉴权信息
     * @param isVideo true-视频链接，false-图片链接
     * @return
     */
    private String getUrl(String token, boolean isVideo) {
        // Joins the download server, a fixed path, the app key, the token and the file id into one
        // query string, and video links also add the version. For server S, key K, token T, file F
        // and version 3, the video link is
        // S/core/v1/file/download?client_id=K&token=T&fileId=F&version=3. Values are appended
        // without URL encoding.
        StringBuilder url = new StringBuilder();
        url.append(downloadServer)
                .append("/core/v1/file/")
                .append(isVideo ? "download" : "thumbnail")
                .append("?client_id=")
                .append(CoreCloudAPI.getInstance().getAppKey())
                .append("&token=")
                .append(token)
                .append("&fileId=")
                .append(fileId)
                .append(isVideo ? "&version="+version : "");
        return url.toString();
    }

    public static VideoClipInfo parse(CoreCloudDef.CoreFileInfo info){
        // Both conditions are checked before any field is copied, so a rejected record allocates
        // no object.
        if (info!= null && info.dwFileType == 100 && info.eUploadStatus == 1 ) {
            VideoClipInfo video = new VideoClipInfo();
            video.fileName = info.szName;
            video.fileId = info.szFileID;
            video.fileType = info.dwFileType;
            video.uploadStatus = info.eUploadStatus;
            video.size = info.llSize;
            video.downloadServer = info.szDownloadServer;
            video.createTime = info.ulCreateTime;
            video.duration = info.szDuration;
            video.version = info.lVersion;

            return video;
        }

        return null;
    }

    public static VideoClipInfo parse(JSONObject object){
        if (object != null){
            VideoClipInfo video = new VideoClipInfo();
            video.fileName = object.optString("fileName");
            video.fileId = object.optString("fileId");
            video.fileType = object.optInt("fileType");
            video.uploadStatus = object.optInt("uploadStatus");
            video.size = object.optLong("size");
            video.downloadServer = object.optString("downloadServer");
            video.createTime = object.optLong("createTime");
            video.duration = object.optString("duration");
            video.version = object.optInt("version");
            // Unlike the native overload, this one reads the fields first and applies the filter
            // afterwards. Missing keys yield empty strings or 0, and a file type of 0 fails the
            // check.
            if (video.fileType == 100 && video.uploadStatus == 1){
                return video;
            }
        }
        return null;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 文件下载链接
     * @return
     */
    public String getDownloadUrl() {
        return getUrl(CloudManager.getInstance().getToken(), true);
    }

    /**
     * 文件时长
     * @return
     */
    public String getFileDuration() {
        return duration;
    }

    /**
     * 文件Id
     * @return
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * 文件名称
     * @return
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 文件字节数
     * @return
     */
    public long getFileSize() {
        return size;
    }

    /**
     * 文件版本号
     * @return
     */
    public int getFileVersion() {
        return version;
    }

    /**
     * 文件链接
     * @return
     */
    public String getPlayingUrl() {
        // Builds the same download link as getDownloadUrl.
        return getUrl(CloudManager.getInstance().getToken(), true);
    }

    /**
     * 文件缩略图
     * @return
     */
    public String getThumbnailUrl() {
        return getUrl(CloudManager.getInstance().getToken(), false);
    }

}
