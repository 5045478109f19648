/*
 * Network-connection failure, such as a timeout. It supplies the localized common_timeout string
 * through the context's resources, and handleError does nothing.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 网络连接异常(连接超时，空指针异常等）
 */

public class NetConnectError implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // Resolved through getResources(), which gives the same string as Context.getString.
        return context.getResources().getString(R.string.common_timeout);
    }

    @Override
    public void handleError(Context context) {

    }
}
