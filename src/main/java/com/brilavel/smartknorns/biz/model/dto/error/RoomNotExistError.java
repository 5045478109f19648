/*
 * Room-not-found error. Its message is the localized toast_opt_fail_room_not_exist string, and
 * handleError does nothing.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 房间不存在异常
 */

public class RoomNotExistError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // The toast-style resource implies that callers display the text as a short notice.
        return context.getResources().getString(R.string.toast_opt_fail_room_not_exist);
    }

    @Override
    public void handleError(Context context) {

    }
}
