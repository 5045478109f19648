/*
 * Duplicate-room-name error. It returns the localized normal_room_exist string, and its
 * handleError has no body.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 房间名称重复错误
 * 
 */
public class RoomNameExistError implements ResponseErrorInfo {
	
	@Override
	public String getErrorMessage(Context context) {
		// Looked up through the context's resources, so the text is localized to the device.
		return context.getResources().getString(R.string.normal_room_exist);
	}

	@Override
	public void handleError(Context context) {
		
	}

}
