/*
 * Duplicate-home-name error. It returns the localized home_name_error_tips string as its message,
 * and handleError does nothing. HomeRoomDevicesDTOResolver returns it for data-already-exists
 * responses.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 家庭名称重复错误
 */

public class HomeNameExistError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        return context.getString(R.string.home_name_error_tips);
    }

    @Override
    public void handleError(Context context) {

    }
}
