/*
 * Generic request failure with the common_operation_fail message. KUserResponseErrorFactory
 * returns it for every code it does not recognise.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 网络请求异常
 * 
 */
public class NetRequestError implements ResponseErrorInfo {
	
	@Override
	public String getErrorMessage(Context context) {
		// The text is shown for any unmatched code, so it stays generic rather than specific.
		return context.getResources().getString(R.string.common_operation_fail);
	}

	@Override
	public void handleError(Context context) {
		
	}

}
