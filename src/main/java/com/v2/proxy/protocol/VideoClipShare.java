/*
 * Contract for getting a share link for one camera's video clip; the link is delivered through the
 * callback, not a return value.
 */
package com.v2.proxy.protocol;

import com.v2.clsdk.cloud.TimelineShareFileTask;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.VideoClipInfo;

public interface VideoClipShare {
    void getShareFileUrl(CameraInfo selectedCameraInfo, VideoClipInfo videoClipInfo, TimelineShareFileTask.ShareFileCallback callback);
}
