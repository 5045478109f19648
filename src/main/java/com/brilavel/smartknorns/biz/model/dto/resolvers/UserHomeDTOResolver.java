/*
 * Converts the home object in the server response into a HomeVO and maps home errors. A missing
 * home fails with IllegalArgumentException rather than returning null. An "already exists" result
 * becomes HomeNameExistError and a "not found" result becomes HomeNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeDTO;
import com.brilavel.smartknorns.biz.model.dto.error.HomeNameExistError;
import com.brilavel.smartknorns.biz.model.dto.error.HomeNotExistError;
import com.brilavel.smartknorns.home.model.vo.HomeVO;

public class UserHomeDTOResolver extends ResponseDTOResolver {
    @Override
    public HomeVO resolve(Context ctx) {
        HomeDTO home = responseContentDTO.getHome();
        // Thrown instead of returning null, so callers always get a HomeVO or an exception.
        if (home == null)
            throw new IllegalArgumentException("ResponseContent home is null");
        return home.convert2VO();
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String responseCode) {
       return KUserResponseErrorFactory.newInstance(responseCode, this);
    }

    @Override
    public ResponseErrorInfo getDataAlreadyExistErrorInfo() {
        // The duplicate case for a home is a clash of home names.
        return new HomeNameExistError();
    }

    @Override
    public ResponseErrorInfo getDataNotFind() {
        HomeNotExistError hnee = new HomeNotExistError();
        return hnee;
    }
}
