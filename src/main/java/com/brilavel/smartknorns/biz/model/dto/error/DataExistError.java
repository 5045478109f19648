/*
 * Supplies the localized home_name_exists string as the message for a data-already-exists
 * response. handleError takes no action, so callers only show the message.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 数据已经存在
 */

public class DataExistError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // Resolved through the caller's Context, so the text follows the device locale.
        return context.getString(R.string.home_name_exists);
    }

    @Override
    public void handleError(Context context) {

    }
}
