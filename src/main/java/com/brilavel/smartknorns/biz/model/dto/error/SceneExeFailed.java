/*
 * Scene-execution failure. It returns the localized scene_toast_execution_failed string, and its
 * handleError has an empty body.
 */
package com.brilavel.smartknorns.biz.model.dto.error;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.valvato.smartplugcronus.R;

/**
 * 场景执行失败
 */

public class SceneExeFailed implements ResponseErrorInfo {
    @Override
    public String getErrorMessage(Context context) {
        // Uses Context.getString directly, which is equivalent to going through getResources().
        return context.getString(R.string.scene_toast_execution_failed);
    }

    @Override
    public void handleError(Context context) {

    }
}
