/*
 * Returns the page of device report logs carried in the response content. No local storage is
 * touched, and errors are mapped through KUserResponseErrorFactory.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.DeviceReportLogDTO;
import com.brilavel.smartknorns.biz.model.dto.PageObjectDTO;

public class DeviceReportLogDTOResolver extends ResponseDTOResolver {
	@Override
	public PageObjectDTO<DeviceReportLogDTO> resolve(Context context) {
		// The page object is passed back as is. A null responseContentDTO would throw here, since
		// no check is made.
		return responseContentDTO.getPageObject();
	}

	@Override
	public ResponseErrorInfo getErrorResponse(String errorCode) {
		return KUserResponseErrorFactory.newInstance(errorCode, this);
	}
}
