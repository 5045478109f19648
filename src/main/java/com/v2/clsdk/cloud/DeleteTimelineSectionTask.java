package com.v2.clsdk.cloud;

import com.v2.clsdk.model.CameraInfo;

/**
 * Deletes a camera's recordings between two times. The synchronous cloud interface it went
 * through is not part of this SDK any more, so it reports failure (-1).
 */
public class DeleteTimelineSectionTask {
    private final CameraInfo cameraInfo;
    private final long startTime;
    private final long endTime;

    public DeleteTimelineSectionTask(CameraInfo cameraInfo, long startTime, long endTime) {
        this.cameraInfo = cameraInfo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int execute() {
        return -1;
    }
}
