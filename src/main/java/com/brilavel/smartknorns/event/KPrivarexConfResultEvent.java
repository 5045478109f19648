/*
 * Wraps one AddCameraResult as an event object. The field is public and mutable, and the
 * no-argument constructor leaves it null.
 */
package com.brilavel.smartknorns.event;

import com.v2.clsdk.addcamera.AddCameraResult;

public class KPrivarexConfResultEvent {
    public AddCameraResult mAddCameraResult;
    public KPrivarexConfResultEvent() {
    }

    public KPrivarexConfResultEvent(AddCameraResult addCameraResult) {
        mAddCameraResult = addCameraResult;
    }
}
