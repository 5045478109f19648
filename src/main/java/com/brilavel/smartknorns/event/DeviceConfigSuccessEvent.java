/*
 * Carries one int type, which is 0 from the no-argument constructor; CAMERA_VIDEO_PD_FINISH names
 * the value 1.
 */
package com.brilavel.smartknorns.event;

public class DeviceConfigSuccessEvent {
	
	public final static int CAMERA_VIDEO_PD_FINISH = 1;
	
    private int type = 0;
	
	public DeviceConfigSuccessEvent() {
	}
	
	public DeviceConfigSuccessEvent(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
}
