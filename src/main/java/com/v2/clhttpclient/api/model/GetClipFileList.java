/*
 * Models one page of stored clip files for a device: the page fields plus a list of ClipFileInfo
 * entries. Each entry can build its own download or thumbnail address from its downUrl and
 * file_id, a client id passed by the caller, and the token read from the CloudManager singleton at
 * the moment the address is requested.
 */
package com.v2.clhttpclient.api.model;

import com.v2.clhttpclient.CloudManager;

import java.util.List;

public class GetClipFileList {

    private boolean has_more;
    private String uid;
    private String did;
    private String device_id;
    private int page_size;
    private long last_clip_time;
    /**
     * Null until setData_list is called; toString prints null in that case.
     */
    private List<ClipFileInfo> data_list;

    /**
     * Static nested, so entries can be created without an enclosing GetClipFileList instance.
     */
    public static class ClipFileInfo {

        private String file_id;
        private String file_name;
        private long file_time;
        private int file_size;
        private int duration;
        private int file_type;// 0 图片，1视频
        private String region; // 存储区域
        /**
         * Base address put in front of both generated URLs; the fixed path added after it starts
         * with its own slash.
         */
        private String downUrl;


        /**
         * Joins the parts in order: downUrl, /core/v1/file/, download or thumbnail, then
         * client_id, token and fileId as query parameters. Example: downUrl D, client U, token T,
         * file_id F and isPlaying true give D/core/v1/file/download?client_id=U&token=T&fileId=F.
         * String concatenation turns any null part into the text null.
         */
        private String getUrl(String client_id, String token, boolean isPlaying){

            return downUrl + "/core/v1/file/" + (isPlaying?"download": "thumbnail")+
                        "?client_id=" + client_id + "&token="+ token + "&fileId=" +file_id;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public int getDuration() {
            return duration;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public int getFile_size() {
            return file_size;
        }

        public long getFile_time() {
            return file_time;
        }

        public int getFile_type() {
            return file_type;
        }
        /**
         * 返回平台错误的时候， 不要访问该Url
         */
        public String getPlayingUrl(String uid) {
            // The uid argument is sent as client_id, and the token is read again on every call, so
            // the address carries the token current at that moment.
            return getUrl(uid, CloudManager.getInstance().getToken(), true);
        }

        public String getRegion() {
            return region;
        }
        /**
         * 返回平台错误的时候， 不要访问该Url
         */
        public String getThumbnailUrl(String uid) {
            // Builds the same address as getPlayingUrl but with the thumbnail path segment.
            return getUrl(uid, CloudManager.getInstance().getToken(), false);
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public void setFile_time(long file_time) {
            this.file_time = file_time;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }

    public List<ClipFileInfo> getData_list() {
        return data_list;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDid() {
        return did;
    }

    public long getLast_clip_time() {
        return last_clip_time;
    }

    public int getPage_size() {
        return page_size;
    }

    public String getUid() {
        return uid;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setData_list(List<ClipFileInfo> data_list) {
        this.data_list = data_list;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setLast_clip_time(long last_clip_time) {
        this.last_clip_time = last_clip_time;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // An unset data_list prints as null.
        return "GetClipFileList{" +
                "has_more=" + has_more +
                ", uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", device_id='" + device_id + '\'' +
                ", page_size=" + page_size +
                ", last_clip_time=" + last_clip_time +
                ", data_list=" + (data_list == null ? null : data_list.toString()) +
                '}';
    }

}
