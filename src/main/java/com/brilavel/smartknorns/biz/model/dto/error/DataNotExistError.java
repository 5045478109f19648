/*
 * Data-not-found error whose message is the literal code string "400047", not a localized
 * resource. handleError takes no action.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;

/**
 * 数据不存在错误
 */

public class DataNotExistError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // This is the same code string that KUserResponseErrorFactory maps to getDataNotFind.
        return "400047";
    }

    @Override
    public void handleError(Context context) {

    }
}
