/*
 * Accepts a host device removal response without any local work: resolve returns true, and error
 * messages go to KUserResponseErrorFactory along with this resolver.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;

public class RemoveHostDeviceDTOResolver extends ResponseDTOResolver {
    @Override
    public Boolean resolve(Context context) {
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }
}
