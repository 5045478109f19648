/*
 * Carries an int type, fixed at construction. The constants name UPDATING as 0 and
 * CANCEL_UPDATE_DIALOG as 1.
 */
package com.brilavel.smartknorns.event;

public class UpdateFirmwareEvent {
	
	public static final int UPDATING = 0;
	public static final int CANCEL_UPDATE_DIALOG = 1;
	
    private int type;
	
	public UpdateFirmwareEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
