/*
 * Describes a publicly shared camera built from a native ShareDeviceInfo. parse copies the id,
 * name and online state into the base camera fields and keeps the share URL, share id and
 * thumbnail list here. isPublicCamera reports true for every instance of this type.
 */
package com.v2.clsdk.model;

import com.arcsoft.esd.ShareDeviceInfo;
import com.v2.clsdk.common.CLLog;

public class PublicCameraInfo extends ICameraInfo {
    private static final String TAG = "PublicCameraInfo";
    private String mPublicUrl;
    private String mShareId;
    private String mThumbnailList;

    public static PublicCameraInfo parse(ShareDeviceInfo info){
        if (info != null){
            PublicCameraInfo device = new PublicCameraInfo();
            device.setSrcId(info.deviceId);
            device.setName(info.deviceName);
            // The camera counts as online only when the status text equals "available", ignoring
            // case; any other value, or null, gives false.
            device.setOnline("available".equalsIgnoreCase(info.onlineStatus));
            device.mPublicUrl = info.shareURL;
            device.mShareId = info.shareId;
            device.mThumbnailList = info.thumbnailUrlList;
            // A device status that is not a number is logged and setDeviceStatus is skipped, while
            // parsing still returns the device.
            try {
                device.setDeviceStatus(Integer.parseInt(info.deviceStatus));
            } catch (Exception e) {
                CLLog.info(TAG, e, "PublicCameraInfo parse error");
            }
            return device;
        }
        return null;
    }

    /**
     * 公有设备的播放Url
     * @return
     */
    public String getPublicUrl() {
        return mPublicUrl;
    }

    /**
     * 公有设备的分享Id
     * @return
     */
    @Override
    public String getShareId() {
        return mShareId;
    }

    public String getThumbnailList() {
        return mThumbnailList;
    }

    /**
     * 设备是否为公有设备
     * @return
     */
    @Override
    public boolean isPublicCamera(){
        return true;
    }
}
