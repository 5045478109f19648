/*
 * Maps a server error code string to a ResponseErrorInfo. It asks the given resolver for the
 * matching error, so each resolver can supply its own variant. Matching uses equals on the
 * constant, so a null code falls through safely.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.error.NetRequestError;

public class KUserResponseErrorFactory {
	public static ResponseErrorInfo newInstance(String code, ResponseDTOResolver r) {
		if("400044".equals(code)) {
			return r.getDataAlreadyExistErrorInfo();
		} else if("400047".equals(code)){
			return r.getDataNotFind();
		} else if("400052".equals(code)) {
			return r.getHomeNotExist();
		} else if("400054".equals(code)){
			return r.geRoomNotExist();
        } else if("400051".equals(code)){
            return r.geSceneDevicesNotExist();
        }
		// Any other code, or null, gives a generic request failure.
		return new NetRequestError();
	}
}
