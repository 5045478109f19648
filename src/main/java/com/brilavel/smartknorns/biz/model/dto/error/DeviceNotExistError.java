/*
 * Device-not-found error that returns the literal code string "400047" as its message. handleError
 * has an empty body.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;

/**
 * 设备不存在在错误
 */

public class DeviceNotExistError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // No resource lookup happens here, so the Context argument goes unused.
        return "400047";
    }

    @Override
    public void handleError(Context context) {

    }
}
