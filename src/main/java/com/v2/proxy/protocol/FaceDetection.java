/*
 * Contract for registering faces through a camera and managing the stored face records.
 * Registration is split into prepare, start, stop and cancel calls, and each takes the same
 * context, camera and RegisterFaceInfoCallback, so its outcome is reported through the callback.
 * Record updates, removal and listing return their results directly.
 */
package com.v2.proxy.protocol;

import android.content.Context;

import com.v2.clsdk.closeliapi.esd.EsdRequestResult;
import com.v2.clsdk.closeliapi.esd.FaceInfoListResult;
import com.v2.clsdk.closeliapi.esd.RegisterFaceInfoCallback;
import com.v2.clsdk.model.CameraInfo;

public interface FaceDetection {

    /**
     * @Param: [context, cameraInfo, callback]
     */
    void startRegisterFaceInfo(Context context, CameraInfo cameraInfo, RegisterFaceInfoCallback callback);

    /**
     * @Param: [context, cameraInfo, callback]
     */
    void prepareRegisterFaceInfo(Context context, CameraInfo cameraInfo, RegisterFaceInfoCallback callback);

    /**
     * @Param: [context, cameraInfo, callback]
     */
    void stopRegisterFaceInfo(Context context, CameraInfo cameraInfo, RegisterFaceInfoCallback callback);

    /**
     * @Param: [context, cameraInfo, callback]
     */
    void cancelRegisterFaceInfo(Context context, CameraInfo cameraInfo, RegisterFaceInfoCallback callback);


    /**
     * Updates a record's name and group, keyed by account, and links it to an uploaded file id.
     */
    EsdRequestResult updateFaceInfo(String account, String name, String groupId, String fileID);

    /**
     * Replaces only the picture, leaving name and group as they are.
     */
    EsdRequestResult updateFacePic(String account, String fileID);

    /**
     * @Param: [faceId]
     * @return: com.v2.clsdk.closeliapi.esd.EsdRequestResult
     */
    EsdRequestResult unregisterFaceInfo(String faceId);

    /**
     * Lists faces filtered by a group id and a time string.
     */
    FaceInfoListResult getFaceInfoList(String groupId, String time);

}
