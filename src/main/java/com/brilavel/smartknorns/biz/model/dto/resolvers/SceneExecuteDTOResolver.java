/*
 * Accepts a scene execution response without any local changes. resolve returns true, error
 * messages go through KUserResponseErrorFactory, and a not-found result is reported as
 * SceneNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.error.SceneNotExistError;

public class SceneExecuteDTOResolver extends ResponseDTOResolver {
    @Override
    public Boolean resolve(Context context) {
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }

    /**
     * Replaces the generic not-found error with one specific to a missing scene.
     */
    @Override
    public ResponseErrorInfo getDataNotFind() {
        return new SceneNotExistError();
    }
}
