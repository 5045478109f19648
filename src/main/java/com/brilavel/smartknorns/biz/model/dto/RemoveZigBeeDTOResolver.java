/*
 * Response resolver that reports success without doing any work. It maps error codes to error info
 * through KUserResponseErrorFactory and passes itself along.
 */
package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.resolvers.KUserResponseErrorFactory;

public class RemoveZigBeeDTOResolver extends ResponseDTOResolver {


    public RemoveZigBeeDTOResolver() {
    }


    @Override
    public Boolean resolve(Context context) {
        // Returns true every time; the context is not read.
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String code) {
        return KUserResponseErrorFactory.newInstance(code, this);
    }
}
